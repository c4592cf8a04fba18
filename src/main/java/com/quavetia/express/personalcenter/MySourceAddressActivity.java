/*
 * Lists the pickup addresses stored in the local database and lets the user pick, add, edit or
 * delete them. The boolean extra "BOOLEAN" chooses the mode: only when it is true does each row
 * show edit and delete controls. In both modes, tapping a row returns that address as JSON under
 * "ADDRESS" with `RESULT_OK` and finishes. Adding and editing open `SourceAddressActivity` for a
 * result, and an OK result reloads the whole list from the database. Deleting goes through a
 * confirm dialog whose parameter is the row position, while the empty-list prompt uses
 * `PARAM_ADD`; `onClickConfirm` tells the two apart.
 */
package com.quavetia.express.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syroro.library.utils.AvqUtils;
import com.quavetia.express.ExpressMainActivity;
import com.quavetia.express.R;
import com.quavetia.express.dbhelper.AddressDBHelper;
import com.quavetia.express.dialogue.DefaultAlertDialogue;
import com.quavetia.express.util.Definition;
import com.quavetia.express.util.ExpressUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class MySourceAddressActivity extends ExpressMainActivity implements DefaultAlertDialogue.DefaultAlertDialogueCallback{
	// dialog parameter for the "add address" prompt, distinct from any list position
	private static final String PARAM_ADD = "ADD";
	private ListView m_lvAddress;
	private MyAdapter m_adapter;
	/**
	 * Each listener is a single instance shared by every row. It finds its row from the position
	 * stored in the clicked view's tag.
	 */
	private View.OnClickListener m_deleteListener,m_editListener;
	/**
	 * Every add, edit or delete replaces this list with a fresh database read; the adapter and
	 * listeners read it at the moment they run.
	 */
	private List<Map<String,String>> m_data;
	/**
	 * 是否是可编辑的模式，true 所有的地址可编辑和删除
	 * false 只选择任意一个地址
	 */
	private boolean isEditable=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Order matters: the mode flag must be read before rows are bound. `initData` may open the
		// add prompt before the view and adapter exist.
		initIntentExtra();
		initData();
		initUIListener();

	}

	@Override
	public void onClickLeft(View v) {
		super.onBackPressed();
	}

	@Override
	public void onClickRight(View v) {
		// The right nav button starts an add; an OK result returns through `ADDADDRESS` in
		// `onActivityResult`.
		gotoActivityForResult(SourceAddressActivity.class, Definition.RequestCode.ADDADDRESS);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ADDADDRESS is an add and EDITSOURCEADDRESS is an edit. Both reload the full list from the
		// database, and only RESULT_OK triggers the reload.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case Definition.RequestCode.ADDADDRESS: {
				m_data = AddressDBHelper.get().getAllSourceRecords();
				m_adapter.notifyDataSetChanged();
			}
			break;
			case Definition.RequestCode.EDITSOURCEADDRESS: {
				m_data = AddressDBHelper.get().getAllSourceRecords();
				m_adapter.notifyDataSetChanged();
			}break;
			}
		}
	}

	private void initIntentExtra(){
		// Defaults to false when the extra is absent, which hides the edit and delete controls.
		isEditable = getIntent().getBooleanExtra("BOOLEAN", false);
	}

	private void initData() {
		m_data = AddressDBHelper.get().getAllSourceRecords();
		// With no saved addresses, an add prompt appears. Its parameter `PARAM_ADD` makes a
		// confirm start the add flow.
		if (m_data.size() == 0) {

			DefaultAlertDialogue.get().Show(this, this, "\u63d0\u793a", "\u60a8\u8fd8\u672a\u4fdd\u5b58\u8fc7\u53d6\u4ef6\u5730\u5740\uff0c\u662f\u5426\u73b0\u5728\u6dfb\u52a0\uff1f", "\u6dfb\u52a0", PARAM_ADD);
		}
	}

	private void initUIListener() {
		View view = inflater.inflate(R.layout.activity_mysourceaddress, null);
		contentView.addView(view);
		navigationBar.setTitle("\u6211\u7684\u53d6\u4ef6\u5730\u5740");
		navigationBar.getRightButton().setVisibility(View.VISIBLE);
		navigationBar.getLeftButton().setVisibility(View.VISIBLE);
		m_lvAddress = (ListView) view.findViewById(R.id.lvAddress);
		m_lvAddress.setDivider(getResources().getDrawable(R.drawable.bg_line));
		m_adapter = new MyAdapter();
		m_lvAddress.setAdapter(m_adapter);
		// Row taps return the chosen address whatever the mode, including in edit mode.
		m_lvAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Map<String,String> map = m_data.get(position);
				Intent intent = new Intent();
				try {
					// If the conversion throws, the result is still `RESULT_OK`, but the intent
					// has no "ADDRESS" extra.
					intent.putExtra("ADDRESS", AvqUtils.json.toStringFromMap(map));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				setResult(RESULT_OK,intent);
				finish();
			}
		});
		m_deleteListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is the Integer position set in `getView`. It goes through `toString` and
				// `parseInt`; for example, tag 3 becomes "3" and then 3.
				Map<String,String> map = m_data.get(Integer.parseInt(v.getTag().toString()));
				// The tag is passed as the dialog parameter, and `onClickConfirm` parses its
				// string form back to the same position.
				DefaultAlertDialogue.get().Show(
						MySourceAddressActivity.this,
						MySourceAddressActivity.this,
						"\u786e\u8ba4\u5220\u9664",map.get("ADDRESS").toString(), v.getTag());
			}
		};
		m_editListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Map<String,String> map = m_data.get(Integer.parseInt(v.getTag().toString()));
				Intent intent = new Intent(MySourceAddressActivity.this,SourceAddressActivity.class);
				// Sends the edit flag along with the row's map as JSON; the result comes back
				// under `EDITSOURCEADDRESS`.
				intent.putExtra("EDITSTATE", true);
				try {
					intent.putExtra("ADDRESS", AvqUtils.json.toStringFromMap(map));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				gotoActivityForResult(intent, Definition.RequestCode.EDITSOURCEADDRESS);
			}
		};
	}

	@Override
	public void onClickConfirm(Object param) {
		// `equals` against the constant picks the add prompt; any other parameter is treated as a
		// row position from the delete dialog.
		if (PARAM_ADD.equals(param)) {
			gotoActivityForResult(SourceAddressActivity.class, Definition.RequestCode.ADDADDRESS);
		}else{
			// Deletes by the row's "ID" column, then reloads the whole list so positions match the
			// database again.
			Map<String,String> row = m_data.get(Integer.parseInt(param.toString()));
			String id = row.get("ID");
			AddressDBHelper.get().deleteAddressByID(id);
			m_data = AddressDBHelper.get().getAllSourceRecords();
			m_adapter.notifyDataSetChanged();
		}
	}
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
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_sourceaddress,null);
				ViewHolder vh = new ViewHolder();
				vh.tvProvince = (TextView) convertView.findViewById(R.id.tvProvince);
				vh.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
				vh.rlEdit = (RelativeLayout) convertView.findViewById(R.id.rlEdit);
				vh.rlDelete = (RelativeLayout) convertView.findViewById(R.id.rlDelete);
				vh.llDefaultAddress=(LinearLayout)convertView.findViewById(R.id.llDefaultAddress);
				vh.ivDefault=(ImageView)convertView.findViewById(R.id.ivDefault);
				// Listeners are attached once, when the row is inflated. Because they are shared,
				// they depend on the tags that are reset on every bind.
				vh.rlEdit.setOnClickListener(m_editListener);
				vh.rlDelete.setOnClickListener(m_deleteListener);
				convertView.setTag(vh);
			}
			Map<String,String> map = m_data.get(position);
			ViewHolder vh = (ViewHolder) convertView.getTag();
			vh.position = position;
			// Tags are reset on each bind because a recycled view may now show a different
			// position.
			vh.rlDelete.setTag(position);
			vh.rlEdit.setTag(position);
			vh.tvProvince.setText(ExpressUtils.getCityDisplayString(map));
			vh.tvAddress.setText(map.get("ADDRESS"));
			// The default marker icon shows only for the row whose "ISDEFAULTADDRESS" value
			// `ExpressUtils.getBoolean` reads as true.
			boolean isDefaultAddress = ExpressUtils.getBoolean(map.get("ISDEFAULTADDRESS"));
			if (isDefaultAddress) {
				vh.ivDefault.setVisibility(View.VISIBLE);
			}else {
				vh.ivDefault.setVisibility(View.GONE);
			}
			// The edit and delete controls are visible only in editable mode and hidden otherwise,
			// on every bind.
			if (isEditable) {
				vh.rlEdit.setVisibility(View.VISIBLE);
				vh.rlDelete.setVisibility(View.VISIBLE);
			}else{
				vh.rlEdit.setVisibility(View.GONE);
				vh.rlDelete.setVisibility(View.GONE);
			}
			return convertView;
		}
	}
	private class ViewHolder {
		TextView tvProvince;
		TextView tvAddress;
		RelativeLayout rlEdit;
		RelativeLayout rlDelete;
		ImageView ivDefault;
		LinearLayout llDefaultAddress;
		int position;
	}
}
