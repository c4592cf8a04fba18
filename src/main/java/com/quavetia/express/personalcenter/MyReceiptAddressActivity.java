/*
 * Lists saved recipient addresses from AddressDBHelper, and tapping a row returns it under
 * "ADDRESS" and finishes. The boolean "BOOLEAN" extra decides whether each row shows edit and
 * delete buttons. Those buttons carry their row index as a view tag. Delete opens a confirm dialog
 * whose onClickConfirm removes the row by its "ID" and reloads the list. Edit opens
 * ReceiptAddressActivity with EDITSTATE and the row as JSON. Any successful add or edit result
 * reloads the whole list from the database.
 */
package com.quavetia.express.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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

public class MyReceiptAddressActivity extends ExpressMainActivity implements
		DefaultAlertDialogue.DefaultAlertDialogueCallback {

	private boolean isEditable = false;
	private ListView m_lvAddress;
	private MyAdapter m_adapter;
	private List<Map<String, String>> m_data;
	private View.OnClickListener m_editListener;
	private View.OnClickListener m_deleteListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent flag is read before the adapter exists, because getView consults isEditable
		// on every bind.
		initIntentExtra();
		initData();
		initUIListener();
	}

	@Override
	public void onClickLeft(View viewtapped) {
		super.onBackPressed();
	}

	@Override
	public void onClickRight(View viewtapped) {
		// ADDADDRESS is the add flow and 1005 is the edit flow. Both reload the whole list
		// from the database only on RESULT_OK.
		gotoActivityForResult(ReceiptAddressActivity.class, Definition.RequestCode.ADDADDRESS);
	}

	/**
	 * Non-OK results and unknown request codes leave m_data and the list untouched.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case Definition.RequestCode.ADDADDRESS:
				m_data = AddressDBHelper.get().getAllReceiptRecords();
				m_adapter.notifyDataSetChanged();
				break;
			case 1005:
				m_data = AddressDBHelper.get().getAllReceiptRecords();
				m_adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}

	private void initIntentExtra() {
		Intent intent = getIntent();
		// Missing extra means false, which hides the edit and delete buttons.
		isEditable = intent.getBooleanExtra("BOOLEAN", false);
	}

	private void initData() {
		// size() is called on the result directly, so getAllReceiptRecords is relied on to return
		// a list, possibly empty.
		m_data = AddressDBHelper.get().getAllReceiptRecords();
		if (m_data.size() == 0) {
			// -1 marks the "add address" dialog; delete dialogs carry the row position
			DefaultAlertDialogue.get().Show(MyReceiptAddressActivity.this, this,
					"提示", "您还未保存过收件地址，是否现在添加？", "添加",Integer.valueOf(-1));
		}
	}

	private void initUIListener() {
		View rootView = inflater.inflate(R.layout.activity_myreceiptaddress,
				null);
		contentView.addView(rootView);
		navigationBar.setTitle("我的常用收件人");
		navigationBar.getRightButton().setVisibility(View.VISIBLE);
		navigationBar.getLeftButton().setVisibility(View.VISIBLE);
		m_lvAddress = (ListView) rootView.findViewById(R.id.lvAddress);
		m_lvAddress.setDivider(getResources().getDrawable(R.drawable.bg_line));
		m_adapter = new MyAdapter();
		m_lvAddress.setAdapter(m_adapter);
		m_lvAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list position indexes m_data directly. The row is serialized with
				// ExpressUtils.toString before being returned.
				Map<String, String> item = m_data.get(position);
				Intent data = new Intent();
				data.putExtra("ADDRESS", ExpressUtils.toString(item));
				setResult(RESULT_OK, data);
				finish();
			}

		});
		m_deleteListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag is the Integer position set in getView, so toString then parseInt
				// recovers the index. The same tag is passed to the dialog and comes back in
				// onClickConfirm.
				Map<String, String> item = m_data.get(Integer.parseInt(v
						.getTag().toString()));
				DefaultAlertDialogue.get().Show(MyReceiptAddressActivity.this,
						MyReceiptAddressActivity.this, "确认删除",
						item.get("ADDRESS").toString(), v.getTag());
			}
		};

		m_editListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Map<String, String> item = m_data.get(Integer.parseInt(v
						.getTag().toString()));
				Intent it = new Intent(MyReceiptAddressActivity.this,
						ReceiptAddressActivity.class);
				it.putExtra("EDITSTATE", true);
				// If serialization fails, the edit screen still opens with EDITSTATE true but
				// without an ADDRESS extra.
				try {
					it.putExtra("ADDRESS",
							AvqUtils.json.toStringFromMap(item));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				gotoActivityForResult(it, 1005);
			}
		};

	}

	/**
	 * Edit and delete listeners are attached only when a row view is first inflated. That is
	 * enough because both listeners are shared and read the row from tags refreshed on every bind.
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
				convertView = inflater.inflate(R.layout.item_receiptaddress,
						null);
				ViewHolder holder = new ViewHolder();
				holder.tvProvince = (TextView) convertView
						.findViewById(R.id.tvProvince);
				holder.tvAddress = (TextView) convertView
						.findViewById(R.id.tvAddress);
				holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
				holder.tvTel = (TextView) convertView.findViewById(R.id.tvTel);
				holder.rlEdit = (RelativeLayout) convertView
						.findViewById(R.id.rlEdit);
				holder.rlDelete = (RelativeLayout) convertView
						.findViewById(R.id.rlDelete);
				holder.rlEdit.setOnClickListener(m_editListener);
				holder.rlDelete.setOnClickListener(m_deleteListener);
				convertView.setTag(holder);
			}
			Map<String, String> item = m_data.get(position);
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.position = position;
			// Tags are rewritten on every bind so a recycled row's buttons act on the row now
			// shown.
			holder.rlDelete.setTag(position);
			holder.rlEdit.setTag(position);
			holder.tvProvince.setText(ExpressUtils.getCityDisplayString(item));
			holder.tvAddress.setText(item.get("ADDRESS"));
			holder.tvName.setText(item.get("NAME"));
			holder.tvTel.setText(item.get("TEL"));
			// Visibility is set in both branches because a recycled view keeps whatever state it
			// had before.
			if (isEditable) {
				holder.rlEdit.setVisibility(View.VISIBLE);
				holder.rlDelete.setVisibility(View.VISIBLE);
			} else {
				holder.rlEdit.setVisibility(View.GONE);
				holder.rlDelete.setVisibility(View.GONE);
			}
			return convertView;
		}

	}

	private class ViewHolder {
		public RelativeLayout rlEdit;
		public RelativeLayout rlDelete;
		public TextView tvProvince;
		public TextView tvAddress;
		public TextView tvName;
		public TextView tvTel;
		int position;
	}

	/**
	 * Handles both dialogs this screen opens, telling them apart by the tag. For a delete the tag
	 * is the row index; for example, tag 2 deletes the third row's "ID" and then reloads the list
	 * from the database.
	 */
	@Override
	public void onClickConfirm(Object tag) {
		// Integer.parseInt on tag.toString handles both the -1 marker and row positions, since
		// both are passed as Integer.
		int id = Integer.parseInt(tag.toString());
		if (-1 == id) {
			gotoActivityForResult(ReceiptAddressActivity.class, Definition.RequestCode.ADDADDRESS);
		} else {
			String addressId = m_data.get(Integer.parseInt(tag.toString())).get("ID");
			AddressDBHelper.get().deleteAddressByID(addressId);
			m_data = AddressDBHelper.get().getAllReceiptRecords();
			m_adapter.notifyDataSetChanged();
		}
	}
}
