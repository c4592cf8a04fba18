/*
 * Shows the provinces in a grid and starts the city picker for the tapped one, passing its name
 * and id. DataUtils.getProvinces runs as a DefaultOperation on the queue, and onFinish swaps the
 * result into m_data and refreshes the adapter. When the city picker returns RESULT_OK for
 * REQUESTCODE_GETSOURCECITY, its "CITYMODEL" string is passed on unchanged as this activity's
 * result, and the activity finishes.
 */
package com.quavetia.express.bookexpress;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syroro.library.utils.operation.DefaultOperation;
import com.syroro.library.utils.operation.OperationQueue;
import com.quavetia.express.ExpressMainActivity;
import com.quavetia.express.R;
import com.quavetia.express.model.CityModel;
import com.quavetia.express.util.DataUtils;

import java.util.ArrayList;
import java.util.List;

public class ProvinceSelectedActivity extends ExpressMainActivity implements DefaultOperation.DefaultOperationCallback
{
	/**
	 * Request code (256) that ties onActivityResult to the city picker started from a grid cell.
	 */
	private static final int REQUESTCODE_GETSOURCECITY=0x0100;
	private List<CityModel> m_data = new ArrayList<CityModel>();
	
	private GridView m_gvProvinces;
	private MyAdapter m_adapter;
	private View.OnClickListener m_onItemClickListener;
	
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any result other than RESULT_OK leaves the grid open and sets no result.
		if (resultCode == Activity.RESULT_OK)
		{
			switch (requestCode)
			{
			case REQUESTCODE_GETSOURCECITY:
				Intent intent = new Intent();
				// The city picker's JSON is forwarded as is, so the caller of this screen receives
				// the same "CITYMODEL" extra.
				intent.putExtra("CITYMODEL", data.getStringExtra("CITYMODEL"));
				setResult(Activity.RESULT_OK, intent);
				
				finish();
				break;
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		initIntentExtra();
		initUIListener();
		initDataInBackground();
	}
	
	private void initIntentExtra()
	{
		
	}
	
	private void initDataInBackground()
	{
		DefaultOperation operation = new DefaultOperation(this){
			@Override
			public Object doInBackground(DefaultOperation operation)
			{
				// The list is handed to onFinish as an Object and cast there to List<CityModel>.
				return DataUtils.getProvinces();
			}
		};
		queue.addOperation(operation);
	}

	private void initUIListener()
	{
		View rootView = this.inflater.inflate(R.layout.rootview_chooseprovince, null);
		this.contentView.addView(rootView);
		
		this.navigationBar.setTitle("省市选择");
		this.navigationBar.getRightButton().setVisibility(View.GONE);
		this.navigationBar.getLeftButton().setVisibility(View.VISIBLE);
		
		//GridView
		m_gvProvinces = (GridView) rootView.findViewById(R.id.gvProvinces);
		m_adapter = new MyAdapter();
		m_gvProvinces.setAdapter(m_adapter);
		m_gvProvinces.setCacheColorHint(Color.TRANSPARENT);
		m_gvProvinces.setSelector(R.drawable.selector_none_listview);
		
		//On Item Click
		m_onItemClickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// One listener serves every cell. The holder's position, rewritten on each bind,
				// picks the province, so a recycled cell opens the province it currently shows.
				ViewHolder vh = (ViewHolder) v.getTag();
				final CityModel city = m_data.get(vh.position);

				Intent intent = new Intent(ProvinceSelectedActivity.this, CitySelectedActivity.class);
				intent.putExtra("PROVINCENAME", city.getProvinceName());
				intent.putExtra("PROVINCEID", city.getProvinceid());
				// The answer comes back through onActivityResult under REQUESTCODE_GETSOURCECITY.
				gotoActivityForResult(intent, REQUESTCODE_GETSOURCECITY);
			}
		};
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
				convertView = inflater.inflate(R.layout.item_choosepronvice, null);
				
				ViewHolder vh = new ViewHolder();
				vh.tvName = (TextView) convertView.findViewById(R.id.tvName);
				vh.rlItem = (RelativeLayout) convertView.findViewById(R.id.rlItem);
				convertView.setTag(vh);
			}
			
			CityModel city = m_data.get(position);

			// Clicks are handled on each cell view rather than through an item listener on the
			// grid.
			convertView.setOnClickListener(m_onItemClickListener);
			ViewHolder vh = (ViewHolder) convertView.getTag();
			vh.position = position;
			vh.tvName.setText(city.getProvinceName());
			
			return convertView;
		}
	}
	
	private class ViewHolder
	{
		public TextView tvName;
		public RelativeLayout rlItem;
		/**
		 * Holds -1 until the first bind; getView overwrites it each time the view is bound.
		 */
		public int position = -1;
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
		// A null result becomes an empty list, so the grid shows no cells instead of failing in
		// getCount.
		m_data = (List<CityModel>) result;
		if(null == m_data)
		{
			m_data = new ArrayList<CityModel>();
		}
		m_adapter.notifyDataSetChanged();
	}
}
