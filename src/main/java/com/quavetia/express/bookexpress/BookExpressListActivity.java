/*
 * Shows the courier price quotes for one shipment and starts booking when a quote is tapped.
 * onCreate reads the source, destination, price and weight strings from the launching Intent, then
 * builds the list screen, then writes the route summary. The adapter reads the shared
 * listQuotation field, so it must be filled before the ListView gets its adapter. A tap forwards
 * the same raw Intent strings plus the tapped row position to BookExpressSecondStepActivity, which
 * receives the unparsed strings rather than the maps or list built here.
 */
package com.quavetia.express.bookexpress;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavetia.express.ExpressMainActivity;
import com.quavetia.express.R;
import com.quavetia.express.httpresponse.ExpressHttpResponseForQuotation;
import com.quavetia.express.model.ExpressQuotation;
import com.quavetia.express.util.ExpressUtils;
import com.quavetia.express.util.SingleImageLoaderHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookExpressListActivity extends ExpressMainActivity{
	
	private MyAdapter m_adapter = null;
	private Map<String, String> m_source, m_destination;
	private ExpressQuotation m_quotation;
	private String m_weight;
	
	private List<ExpressQuotation> listQuotation = null;
	
	private ListView m_lv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initIntentExtra();
		this.initUIListener();
		this.refreshUI();
	}
	
	@Override
	public void onClickLeft(View v) {
		super.onBackPressed();
	}
	@Override
	public void onClickRight(View v) {
		
	}
	
	private TextView m_tvLeft;

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Falls back to empty maps when a location extra cannot be turned into a map, so later lookups
	 * return null instead of failing.
	 */
	private void initIntentExtra(){
		m_source = ExpressUtils.getMapFromString(this.getIntent().getStringExtra("SOURCEDATA"));
		m_destination = ExpressUtils.getMapFromString(this.getIntent().getStringExtra("DESTINATIONDATA"));
		if(m_source == null) {
			m_source = new HashMap<String, String>();
		}
		
		if(m_destination == null) {
			m_destination = new HashMap<String, String>();
		}
		ExpressHttpResponseForQuotation response = new ExpressHttpResponseForQuotation(
				this.getIntent().getStringExtra("PRICEDATA"));
		
		listQuotation = response.getExpressQuotation();
		// m_quotation stays null when the response holds no quotes.
		if(listQuotation.size() > 0) {
			m_quotation = listQuotation.get(0);
		}
		
		m_weight = this.getIntent().getStringExtra("WEIGHT");
		
	}
	
	private void initUIListener(){
		View view = inflater.inflate(R.layout.rootview_bookexpresslist, null);
		contentView.addView(view);
		this.getNavigationBar().setTitle(
						getResources().getString(R.string.name_bookingExpress_list));
		
		this.getNavigationBar().getRightButton().setVisibility(View.GONE);
		this.getNavigationBar().getLeftButton().setVisibility(View.VISIBLE);
		
		m_tvLeft = (TextView) view.findViewById(R.id.tvLeft);
		m_lv = (ListView) view.findViewById(R.id.lv);
		
		// The footer is added before setAdapter, and with isSelectable false it ignores taps.
		listview_addFooterView();
		
		m_adapter = new MyAdapter();
		m_lv.setAdapter(m_adapter);
		m_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent(BookExpressListActivity.this, BookExpressSecondStepActivity.class);
				intent.putExtra("WEIGHT", m_weight);
				intent.putExtra("SOURCEDATA", BookExpressListActivity.this.getIntent().getStringExtra("SOURCEDATA"));
				intent.putExtra("DESTINATIONDATA", BookExpressListActivity.this.getIntent().getStringExtra("DESTINATIONDATA"));
				intent.putExtra("PRICEDATA", BookExpressListActivity.this.getIntent().getStringExtra("PRICEDATA"));
				// No header view is added, so position is the index into listQuotation of the
				// tapped quote.
				intent.putExtra("KDPOSITION", position);
				BookExpressListActivity.this.gotoActivity(intent);
			}
		});
	}
	
	private void listview_addFooterView(){
		View listview_footer = View.inflate(getApplicationContext(),R.layout.listview_toast, null);
		m_lv.addFooterView(listview_footer, null, false);
	}
	
	/**
	 * Builds "source province - destination province   (weight KG)", for example PROVINCE A, B and
	 * weight 2 give "A - B   (2KG)". A missing PROVINCE key adds the text "null", because string
	 * concatenation turns a null value into that word.
	 */
	private void refreshUI(){
		
		String left_text = "";
		if(m_source != null) {
			String province = m_source.get("PROVINCE");
			left_text = province + " - ";
		}
		
		if(m_destination != null) {
			String province = m_destination.get("PROVINCE");
			left_text += province;
		}
		
		
		if(m_weight != null) {
			left_text += "   (" + m_weight + "KG)";
		}
		
		m_tvLeft.setText(left_text);
		
	}
	
	/**
	 * Serves listQuotation directly, so the row count tracks that list's current size.
	 */
	private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return listQuotation.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			
			// Only a newly inflated row gets a ViewHolder and a visible arrow. A recycled row
			// keeps both from when it was first built.
			if (view == null) {
				view = inflater.inflate(R.layout.item_quotation, null);
				ViewHolder holder = new ViewHolder();
				holder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
				holder.tvPrice = (TextView) view.findViewById(R.id.tvPrice);
				holder.ivArrow = (ImageView) view.findViewById(R.id.ivArrow);
				holder.ivLeftIcon = (ImageView) view.findViewById(R.id.ivLeftIcon);
				holder.ivArrow.setVisibility(View.VISIBLE);
				view.setTag(holder);
			}
			
			// Every row, new or recycled, is filled again from the quote at this position, so no
			// stale logo, name or price stays on a reused row.
			ExpressQuotation model = listQuotation.get(position);
			ViewHolder holder = (ViewHolder) view.getTag();
			SingleImageLoaderHelper.loadSingleImage(holder.ivLeftIcon, model.getKdlogo());
			holder.tvTitle.setText(model.getVendorName());
			holder.tvPrice.setText(model.getTotalprice());
			
			return view;
		}
	};
	
	private class ViewHolder {
		public TextView tvTitle, tvPrice;
		public ImageView ivLeftIcon, ivArrow;
	}
	
}
