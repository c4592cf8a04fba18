/*
 * Collects a shipment's departure and destination provinces and a weight, asks the server for a
 * quotation, and on success opens BookExpressSecondStepActivity with the inputs and the raw
 * quotation. The two selections live in m_source and m_destination, maps keyed by "PROVINCE"
 * (shown as a subtitle) and "PROVINCEID" (sent in the request). They are filled from the stored
 * default source, from the address pickers (a JSON map) or from the province chooser (a
 * CityModel). All taps go to one onClick that switches on each view's integer tag. The Next
 * request runs through the OperationQueue under a LoadingDialogue; cancelling the dialog cancels
 * the operation, and onFinish handles the reply.
 */
package com.quavetia.express.bookexpress;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.syroro.library.utils.AvqUtils;
import com.syroro.library.utils.operation.HttpOperation;
import com.syroro.library.utils.operation.OperationQueue;
import com.quavetia.express.ExpressMainActivity;
import com.quavetia.express.R;
import com.quavetia.express.dbhelper.AddressDBHelper;
import com.quavetia.express.dialogue.LoadingDialogue;
import com.quavetia.express.httprequest.ExpressHttpRequestForBookingFirstStep;
import com.quavetia.express.httpresponse.ExpressHttpResponse;
import com.quavetia.express.httpresponse.ExpressHttpResponseForQuotation;
import com.quavetia.express.model.CityModel;
import com.quavetia.express.personalcenter.ChooseProvinceActivity;
import com.quavetia.express.personalcenter.MyReceiptAddressActivity;
import com.quavetia.express.personalcenter.MySourceAddressActivity;
import com.quavetia.express.util.ExpressUtils;
import com.quavetia.express.view.BookExpressItemView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/***
 * 预约快递第一步
 */
public class BookExpressFirstStepActivity extends ExpressMainActivity implements View.OnClickListener, HttpOperation.HttpOperationCallback, LoadingDialogue.LoadingDialogueCallback {

	/**
	 * View tags read back by onClick; each value must differ from the other six or two controls
	 * would run the same branch.
	 */
	private static final int	SOURCE_CLICK = 256;
	private static final int	DESTINATION_CLICK = 768;
	private static final int	WEIGHT_RIGHT_CLICK = 1280;
	private static final int	WEIGHT_LEFT_CLICK = 1536;
	private static final int	NEXT_CLICK = 1792;
	private static final int	CLICK_SOURCE_TEXT = 512;
	private static final int	CLICK_DESTINATION_TEXT = 1024;
	
	/**
	 * Request codes for gotoActivityForResult, matched again in onActivityResult. Address-picker
	 * results carry an "ADDRESS" JSON map, and province-chooser results carry a "CITYMODEL" JSON
	 * string.
	 */
	private static final int 	REQUESTCODE_GETSOURCEADDRESS = 256;
	private static final int 	REQUESTCODE_GETDESTINATIONADDRESS = 768;
	private static final int 	RETURNCODE_SOURCE_CITY = 512;
	private static final int 	RETURNCODE_DESTINATION_CITY = 1024;
	
	private BookExpressItemView 		m_itemSource;
	private BookExpressItemView 		m_itemDestination;
	private BookExpressItemView 		m_itemWeight;
	private Button 						m_btnNext;
	private OperationQueue				queue;
	/**
	 * Null until a default source exists or the user picks one; onClick refuses to continue while
	 * either map is null.
	 */
	private Map<String, String>			m_source;
	private Map<String, String>			m_destination;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before any click can queue a request.
		queue = new OperationQueue();
		// Loaded before refreshUI so a stored default source is displayed at once.
		initDefaultSource();
		initUIListener();
		refreshUI();
	}

	@Override
	public void onClickLeft(View source) {}

	@Override
	public void onClickRight(View view) {}

	@Override
	protected void onActivityResult(int requestCode,  int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves the current selections untouched.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case REQUESTCODE_GETSOURCEADDRESS:
				String addressJSON = data.getStringExtra("ADDRESS");
				Map<String,String> address = null;
				try {
					// If parsing fails, address stays null and the previous m_source is kept.
					address = AvqUtils.json.parseMapFromJson(addressJSON);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(address != null){
					m_source = address;
					refreshUI();
				}
				break;
			case REQUESTCODE_GETDESTINATIONADDRESS:
				String destAddressJSON = data.getStringExtra("ADDRESS");
				Map<String,String> destAddress = null;
				try {
					destAddress = AvqUtils.json.parseMapFromJson(destAddressJSON);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(destAddress != null){
					m_destination = destAddress;
					refreshUI();
				}
				break;
			case RETURNCODE_SOURCE_CITY:
				String cityModeJSON = data.getStringExtra("CITYMODEL");
				CityModel tempCity = CityModel.decodeFromJson(cityModeJSON);
				if(tempCity != null){
					// Replaces the whole map, so fields from an earlier address pick are dropped
					// and only the province name and id remain.
					m_source = new HashMap<String, String>();
					m_source.put("PROVINCE", tempCity.getProvinceName());
					m_source.put("PROVINCEID", tempCity.getProvinceid());
				}
				// Runs even when decoding returned null, in which case the previous selection is
				// simply shown again.
				refreshUI();
				break;
			case RETURNCODE_DESTINATION_CITY:
				String cityModeJSON2 = data.getStringExtra("CITYMODEL");
				CityModel tempCity2 = CityModel.decodeFromJson(cityModeJSON2);
				if(tempCity2 != null){
					m_destination = new HashMap<String, String>();
					m_destination.put("PROVINCE", tempCity2.getProvinceName());
					m_destination.put("PROVINCEID", tempCity2.getProvinceid());
				}
				refreshUI();
				break;
			}
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}
	
	private void initDefaultSource() {
		m_source = AddressDBHelper.get().getDefaultSource();
	}
	
	private void initUIListener() {
		View view = inflater.inflate(R.layout.rootview_bookfirststep, null);
		contentView.addView(view);
		
		getNavigationBar().setTitle(getResources().getString(R.string.name_bookingExpress));
		getNavigationBar().getRightButton().setVisibility(View.GONE);
		getNavigationBar().getLeftButton().setVisibility(View.GONE);
				
		m_itemSource = (BookExpressItemView)view.findViewById(R.id.itemSource);
		m_itemDestination = (BookExpressItemView)view.findViewById(R.id.itemDestination);
		m_itemWeight = (BookExpressItemView)view.findViewById(R.id.view_inputweight);

		m_btnNext = (Button)view.findViewById(R.id.btnNext);
		m_itemSource.setTitle("出发   ");
		m_itemSource.setSubTitleHint("请选择");
		m_itemSource.setIcon(R.drawable.ic_start);
		// On each endpoint row, the right icon opens the saved-address list, while the rest of the
		// right area opens the province chooser.
		m_itemSource.getRightIcon().setImageResource(R.drawable.icon_location);
		m_itemSource.getRightIcon().setOnClickListener(this);
		m_itemSource.getRightIcon().setTag(SOURCE_CLICK);
		m_itemSource.getRightViewGroup().setOnClickListener(this);
		m_itemSource.getRightViewGroup().setTag(CLICK_SOURCE_TEXT);
		m_itemSource.getRightIcon2().setVisibility(View.VISIBLE);
		
		m_itemDestination.setTitle("到达   ");
		m_itemDestination.setSubTitleHint("请选择");
		m_itemDestination.setIcon(R.drawable.ic_destination);
		m_itemDestination.getRightIcon().setImageResource(R.drawable.icon_destination);
		m_itemDestination.getRightIcon().setOnClickListener(this);
		m_itemDestination.getRightIcon().setTag(DESTINATION_CLICK);
		m_itemDestination.getRightViewGroup().setOnClickListener(this);
		m_itemDestination.getRightViewGroup().setTag(CLICK_DESTINATION_TEXT);
		m_itemDestination.getRightIcon2().setVisibility(View.VISIBLE);
		
		m_itemWeight.setTitle("重量 <");
		m_itemWeight.setIcon(R.drawable.ic_weight);
		m_itemWeight.setWeightSelection(0);
		m_itemWeight.getRightIcon().setImageResource(R.drawable.icon_weight_next);
		m_itemWeight.getRightIcon().setTag(WEIGHT_RIGHT_CLICK);
		m_itemWeight.getRightIcon().setOnClickListener(this);
		m_itemWeight.getLeftIcon().setVisibility(View.VISIBLE);
		m_itemWeight.getLeftIcon().setImageResource(R.drawable.icon_weight_previous);
		m_itemWeight.getLeftIcon().setTag(WEIGHT_LEFT_CLICK);
		m_itemWeight.getLeftIcon().setOnClickListener(this);
		m_itemWeight.setWeightSelection(1);
		m_itemWeight.getSubtitleTextView().setGravity(Gravity.CENTER);
		
		m_btnNext.setTag(NEXT_CLICK);
		m_btnNext.setOnClickListener(this);
	}
	
	private void refreshUI() {
		// A null selection leaves the "请选择" hint visible.
		if(m_source != null)
			m_itemSource.setSubTitle(m_source.get("PROVINCE"));
		if(m_destination != null)
			m_itemDestination.setSubTitle(m_destination.get("PROVINCE"));
	}

	@Override
	public void onClick(View v) {
		// Every view registered with this listener was given an Integer tag, and toString plus
		// parseInt turns it back into a number.
		int vTag = Integer.parseInt(v.getTag().toString());
		switch(vTag){
		case SOURCE_CLICK:
			gotoActivityForResult(MySourceAddressActivity.class,REQUESTCODE_GETSOURCEADDRESS);
			break;
		case DESTINATION_CLICK:
			gotoActivityForResult(MyReceiptAddressActivity.class,REQUESTCODE_GETDESTINATIONADDRESS);
			break;
		case WEIGHT_RIGHT_CLICK:
			m_itemWeight.setNextWeightSelection();
			break;
		case WEIGHT_LEFT_CLICK:
			m_itemWeight.setPreviousWeightSelection();
			break;
		case CLICK_SOURCE_TEXT:
			gotoActivityForResult(ChooseProvinceActivity.class,RETURNCODE_SOURCE_CITY);
			break;
		case CLICK_DESTINATION_TEXT:
			gotoActivityForResult(ChooseProvinceActivity.class,RETURNCODE_DESTINATION_CITY);
			break;
		case NEXT_CLICK:
			// Both endpoints are required, so a toast is shown and no request is made.
			if (m_source == null) {
				AvqUtils.context.showShortToast(this ,"请选择出发地");
				return;
			}
			if (m_destination == null) {
				AvqUtils.context.showShortToast(this ,"请选择到达地");
				return;
			}
			String fromcityidString = m_source.get("PROVINCEID");
			String tocityString = m_destination.get("PROVINCEID");
			
			// When a map has no "PROVINCEID" entry, "-1" is sent in its place.
			if ( fromcityidString == null ) {
				fromcityidString = "-1";
			}
			if ( tocityString == null ) {
				tocityString = "-1";
			}
			
			ExpressHttpRequestForBookingFirstStep request = new ExpressHttpRequestForBookingFirstStep(this);
			request.setFromcityid(fromcityidString);
			request.setTocityid(tocityString);
			request.setWeight(m_itemWeight.getHttpWeightParam());
			// The same operation object is queued and handed to the dialog, which passes it back
			// as onCancel's param.
			queue.addOperation(request.getOperation());
			LoadingDialogue.get().Show(this, this, request.getOperation());
			break;
		}
	}
	
	@Override
	public boolean onStartEnable(HttpOperation operation) {
		return false;
	}

	@Override
	public boolean onStart(HttpOperation operation) {
		return false;
	}

	@Override
	public void onProgress(HttpOperation operation, long bytecount, long totalcount) {
	}

	@Override
	public void onFinish(HttpOperation operation, boolean isSuccess, byte[] result, Exception error) {
		// The dialog is closed first, whether the request succeeded or failed.
		LoadingDialogue.get().dismiss();
		if(!isSuccess){
			// Uses the exception's message, or fixed fallback text when it has none.
			AvqUtils.context.showShortToast(this, (error.getMessage() == null) ? "未知原因\n网络连接失败" : error.getMessage());
		}else{
			try {
				// The body is decoded as UTF-8 and parsed. The same JSON text is later forwarded
				// as PRICEDATA, so the next step receives the full quotation.
				String jsonStr = new String(result, 0, result.length, "utf-8");
				ExpressHttpResponseForQuotation response = new ExpressHttpResponseForQuotation(jsonStr);
				if (response.getResult() == ExpressHttpResponse.SUCCESS){
					Intent intent = new Intent(this, BookExpressSecondStepActivity.class);
					// The weight forwarded is the same parameter sent in the request, and both
					// selection maps are serialised with ExpressUtils.toString.
					intent.putExtra("WEIGHT", m_itemWeight.getHttpWeightParam());
					intent.putExtra("SOURCEDATA",ExpressUtils.toString(m_source));
					intent.putExtra("DESTINATIONDATA", ExpressUtils.toString(m_destination));
					intent.putExtra("PRICEDATA", jsonStr);
					gotoActivity(intent);
				} else {
					AvqUtils.context.showShortToast(this, response.getErrorMessage());
				}
				
			} catch (Exception e) {
				// Any exception during decoding, parsing or starting the next step ends in a
				// toast, with no navigation.
				AvqUtils.context.showShortToast(this, e.getMessage());
			}
		}
	}

	@Override
	public void onCancel(Object param) {
		// The cast holds because LoadingDialogue.Show received the HttpOperation itself in
		// onClick.
		HttpOperation operation =(HttpOperation)param;
		operation.cancelOperation();
	}

}
