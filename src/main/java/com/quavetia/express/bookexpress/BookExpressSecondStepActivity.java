/*
 * Runs the second step of booking a parcel. It reads the pickup and delivery address maps, a price
 * list and a weight from the launching Intent, and shows the chosen quotation with both addresses.
 * The user can pick regions, saved addresses or a contact's phone, and each result is merged into
 * m_source or m_destination before refreshUI redraws the fields. enterStepConfirm checks the input
 * and passes the two maps, the weight and the one quotation on to BookExpressThirdStepActivity.
 * onCreate must run initIntentExtra, then initUIListener, then refreshUI, so the maps exist and
 * the views are found before any text is set.
 */
package com.quavetia.express.bookexpress;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syroro.library.utils.AvqUtils;
import com.quavetia.express.ExpressMainActivity;
import com.quavetia.express.R;
import com.quavetia.express.httpresponse.ExpressHttpResponseForQuotation;
import com.quavetia.express.model.CityModel;
import com.quavetia.express.model.ExpressQuotation;
import com.quavetia.express.personalcenter.MyReceiptAddressActivity;
import com.quavetia.express.personalcenter.MySourceAddressActivity;
import com.quavetia.express.util.ExpressUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class BookExpressSecondStepActivity extends ExpressMainActivity implements TextWatcher,View.OnClickListener{

	/**
	 * Pickup data as string pairs under keys such as PROVINCE, PROVINCEID, CITY, CITYID, DISTRICT,
	 * DISTRICTID, ADDRESS and TEL. Picking a saved source address replaces the whole map.
	 */
	private Map<String,String> m_source;
	/**
	 * Delivery data under the same region keys plus ADDRESS, NAME, TEL and PHONENUM. Picking a
	 * saved receipt address replaces the whole map.
	 */
	private Map<String,String> m_destination;
	private ExpressQuotation m_quotation;
	/**
	 * Not read here; it is handed unchanged to the third step.
	 */
	private String m_weight;
	private TextView m_tvVendor;
	private TextView m_tvPrice;
	
	private TextView m_tvSourceProvince;
	private ImageView m_ivSourceProvince;
	private EditText  m_edtSourceAddress;
	
	private TextView m_tvDestinationProvince;
	private ImageView m_ivDestinationProvince;
	private EditText  m_edtDestinationAddress;
    private EditText m_edtSmsMobile;
    private EditText m_edtSmsName;
    private ImageView m_ivSmsName;
    private Button m_btnNext;
	/**
	 * Each request code has its own value, so onActivityResult can tell which screen returned.
	 */
	private static final int REQUESTCODE_GETSOURCEPROVINCE = 0x0100;
	private static final int REQUESTCODE_GETSOURCEADDRESS = 0x0200;
	private static final int REQUESTCODE_GETDESTINATIONPROVINCE = 0x0300;
	private static final int REQUESTCODE_GETDESTINATIONADDRESS = 0x0400;
	private static final int REQUESTCODE_NEXTSTEP = 0x0500;
	private static final int REQUESTCODE_PICK_ADDRESS_FROM_CONTACT = 0x600;
    private static final int REQUESTCODE_GET_MOBILE=0x700;

	/**
	 * View tags read back in onClick. They are matched only against each other, never against the
	 * request codes, so sharing values such as 0x0100 with them does no harm.
	 */
	private static final int CLICK_SOURCE = 0x0100;
	private static final int CLICK_DESTINATION = 0x0200;
	private static final int CLICK_NEXT = 0x0400;
	private static final int CLICK_SOURCE_TEXT=0x0500;
    private static final int CLICK_DESTINATION_TEXT=0x0600;
    private static final int CLICK_CALL=0x0300;



    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initIntentExtra();
		initUIListener();
		refreshUI();
	}
	@Override
	public void onClickLeft(View v) {
		super.onBackPressed();
	}
	@Override
	public void onClickRight(View v) {
	}
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves both maps and all fields as they were.
        if(resultCode!=RESULT_OK)return;
        // The typed SMS name and mobile go into the map first, so refreshUI below shows them again
        // unless the picked address or contact replaces them.
        m_destination.put("NAME", m_edtSmsName.getText().toString());
        m_destination.put("TEL", m_edtSmsMobile.getText().toString());
        switch (requestCode) {
            case REQUESTCODE_GETSOURCEPROVINCE: {
                String listDataJSON = data.getStringExtra("CITYMODEL");
                // The picked region overwrites all six region keys, while ADDRESS, NAME and TEL
                // keep their values.
                CityModel cityModel = CityModel.decodeFromJson(listDataJSON);
                m_source.put("PROVINCE", cityModel.getProvinceName());
                m_source.put("PROVINCEID", cityModel.getProvinceid());
                m_source.put("CITY", cityModel.getCityName());
                m_source.put("CITYID", cityModel.getCityid());
                m_source.put("DISTRICT", cityModel.getDistrictName());
                m_source.put("DISTRICTID", cityModel.getDistrictid());
                refreshUI();
                break;
            }
            case REQUESTCODE_GETDESTINATIONPROVINCE: {
                String listDataJSON = data.getStringExtra("CITYMODEL");
                CityModel cityModel = CityModel.decodeFromJson(listDataJSON);
                m_destination.put("PROVINCE", cityModel.getProvinceName());
                m_destination.put("PROVINCEID", cityModel.getProvinceid());
                m_destination.put("CITY", cityModel.getCityName());
                m_destination.put("CITYID", cityModel.getCityid());
                m_destination.put("DISTRICT", cityModel.getDistrictName());
                m_destination.put("DISTRICTID", cityModel.getDistrictid());
                refreshUI();
                break;
            }
            case REQUESTCODE_GETDESTINATIONADDRESS: {
                String listDataJSON = data.getStringExtra("ADDRESS");
                Map<String, String> addressMap = null;
                try {
                    // If parsing fails, addressMap stays null and the old map is kept. If it
                    // succeeds, the map is replaced whole, so the NAME and TEL stored just above
                    // are lost unless the saved address carries them.
                    addressMap = AvqUtils.json.parseMapFromJson(listDataJSON);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (addressMap != null) {
                    m_destination = addressMap;
                    refreshUI();
                }
                break;
            }
            case REQUESTCODE_GETSOURCEADDRESS: {
                String listDataJSON = data.getStringExtra("ADDRESS");
                Map<String, String> addressMap = null;
                try {
                    addressMap = AvqUtils.json.parseMapFromJson(listDataJSON);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (addressMap != null) {
                    m_source = addressMap;
                    refreshUI();
                }
                break;
            }
            case REQUESTCODE_NEXTSTEP:
                // The third step returned OK, so this step closes too and the booking chain
                // unwinds.
                finish();
                break;
            case REQUESTCODE_PICK_ADDRESS_FROM_CONTACT: {
                Uri uriAddress = data.getData();
                // The contact's name always overwrites NAME. TEL changes only when the contact's
                // mobile passes isValidMobile; otherwise the typed number stays.
                String contactId = ExpressUtils.getContactId(uriAddress);
                String name = ExpressUtils.getName(contactId);
                m_destination.put("NAME", name);
                String mobile = ExpressUtils.getPhoneByType(contactId, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                if (ExpressUtils.isValidMobile(mobile))
                    m_destination.put("TEL", mobile);
                refreshUI();
            }
                break;
            case  REQUESTCODE_GET_MOBILE:
                // The user's own mobile has just been supplied, so the confirmation is retried
                // without another tap. This is the last case, so no break is needed.
                enterStepConfirm();

        }


    }
    @Override
	public void onResume() {
		super.onResume();
	}
	private void initIntentExtra(){
		// A missing or unreadable extra leaves null here, and it is replaced by an empty map below
		// so later get and put calls have a map to work on.
		m_source = ExpressUtils.getMapFromString(getIntent().getStringExtra("SOURCEDATA"));
		m_destination = ExpressUtils.getMapFromString(getIntent().getStringExtra("DESTINATIONDATA"));
		if(m_source==null){
			m_source = new HashMap<String,String>();
		}
		if(m_destination == null)
		{
			m_destination = new HashMap<String,String>();
		}
		// PRICEDATA holds the quotation list sent by the first step.
		ExpressHttpResponseForQuotation response = new ExpressHttpResponseForQuotation(getIntent().getStringExtra("PRICEDATA"));
		List<ExpressQuotation>temp = response.getExpressQuotation();
		// The quotation at KDPOSITION is used (the first one when the extra is absent); with an
		// empty list m_quotation stays null and enterStepConfirm refuses to continue.
		if(temp.size()>0)
		{
			m_quotation = temp.get(getIntent().getIntExtra("KDPOSITION", 0));
		}
		m_weight = getIntent().getStringExtra("WEIGHT");
	}
	
	private void initUIListener(){
		// The layout is added to the base class's contentView rather than set as the whole content
		// view, which keeps the navigation bar.
		View rootView = inflater.inflate(R.layout.rootview_booksecondstep_v2, null);
		this.contentView.addView(rootView);
		getNavigationBar().setTitle(getResources().getString(R.string.name_bookingExpress_secondstep));
		getNavigationBar().getRightButton().setVisibility(View.GONE);
		getNavigationBar().getLeftButton().setVisibility(View.VISIBLE);
		
		m_tvVendor = (TextView)rootView.findViewById(R.id.tvVendor);
		m_tvPrice = (TextView)rootView.findViewById(R.id.tvPrice);
		
		m_tvSourceProvince = (TextView)rootView.findViewById(R.id.tvSourceProvince);
		m_ivSourceProvince = (ImageView)rootView.findViewById(R.id.ivSourceProvince);
		m_edtSourceAddress = (EditText)rootView.findViewById(R.id.edtSourceAddress);
		
		m_tvDestinationProvince = (TextView)rootView.findViewById(R.id.tvDestinationProvince);
		m_ivDestinationProvince = (ImageView)rootView.findViewById(R.id.ivDestinationProvince);
		m_edtDestinationAddress = (EditText)rootView.findViewById(R.id.edtDestinationAddress);
        m_edtSmsMobile=(EditText)rootView.findViewById(R.id.edtSmsMobile);
        m_edtSmsName=(EditText)rootView.findViewById(R.id.edtSmsName);
        m_ivSmsName=(ImageView)rootView.findViewById(R.id.ivSmsName);
        m_btnNext=(Button)rootView.findViewById(R.id.btnNext);

		// the tag tells onClick which view was clicked
		m_ivSourceProvince.setOnClickListener(this);
		m_ivSourceProvince.setTag(CLICK_SOURCE);
		m_tvSourceProvince.setOnClickListener(this);
		m_tvSourceProvince.setTag(CLICK_SOURCE_TEXT);
		m_ivDestinationProvince.setOnClickListener(this);
		m_ivDestinationProvince.setTag(CLICK_DESTINATION);
		m_tvDestinationProvince.setOnClickListener(this);
		m_tvDestinationProvince.setTag(CLICK_DESTINATION_TEXT);
        m_ivSmsName.setOnClickListener(this);
        m_ivSmsName.setTag(CLICK_CALL);
        m_btnNext.setTag(CLICK_NEXT);
        m_btnNext.setOnClickListener(this);

        m_edtSourceAddress.addTextChangedListener(this);
        m_edtDestinationAddress.addTextChangedListener(this);
	}
    @Override
	public void onClick(View view) {
		// Every view given this listener gets an int tag above, so parsing the tag's text gives
		// back that constant.
		int tag = Integer.parseInt(view.getTag().toString());
		switch (tag) {
		case CLICK_SOURCE:
			// The icons open the saved-address lists, while the region labels open
			// CitySelectedActivity with the current province as a starting point.
			gotoActivityForResult(MySourceAddressActivity.class, REQUESTCODE_GETSOURCEADDRESS);
			break;
		case CLICK_DESTINATION:
			gotoActivityForResult(MyReceiptAddressActivity.class, REQUESTCODE_GETDESTINATIONADDRESS);
			break;
		case CLICK_SOURCE_TEXT:{
				Intent intent = new Intent(this,CitySelectedActivity.class);
				intent.putExtra("PROVINCENAME", m_source.get("PROVINCE"));
				intent.putExtra("PROVINCEID", m_source.get("PROVINCEID"));
				gotoActivityForResult(intent, REQUESTCODE_GETSOURCEPROVINCE);
			}
			break;
		case CLICK_DESTINATION_TEXT:{
				Intent intent = new Intent(this,CitySelectedActivity.class);
				intent.putExtra("PROVINCENAME", m_destination.get("PROVINCE"));
				intent.putExtra("PROVINCEID", m_destination.get("PROVINCEID"));
				gotoActivityForResult(intent, REQUESTCODE_GETDESTINATIONPROVINCE);
			}
			break;
		case CLICK_NEXT:{
			enterStepConfirm();
			}
			break;
            case CLICK_CALL:
                // ACTION_GET_CONTENT with the phone item MIME type lets the user pick one phone
                // entry; its Uri comes back under REQUESTCODE_PICK_ADDRESS_FROM_CONTACT.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("vnd.android.cursor.item/phone_v2");
                startActivityForResult(intent, REQUESTCODE_PICK_ADDRESS_FROM_CONTACT);
                break;


		default:
			break;
		}
	}

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: non-null maps and
     * quotation, pickup region ids, pickup address, delivery region ids, delivery address, the
     * user's own phone number, and the recipient mobile's format. For example, with a region
     * chosen but the address field blank, only the pickup-address toast shows.
     */
    private void enterStepConfirm(){
        if(m_source==null){
            AvqUtils.context.showShortToast(this,"操作失败");
            return;
        }
        if(m_destination==null){
            AvqUtils.context.showShortToast(this,"操作失败");
            return;
        }
        if(m_quotation==null){
            AvqUtils.context.showShortToast(this,"操作失败");
            return;
        }

        String  sourceProvinceid=m_source.get("PROVINCEID");
        String  sourceCityid=m_source.get("CITYID");
        String  sourceDistrictid=m_source.get("DISTRICTID");
        String  destinationProvinceid=m_destination.get("PROVINCEID");
        String  destinationCityid=m_destination.get("CITYID");
        String  destinationDistrictid=m_destination.get("DISTRICTID");
        // Addresses are read from the fields, not the maps, so text typed last is what goes
        // forward.
        String  sourceAddress=m_edtSourceAddress.getText().toString();
        String  destinationAddress=m_edtDestinationAddress.getText().toString();
        String smsName=m_edtSmsName.getText().toString();
        String smsMobile=m_edtSmsMobile.getText().toString();

    if(ExpressUtils.isEmptyString(sourceProvinceid) || ExpressUtils.isEmptyString(sourceCityid) || ExpressUtils.isEmptyString(sourceDistrictid)){
        // The toast quotes the label's current text, which names the region the user has to tap.
        AvqUtils.context.showShortToast(this,"请点击'"+m_tvSourceProvince.getText().toString()+"',选择取件城市");
        return;
    }
    if(ExpressUtils.isEmptyString(sourceAddress)){
        AvqUtils.context.showShortToast(this, "请填写取件人地址");
        return;
    }

    if(ExpressUtils.isEmptyString(destinationProvinceid) || ExpressUtils.isEmptyString(destinationCityid) || ExpressUtils.isEmptyString(destinationDistrictid)){
        AvqUtils.context.showShortToast(this,"请点击'"+m_tvDestinationProvince.getText().toString()+"',选择收件人城市");
        return;
    }
    if(ExpressUtils.isEmptyString(destinationAddress)){
        AvqUtils.context.showShortToast(this, "请填写收件人地址");
        return;
    }
    // With no stored phone number, the user is sent to enter one; the REQUESTCODE_GET_MOBILE
    // result calls this method again.
    if(ExpressUtils.isEmptyString(ExpressUtils.getPhoneNum())) {
        Intent intentSend=new Intent(this,BookExpressGetMobileActivity.class);
        gotoActivityForResult(intentSend,REQUESTCODE_GET_MOBILE);
        return;
    }
        // An empty recipient mobile is accepted; only a non-empty one must be well formed.
        if(!ExpressUtils.isEmptyString(smsMobile))
        {
            if(!ExpressUtils.isValidMobile(smsMobile)){
            AvqUtils.context.showShortToast(this,"手机号码格式不正确");
            return;
            }
        }
    m_destination.put("ADDRESS",destinationAddress);
    m_source.put("ADDRESS",sourceAddress);
        // The sender's TEL is always the user's own number, whatever the source map held. The
        // typed recipient mobile goes under PHONENUM, while TEL keeps the value from the contact
        // pick or the typed field.
        m_source.put("TEL",ExpressUtils.getPhoneNum());
        m_destination.put("NAME", smsName);
        m_destination.put("PHONENUM", smsMobile);
        Intent intent = new Intent(this,BookExpressThirdStepActivity.class);
        intent.putExtra("WEIGHT", m_weight);
    // Both maps go out as strings under the same extra keys this activity reads, and only the
    // selected quotation is sent instead of the whole list.
    intent.putExtra("SOURCEDATA", ExpressUtils.toString(m_source));
    intent.putExtra("DESTINATIONDATA", ExpressUtils.toString(m_destination));
    intent.putExtra("PRICEDATA", m_quotation.encodeToString());

        gotoActivityForResult(intent,REQUESTCODE_NEXTSTEP);

    }


	/**
	 * Every field is rewritten from the maps, so any value not yet stored in a map would be lost.
	 * That is why the address watcher and onActivityResult store typed text before calling this.
	 */
	private void refreshUI(){
		if(m_quotation!=null){
			m_tvVendor.setText(m_quotation.getVendorName());
			m_tvPrice.setText(m_quotation.getTotalprice());
		}
		if(m_source!=null){
			m_tvSourceProvince.setText(ExpressUtils.getCityDisplayString(m_source));
            // These setText calls also trigger afterTextChanged, which writes the same value back
            // into the map.
            m_edtSourceAddress.setText(m_source.get("ADDRESS"));
		}
		if(m_destination!=null){
			m_tvDestinationProvince.setText(ExpressUtils.getCityDisplayString(m_destination));
            m_edtDestinationAddress.setText(m_destination.get("ADDRESS"));
            m_edtSmsName.setText(m_destination.get("NAME"));
            m_edtSmsMobile.setText(m_destination.get("TEL"));


		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * One watcher serves both address fields, so the field is found by comparing text; when both
	 * fields hold the same text both maps are updated.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if(m_edtDestinationAddress.getText().toString().equals(s.toString())){
			m_destination.put("ADDRESS", s.toString());
		}
		if(m_edtSourceAddress.getText().toString().equals(s.toString())){
			m_source.put("ADDRESS", s.toString());
		}
	}

}
