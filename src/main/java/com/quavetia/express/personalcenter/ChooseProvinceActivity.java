/*
 * Lets the user pick a province from a grid and returns it to the caller. onCreate first builds
 * the grid, adapter and shared click listener, then queues a background DefaultOperation that
 * loads DataUtils.getProvinces(). onFinish then swaps m_data and refreshes the grid. A tapped cell
 * finds its row through the ViewHolder tag. It then sets RESULT_OK with the CityModel's JSON under
 * "CITYMODEL" and finishes.
 */
package com.quavetia.express.personalcenter;

import android.content.Intent;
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

public class ChooseProvinceActivity extends ExpressMainActivity implements
		DefaultOperation.DefaultOperationCallback {

	private GridView m_gvProvinces;
	private MyAdapter m_adapter;
	/**
	 * Starts empty so getCount returns 0 until the background load finishes.
	 */
	private List<CityModel> m_data = new ArrayList<CityModel>();
	private OperationQueue queue = new OperationQueue();
	private View.OnClickListener m_onItemClickListener;

	@Override
	public void onClickLeft(View viewtapped) {
		super.onBackPressed();
	}

	@Override
	public void onClickRight(View viewtapped) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUIListener();
		// initUIListener creates m_adapter, which onFinish calls notifyDataSetChanged on, so the
		// UI setup comes first.
		initDataInBackground();
	}

	private void initDataInBackground() {
		DefaultOperation operation = new DefaultOperation(this) {

			@Override
			public Object doInBackground(DefaultOperation operation) {
				return DataUtils.getProvinces();
			}
		};
		queue.addOperation(operation);
	}

	private void initUIListener() {
		View rootView = inflater.inflate(R.layout.rootview_chooseprovince, null);
		contentView.addView(rootView);
		navigationBar.setTitle("省市选择");
		navigationBar.getRightButton().setVisibility(View.GONE);
		navigationBar.getLeftButton().setVisibility(View.VISIBLE);
		m_gvProvinces = (GridView) rootView.findViewById(R.id.gvProvinces);
		m_adapter = new MyAdapter();
		m_gvProvinces.setAdapter(m_adapter);
		// A zero cache color hint makes the scrolling cache transparent.
		m_gvProvinces.setCacheColorHint(0);
		m_gvProvinces.setSelector(R.drawable.selector_none_listview);
		// One listener serves every cell. The row comes from the holder that getView attaches as
		// the view's tag, not from the grid's own item-click events.
		m_onItemClickListener=new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ViewHolder holder=(ViewHolder) v.getTag();
					CityModel item=m_data.get(holder.position);
					Intent data = new Intent();
					data.putExtra("CITYMODEL", item.encodeToJson());
					setResult(RESULT_OK, data);
					finish();
				}
			};
	}

	/**
	 * getItem and getItemId return placeholders. Rows are read straight from m_data by position
	 * instead.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return m_data.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			if (null == convertView) {
				convertView = inflater.inflate(R.layout.item_choosepronvice,
						null);
				ViewHolder holder = new ViewHolder();
				holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
				holder.rlItem = (RelativeLayout) convertView
						.findViewById(R.id.rlItem);
				convertView.setTag(holder);
			}
			CityModel item = m_data.get(position);
			// The listener is reattached on every bind, so recycled views also respond to taps.
			convertView.setOnClickListener(m_onItemClickListener);
			ViewHolder holder = (ViewHolder) convertView.getTag();
			// Updated on every bind, so a recycled cell reports the row it currently shows, not
			// the one it was created for.
			holder.position = position;
			holder.tvName.setText(item.getProvinceName());

			return convertView;
		}

	}

	@Override
	public boolean onStartEnable() {
		return false;
	}

	@Override
	public boolean onStart(DefaultOperation operation) {
		return false;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onFinish(DefaultOperation operation, Object data) {
		// The unchecked cast assumes the operation returns a List of CityModel. A null result is
		// replaced by an empty list so getCount never meets null.
		m_data = (List<CityModel>) data;
		if (m_data == null) {
			m_data = new ArrayList<CityModel>();
		}
		m_adapter.notifyDataSetChanged();
	}

	private class ViewHolder {
		public TextView tvName;
		public RelativeLayout rlItem;
		/**
		 * Stays -1 until the cell is first bound.
		 */
		public int position = -1;
	}

}
