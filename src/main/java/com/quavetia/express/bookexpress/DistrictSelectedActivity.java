/*
 * Shows the districts of one city in a list and returns the one the user taps. The province and
 * city names and ids arrive as intent extras, and a DefaultOperation placed on the queue fetches
 * the districts through DataUtils.getDistricts. onFinish swaps the result into m_data and
 * refreshes the adapter. On a tap, the chosen CityModel is filled with the province and city
 * fields, encoded to JSON under "CITYMODEL" as the RESULT_OK data, and the activity finishes.
 */
package com.quavetia.express.bookexpress;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syroro.library.utils.operation.DefaultOperation;
import com.syroro.library.utils.operation.OperationQueue;
import com.quavetia.express.ExpressMainActivity;
import com.quavetia.express.R;
import com.quavetia.express.model.CityModel;
import com.quavetia.express.util.DataUtils;

import java.util.ArrayList;
import java.util.List;

public class DistrictSelectedActivity extends ExpressMainActivity implements DefaultOperation.DefaultOperationCallback
{
	/**
	 * Starts empty, so the adapter reports zero rows until onFinish replaces the list. The adapter
	 * reads this field on every call, so reassigning it is enough to switch lists.
	 */
	private List<CityModel> m_data = new ArrayList<CityModel>();

	private ListView m_lv;
	private MyAdapter m_adapter;
	
	private String m_cityName;
	private String m_cityId;
	private String m_provinceName;
	private String m_provinceId;
	
	@Override
	public void onClickLeft(View v)
	{
		super.onBackPressed();
	}

	@Override
	public void onClickRight(View v)
	{
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Extras are read first because the background operation reads m_provinceId and m_cityId,
		// and the click handler copies all four fields.
		initIntentExtra();
		initUIListener();
		initDataInBackground();
	}
	
	private void initIntentExtra()
	{
		m_provinceName = getIntent().getStringExtra("PROVINCENAME");
		m_provinceId = getIntent().getStringExtra("PROVINCEID");
		m_cityName=getIntent().getStringExtra("CITYNAME");
		m_cityId=getIntent().getStringExtra("CITYID");
	}

	private void initUIListener()
	{
		View rootView = this.inflater.inflate(R.layout.rootview_listview, null);
		this.contentView.addView(rootView);
		
		this.navigationBar.setTitle("省市区县");
		this.navigationBar.getRightButton().setVisibility(View.GONE);
		this.navigationBar.getLeftButton().setVisibility(View.VISIBLE);
		
		//ListView
		m_lv = (ListView) rootView.findViewById(R.id.lv);
		m_adapter = new MyAdapter();
		m_lv.setAdapter(m_adapter);
		m_lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id)
			{
				// The position indexes m_data directly because the adapter has one row per entry.
				// The model in m_data is changed in place before encoding, so the JSON carries the
				// province and city along with the district.
				CityModel citymodel = m_data.get(position);
				citymodel.setProvinceName(m_provinceName);
				citymodel.setProvinceid(m_provinceId);
				citymodel.setCityName(m_cityName);
				citymodel.setCityid(m_cityId);
				
				Intent intent = new Intent();
				intent.putExtra("CITYMODEL", citymodel.encodeToJson());
				setResult(Activity.RESULT_OK, intent);
				
				finish();
			}
		});
	}

	private void initDataInBackground()
	{
		DefaultOperation operation = new DefaultOperation(this){
			@Override
			public Object doInBackground(DefaultOperation operation)
			{
				// Both ids come from the extras, and a missing extra passes null here.
				return DataUtils.getDistricts(m_provinceId, m_cityId);
			}
		};
		queue.addOperation(operation);
	}

	/* * * * * * * * * * * * * * * * * * * * * * * * * * *
	 * 
	 * 数据
	 * 
	 * * * * * * * * * * * * * * * * * * * * * * * * * * */
	private class MyAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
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
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if(null == convertView)
			{
				convertView = inflater.inflate(R.layout.item_subtitle, null);
				
				ViewHolder vh = new ViewHolder();
				vh.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
				vh.tvSubtitle = (TextView) convertView.findViewById(R.id.tvSubtitle);
				vh.ivArrow = (ImageView) convertView.findViewById(R.id.ivArrow);
				
				// The shared row layout is cut down to a title only. The subtitle and arrow are
				// hidden once, when the row is first inflated, and stay hidden when the row is
				// reused.
				vh.ivArrow.setVisibility(View.GONE);
				vh.tvSubtitle.setVisibility(View.GONE);
				
				convertView.setTag(vh);
			}
			CityModel city = m_data.get(position);
			ViewHolder vh = (ViewHolder) convertView.getTag();
			vh.tvTitle.setText(city.getDistrictName());
			
			return convertView;
		}
	}
	
	private class ViewHolder
	{
		public TextView tvTitle;
		public TextView tvSubtitle;
		public ImageView ivArrow;
	}

	/* * * * * * * * * * * * * * * * * * * * * * * * * * *
	 * 
	 * 后台列队执行
	 * 
	 * * * * * * * * * * * * * * * * * * * * * * * * * * */
	private OperationQueue queue = new OperationQueue();

	@Override
	public boolean onStartEnable()
	{
		return false;
	}

	@Override
	public boolean onStart(DefaultOperation operation)
	{
		return false;
	}

	@Override
	public void onFinish(DefaultOperation operation, Object result)
	{
		// A null result becomes an empty list, so getCount never dereferences null and the list
		// simply shows no rows.
		m_data = (List<CityModel>) result;
		if(null == m_data)
		{
			m_data = new ArrayList<CityModel>();
		}
		m_adapter.notifyDataSetChanged();
	}

}
