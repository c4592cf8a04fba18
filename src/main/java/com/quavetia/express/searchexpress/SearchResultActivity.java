/*
 * Shows the tracking history of one parcel. initIntentExtra parses the raw search response passed
 * as STRING into a status list, mail number and vendor name. initUIListener then writes the header
 * from those values and binds the list to MyAdapter, which shows each ExpressStatus as its accept
 * time above its remark. initIntentExtra must run first because the header and the adapter read
 * the fields it sets.
 */
package com.quavetia.express.searchexpress;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavetia.express.ExpressMainActivity;
import com.quavetia.express.R;
import com.quavetia.express.httpresponse.ExpressHttpResponseForSearch;
import com.quavetia.express.model.ExpressStatus;
import com.quavetia.express.util.ExpressUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends ExpressMainActivity
{
	private ListView m_lv;
	private MyAdapter m_adapter;
	private TextView m_tvOrderNum;
	/**
	 * Starts as an empty list, so the adapter shows no rows when the STRING extra is missing.
	 */
	private List<ExpressStatus> m_data = new ArrayList<ExpressStatus>();

	private String m_mailNo;
	private String m_vendorName;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initIntentExtra();
		initUIListener();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	// ----------------------------------------------------------------------
	/** 顶部导航条Left按钮响应函数 */
	// ----------------------------------------------------------------------
	@Override
	public void onClickLeft(View v)
	{
		super.onBackPressed();
	}

	// ----------------------------------------------------------------------
	/** 顶部导航条Right按钮响应函数 */
	// ----------------------------------------------------------------------
	@Override
	public void onClickRight(View v)
	{
	}

	private void initIntentExtra()
	{
		String str = getIntent().getStringExtra("STRING");
		if (str != null)
		{
			ExpressHttpResponseForSearch response = new ExpressHttpResponseForSearch(str);
			m_data = response.getStatus();
			m_mailNo = response.getMailNo();
			m_vendorName = response.getVendorName();
			// The literal text "null" is cleared, so the header shows empty brackets instead of
			// the word.
			if (m_vendorName.equalsIgnoreCase("null"))
			{
				m_vendorName = "";
			}
		}
	}

	private String getOrderDescription()
	{
		// getNotNullString guards against fields left unset by a missing extra; e.g. mail number
		// "123" with an empty vendor gives "单号：123（）".
		String str = "单号：" + ExpressUtils.getNotNullString(m_mailNo) + "（" + ExpressUtils.getNotNullString(m_vendorName) + "）";
		return str;
	}

	private void initUIListener()
	{
		View rootView = inflater.inflate(R.layout.rootview_searchresult, null);
		contentView.addView(rootView);

		String str = "查询结果";
		getNavigationBar().setTitle(str);
		getNavigationBar().getRightButton().setVisibility(View.GONE);
		getNavigationBar().getLeftButton().setVisibility(View.VISIBLE);

		m_lv = (ListView) rootView.findViewById(R.id.lv);
		m_tvOrderNum = (TextView) rootView.findViewById(R.id.tvOrderNum);
		m_tvOrderNum.setText(getOrderDescription());

		m_lv.setDivider(null);
		m_lv.setSelected(false);

		m_adapter = new MyAdapter();
		m_lv.setAdapter(m_adapter);
	}

	private class MyAdapter extends BaseAdapter
	{
		RelativeLayout.LayoutParams layout;

		public MyAdapter()
		{
			// Width is 90 dp converted to pixels with the inherited density, e.g. 180 px at
			// density 2.0, at full parent height.
			layout = new RelativeLayout.LayoutParams((int) (90 * density), RelativeLayout.LayoutParams.MATCH_PARENT);
		}

		@Override
		public int getCount()
		{
			// The row count follows m_data, so each status becomes exactly one row.
			return m_data.size();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int pos, View v, ViewGroup p)
		{
			// A row view is inflated and its holder built only when no recycled view is passed in;
			// the text size is set once at that point.
			if (v == null)
			{
				v = inflater.inflate(R.layout.item_searchresult, null);

				ViewHolder holder = new ViewHolder();
				holder.tvTitle = (TextView) v.findViewById(R.id.tvTitle);
				holder.tvSubtitle = (TextView) v.findViewById(R.id.tvSubtitle);
				// 字体缩放
				holder.tvTitle.setTextSize(15);
				holder.tvSubtitle.setTextSize(15);
				v.setTag(holder);
			}

			// Recycled rows get their text reset on every call, so no stale status stays visible.
			ExpressStatus model = m_data.get(pos);
			ViewHolder holder = (ViewHolder) v.getTag();
			holder.tvTitle.setText(model.getAcceptTime());
			holder.tvSubtitle.setText(model.getRemark());

			return v;
		}
	}

	/**
	 * Caches the two text views on the row's tag so getView avoids repeated findViewById calls.
	 */
	private class ViewHolder
	{
		public TextView tvTitle;
		public TextView tvSubtitle;
	}
}
