/*
 * Form for creating or editing one receipt address, kept in a string-keyed Map that the pickers
 * and the confirm step all write into. The intent's "EDITSTATE" flag picks the mode and its
 * "ADDRESS" string seeds the map. The province picker stores names and ids for province, city and
 * district, and the contact picker fills name and mobile. Confirm copies the text fields into the
 * map, validates them, saves through AddressDBHelper and finishes with RESULT_OK.
 */
package com.quavetia.express.personalcenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syroro.library.utils.AvqUtils;
import com.quavetia.express.ExpressMainActivity;
import com.quavetia.express.R;
import com.quavetia.express.bookexpress.ProvinceSelectedActivity;
import com.quavetia.express.dbhelper.AddressDBHelper;
import com.quavetia.express.model.CityModel;
import com.quavetia.express.util.ExpressUtils;

import java.util.HashMap;
import java.util.Map;

public class ReceiptAddressActivity extends ExpressMainActivity implements View.OnClickListener {
	private EditText m_edtInputName;// 姓名
	private EditText m_edtInputTel;// 电话
	private EditText m_edtInputAddress;// 详细地址
	private RelativeLayout m_rlChooseProvince;
	private TextView m_tvChoosedProvince;

	/**
	 * Request codes for the two pickers; 0x100 and 0x200 keep the branches in onActivityResult
	 * apart.
	 */
	private final static int REQUESTCODE_GETRECEIPTPROVINCE = 0x100;// 收货地所在省市区
	private final static int REQUESTCODE_PICK_ADDRESS_FROM_CONTACT = REQUESTCODE_GETRECEIPTPROVINCE << 1;// 从联系人选择

	/**
	 * Set only by initIntentExtra; it decides the title and whether the fields are prefilled.
	 */
	private ReceiptAddressState m_state = ReceiptAddressState.CTEATE;
	/**
	 * Keyed by names such as "PROVINCE", "CITYID", "NAME" and "ID"; addSourceAddress reads the
	 * values back with String casts.
	 */
	private Map m_Address;

	@Override
	public void onClickLeft(View view) {
		super.onBackPressed();
	}

	@Override
	public void onClickRight(View view) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initIntentExtra();
		initUIListener();
	}

	private void initIntentExtra() {
		boolean isEdit = getIntent().getBooleanExtra("EDITSTATE", false);
		m_state = isEdit ? ReceiptAddressState.EDIT : ReceiptAddressState.CTEATE;
		// A null result from getMapFromString is replaced by an empty map, so later puts never hit
		// null.
		m_Address = ExpressUtils.getMapFromString(getIntent().getStringExtra("ADDRESS"));
		if (m_Address == null) {
			m_Address = new HashMap();
		}
	}

	private void initUIListener() {
		View view = inflater.inflate(R.layout.activity_receiptaddress, null);
		contentView.addView(view);

		if (m_state == ReceiptAddressState.CTEATE) {
			navigationBar.setTitle("新增送件地址");
		} else {
			navigationBar.setTitle("编辑送件地址");
		}

		navigationBar.getRightButton().setVisibility(View.GONE);
		navigationBar.getLeftButton().setVisibility(View.VISIBLE);

		m_rlChooseProvince = (RelativeLayout) view.findViewById(R.id.rlChooseProvince);
		m_tvChoosedProvince = (TextView) view.findViewById(R.id.tvChoosedProvince);

		m_edtInputAddress = (EditText) view.findViewById(R.id.edtInputAddress);
		m_edtInputTel = (EditText) view.findViewById(R.id.edtInputTel);
		m_edtInputName = (EditText) view.findViewById(R.id.edtInputName);

		m_rlChooseProvince.setOnClickListener(this);
		view.findViewById(R.id.btnConfirm).setOnClickListener(this);
		view.findViewById(R.id.ivCall).setOnClickListener(this);

		// Prefill happens only in edit mode; in create mode the fields start empty even if an
		// address was passed.
		if (m_state == ReceiptAddressState.EDIT && m_Address != null) {
			m_tvChoosedProvince.setText(ExpressUtils.getCityDisplayString(m_Address));
			m_edtInputAddress.setText((String) m_Address.get("ADDRESS"));
			m_edtInputName.setText((String) m_Address.get("NAME"));
			m_edtInputTel.setText((String) m_Address.get("TEL"));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker returns another result code and changes nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUESTCODE_GETRECEIPTPROVINCE: {
					String cityModel = data.getStringExtra("CITYMODEL");
					// A result without "CITYMODEL" leaves the earlier selection untouched.
					if (cityModel != null) {
						CityModel obj = CityModel.decodeFromJson(cityModel);
						m_Address.put("PROVINCE", obj.getProvinceName());
						m_Address.put("PROVINCEID", obj.getProvinceid());
						m_Address.put("CITY", obj.getCityName());
						m_Address.put("CITYID", obj.getCityid());
						m_Address.put("DISTRICT", obj.getDistrictName());
						m_Address.put("DISTRICTID", obj.getDistrictid());
						// The label is rebuilt from the map, so it reflects all six keys just
						// written.
						m_tvChoosedProvince.setText(ExpressUtils.getCityDisplayString(m_Address));
					}
					break;
				}
				case REQUESTCODE_PICK_ADDRESS_FROM_CONTACT: {
					Uri address_uri = data.getData();
					// The picked URI is reduced to a contact id, then the contact's name and
					// mobile-type number are looked up; the address field is left alone.
					String contactid = ExpressUtils.getContactId(address_uri);

					m_edtInputName.setText(ExpressUtils.getName(contactid));// 姓名
					m_edtInputTel.setText(ExpressUtils.getPhoneByType(contactid, Phone.TYPE_MOBILE));// 手机号码
					break;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ivCall: {
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				// Limiting the type to phone entries makes the picker return the URI of one phone
				// row.
				i.setType(Phone.CONTENT_ITEM_TYPE);
				startActivityForResult(i, REQUESTCODE_PICK_ADDRESS_FROM_CONTACT);
				break;
			}
			case R.id.rlChooseProvince: {
				Intent intent = new Intent(this, ProvinceSelectedActivity.class);
				gotoActivityForResult(intent, REQUESTCODE_GETRECEIPTPROVINCE);
				break;
			}

			case R.id.btnConfirm: {
				addSourceAddress();
				break;
			}
		}
	}

	private void addSourceAddress() {
		String inputAddress = m_edtInputAddress.getText().toString();
		String inputName = m_edtInputName.getText().toString();
		String inputTel = m_edtInputTel.getText().toString();

		// Typed values are stored before validation, so they stay in the map even when a check
		// fails.
		m_Address.put("ADDRESS", inputAddress);
		m_Address.put("NAME", inputName);
		m_Address.put("TEL", inputTel);

		String province = (String) m_Address.get("PROVINCE");
		String city = (String) m_Address.get("CITY");
		String district = (String) m_Address.get("DISTRICT");
		String provinceid = (String) m_Address.get("PROVINCEID");
		String cityid = (String) m_Address.get("CITYID");
		String districtid = (String) m_Address.get("DISTRICTID");
		// ID is present only if the passed-in address had one; otherwise null goes to the helper.
		String id = (String) m_Address.get("ID");

		// Checks stop at the first failure in this order: region chosen, phone non-empty, phone
		// accepted by isValidMobile, name, address; a chosen region with a phone that
		// isValidMobile rejects stops at the third check before the name is looked at.
		if (ExpressUtils.isEmptyString(province) || ExpressUtils.isEmptyString(city)
				|| ExpressUtils.isEmptyString(district)) {
			AvqUtils.context.showShortToast(this, "还未选择省市");
		} else if (inputTel.length() == 0) {
			AvqUtils.context.showShortToast(this, "请输入电话号码");
		} else if (!ExpressUtils.isValidMobile(inputTel)) {
			AvqUtils.context.showShortToast(this, "手机号码格式不正确");
		} else if (inputName.length() == 0) {
			AvqUtils.context.showShortToast(this, "请输入姓名");
		} else if (inputAddress.length() == 0) {
			AvqUtils.context.showShortToast(this, "请输入详细送件地址");
		} else {
			AddressDBHelper.get().insertReceiptAddress(id, province, provinceid, city, cityid, district, districtid,
					inputAddress, inputName, inputTel);
			// RESULT_OK is set only after the insert call returns.
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * Two modes chosen from the "EDITSTATE" extra; they change only the title and the prefill.
	 */
	private enum ReceiptAddressState {
		CTEATE, EDIT;
	}
}
