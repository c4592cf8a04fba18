/*
 * Shows the user's past courier requests in a pull-to-refresh list that is filled from a server
 * request. `initUIListener` builds the screen, wires refresh and row taps, and puts the list into
 * its refreshing state. `requestMyRecord` queues an HTTP operation with this activity as its
 * callback, so results arrive in `onFinish`. `onFinish` parses the JSON, swaps in the new `m_data`
 * list and tells the adapter, which reads `m_data` on every call. A tapped row is encoded to a
 * string and handed to `MyRecordDetailActivity`; result code 2 instead shows a dialog whose
 * confirm returns to the main tab screen.
 */
package com.quavetia.express.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syroro.library.utils.AvqUtils;
import com.syroro.library.utils.operation.HttpOperation;
import com.syroro.library.utils.operation.OperationQueue;
import com.syroro.library.utils.view.RefreshListView;
import com.quavetia.express.ExpressMainActivity;
import com.quavetia.express.ExpressMainTabActivity;
import com.quavetia.express.R;
import com.quavetia.express.dialogue.DefaultAlertDialogue;
import com.quavetia.express.http.ExpressHttpOperation;
import com.quavetia.express.httprequest.ExpressHttpRequestForMyRecord;
import com.quavetia.express.httpresponse.ExpressHttpResponse;
import com.quavetia.express.httpresponse.ExpressHttpResponseForMyRecord;
import com.quavetia.express.model.RecordModel;

import java.util.ArrayList;
import java.util.List;

public class MyRecordActivity extends ExpressMainActivity implements HttpOperation.HttpOperationCallback, DefaultAlertDialogue.DefaultAlertDialogueCallback {
	private RefreshListView m_lv;
	private MyAdapter m_adapter;
	/**
	 * Starts empty so `getCount` returns 0 before the first response. `onFinish` replaces the
	 * whole reference rather than adding to it.
	 */
	private List<RecordModel> m_data = new ArrayList<RecordModel>();
	private OperationQueue queue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The queue must exist before any refresh can call `requestMyRecord`, which adds
		// operations to it.
		queue = new OperationQueue();
		initData();
		initUIListener();
	}
	@Override
	public void onClickLeft(View v) {
		super.onBackPressed();
	}
	@Override
	public void onClickRight(View v) {

	}

	private void initData() {

	}
	private void initUIListener() {
		View view = inflater.inflate(R.layout.rootview_myrecord, null);
		contentView.addView(view);
		getNavigationBar().setTitle("\u6211\u7684\u53eb\u5feb\u9012\u8bb0\u5f55");
		getNavigationBar().getRightButton().setVisibility(View.GONE);
		getNavigationBar().getLeftButton().setVisibility(View.VISIBLE);

		m_lv = (RefreshListView) view.findViewById(R.id.lv);

		// A null divider removes the separator lines between rows.
		m_lv.setDivider(null);

		m_lv.setonRefreshListener(new RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Each pull starts a fresh request; the result comes back through `onFinish`.
				requestMyRecord();
			}
		});

		m_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the list has a refresh header at position 0
				RecordModel record = m_data.get(position-1);
				Intent intent = new Intent(MyRecordActivity.this, MyRecordDetailActivity.class);
				// The detail screen reads this same "RECORDDATA" key and rebuilds the record with
				// `RecordModel.decodeFromString`.
				intent.putExtra("RECORDDATA", record.encodeToString());
				gotoActivity(intent);
			}
		});

		// Shows the refreshing state as soon as the screen opens; `onFinish` ends it with
		// `onRefreshComplete`.
		m_lv.setRefreshing();

		// The adapter has no list of its own and reads the outer `m_data` each time, so after
		// `onFinish` reassigns `m_data`, `notifyDataSetChanged` is enough to show the new rows.
		m_adapter = new MyAdapter();
		m_lv.setAdapter(m_adapter);
	}
	private void requestMyRecord() {
		// Cancels the previous operation before starting a new one, so repeated pulls do not stack
		// requests.
		if (http !=null) {
			http.cancelOperation();
		}
		// The factory receives this activity, which implements the HTTP callback, so `onFinish`
		// below handles the reply.
		ExpressHttpRequestForMyRecord factory = new ExpressHttpRequestForMyRecord(this);
		ExpressHttpOperation operation = factory.getOperation();
		http = operation;
		queue.addOperation(operation);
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
	public void onProgress(HttpOperation operation, long currentBytes,
			long totalBytes) {
	}
	/**
	 * Holds the most recent operation; only `requestMyRecord` sets it, and it uses the value to
	 * cancel the older request.
	 */
	private ExpressHttpOperation http;

	@Override
	public void onFinish(HttpOperation operation, boolean isSuccessful,
			byte[] data, Exception exception) {
		// Ends the refresh indicator before any branching, so it stops on failure, on an error
		// code and on success alike.
		m_lv.onRefreshComplete();

		if (isSuccessful == false) {
			// The exception's message is shown when it has one; otherwise a fixed fallback text is
			// used.
			AvqUtils.context.showShortToast(MyRecordActivity.this, exception.getMessage() == null ? "\u672a\u77e5\u539f\u56e0\n\u7f51\u7edc\u8fde\u63a5\u5931\u8d25" : exception.getMessage());
			return;
		}
		try {
			// Any decode or parse error falls to the catch below and is only printed, which leaves
			// the current list unchanged.
			String json = new String(data, 0, data.length, "utf-8");

			ExpressHttpResponseForMyRecord response = new ExpressHttpResponseForMyRecord(json);

			if (response.getResult() == ExpressHttpResponse.SUCCESS) {
				m_data = response.getMyRecords();
				m_adapter.notifyDataSetChanged();
			}
			else {
				switch (response.getResult()) {
				case 2:{
					// The dialog's callback is this activity, so pressing its confirm button runs
					// `onClickConfirm`.
					DefaultAlertDialogue.get().Show(this, this, "\u63d0\u793a", "您还没有成功叫过快递，是否前往叫快递？", "\u5f00\u59cb\u53eb\u5feb\u9012", null);
				}break;
				default:{
					// Any other non-success code shows the server's error message as a toast.
					AvqUtils.context.showShortToast(MyRecordActivity.this, response.getErrorMessage());
				}
				break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClickConfirm(Object param) {
		Intent intent = new Intent(MyRecordActivity.this, ExpressMainTabActivity.class);
		// If the tab activity is already in the task, `CLEAR_TOP` finishes the activities above
		// it, this one included, and brings it to the front.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		gotoActivity(intent);
	}


	private class MyAdapter extends BaseAdapter{
		/**
		 * Width is 90 dp converted to pixels. For example, with a density of 2.0 it is 180 px.
		 */
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams((int)(90 * density), RelativeLayout.LayoutParams.MATCH_PARENT);

		public MyAdapter() {

		}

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
			// Inflates a row only when none is being recycled, and caches its child views in the
			// tag so later binds skip `findViewById`.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_record, null);
				ViewHolder vh = new ViewHolder();
				vh.tvFrom = (TextView) convertView.findViewById(R.id.tvFrom);
				vh.tvTo = (TextView) convertView.findViewById(R.id.tvTo);
				vh.tvCreateTime = (TextView) convertView.findViewById(R.id.tvCreateTime);
				vh.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
				vh.ivStatus = (ImageView) convertView.findViewById(R.id.ivStatus);
				convertView.setTag(vh);
			}

			// Here the position is the adapter's own index, starting at 0. In the item-click
			// handler, by contrast, the header shifts positions by one.
			RecordModel record = m_data.get(position);
			ViewHolder vh = (ViewHolder) convertView.getTag();
			vh.tvFrom.setText(record.getFromProvince());
			vh.tvTo.setText(record.getToProvince());
			vh.tvCreateTime.setText(record.getCreateTime());
			vh.tvStatus.setText(record.getStatusDescription());
			vh.ivStatus.setImageResource(record.getStatusResid());
			return convertView;
		}
	}
	private class ViewHolder {
		public TextView tvFrom;
		public TextView tvTo;
		public TextView tvCreateTime;
		public TextView tvStatus;
		public ImageView ivStatus;
	}

}
