/*
 * Lets the user add a new pickup address or edit an existing one. initExtra reads the edit flag
 * and a serialized address map from the intent, and it must run before initUIListener, which sets
 * the title and fills the form from them. The province row opens ProvinceSelectedActivity for a
 * result, and onActivityResult merges the chosen region into the shared m_SourceAddress map. On
 * confirm, addSourceAddress checks the form, writes the address through AddressDBHelper and
 * returns the serialized map to the caller.
 */
package com.quavetia.express.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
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

public class SourceAddressActivity extends ExpressMainActivity implements View.OnClickListener
{
	/**
	 * Request code passed to gotoActivityForResult when opening province selection, and matched
	 * again in onActivityResult.
	 */
	private final static int REQUESTCODE_GETSOURCEPROVINCE = 0x100;
	
	/**
	 * Mode of the screen; it decides the title text and whether the form is filled from the
	 * incoming map.
	 */
	private enum AddSourceAddressState
	{
		// 新增
		CTEATE,
		// 编辑
		EDIT
	}

	/**
	 * Starts as CTEATE and is set by initExtra from the EDITSTATE extra.
	 */
	private AddSourceAddressState m_state = AddSourceAddressState.CTEATE;
	/**
	 * Address fields keyed by upper-case names such as PROVINCE, CITYID, ADDRESS and ID. It is
	 * filled from the intent, updated by the province picker and on confirm, then serialized back
	 * as the result.
	 */
	private Map m_SourceAddress;

	private RelativeLayout m_rlChooseProvince;
	private TextView m_tvChoosedProvince;
	private CheckBox m_cbCheckDefault;
	private EditText m_edtInputAddress;

	// ----------------------------------------------------------------------
	/** 顶部导航条Left按钮响应函数 */
	// ----------------------------------------------------------------------
	@Override
	public void onClickLeft(View v)
	{
		// Closes without calling setResult, so the caller gets no RESULT_OK or address.
		super.onBackPressed();
	}

	// ----------------------------------------------------------------------
	/** 顶部导航条Right按钮响应函数 */
	// ----------------------------------------------------------------------
	@Override
	public void onClickRight(View v)
	{
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Order matters: initUIListener reads m_state and m_SourceAddress, which initExtra sets.
		initExtra();
		initUIListener();
	}

	private void initExtra()
	{
		boolean isEdit = getIntent().getBooleanExtra("EDITSTATE", false);
		m_state = isEdit ? AddSourceAddressState.EDIT : AddSourceAddressState.CTEATE;
		// An unparsable or missing ADDRESS extra yields null, which is replaced by an empty map so
		// later get and put calls need no null checks.
		m_SourceAddress = ExpressUtils.getMapFromString(getIntent().getStringExtra("ADDRESS"));
		if (m_SourceAddress == null)
		{
			m_SourceAddress = new HashMap();
		}
	}

	private void initUIListener()
	{
		// inflater, contentView and navigationBar are inherited from ExpressMainActivity; this
		// layout goes into the base screen's content area.
		View rootView = inflater.inflate(R.layout.rootview_sourceaddress, null);
		contentView.addView(rootView);

		if (m_state == AddSourceAddressState.CTEATE)
		{
			navigationBar.setTitle("新增取件地址");
		}
		else
		{
			navigationBar.setTitle("编辑取件地址");
		}
		navigationBar.getRightButton().setVisibility(View.GONE);
		navigationBar.getLeftButton().setVisibility(View.VISIBLE);

		/* 顶部导航栏 END */

		m_rlChooseProvince = (RelativeLayout) rootView.findViewById(R.id.rlChooseProvince);
		m_tvChoosedProvince = (TextView) rootView.findViewById(R.id.tvChoosedProvince);
		m_cbCheckDefault = (CheckBox) rootView.findViewById(R.id.cbCheckDefault);
		m_edtInputAddress = (EditText) rootView.findViewById(R.id.edtInputAddress);

		// Both the province row and the confirm button are routed to onClick by view id.
		m_rlChooseProvince.setOnClickListener(this);
		rootView.findViewById(R.id.btnConfirm).setOnClickListener(this);

		if (m_state == AddSourceAddressState.EDIT && m_SourceAddress != null)
		{
			m_tvChoosedProvince.setText(ExpressUtils.getCityDisplayString(m_SourceAddress));
			m_edtInputAddress.setText((String) m_SourceAddress.get("ADDRESS"));
			// ISDEFAULTADDRESS is stored as text and parsed to int; any value above zero checks
			// the box, e.g. "1" is checked and "0" is not.
			m_cbCheckDefault.setChecked(ExpressUtils.getIntValue((String) m_SourceAddress.get("ISDEFAULTADDRESS")) > 0 ? true : false);
		}
	}

	// ----------------------------------------------------------------------
	/** 处理Activity返回事件 */
	// ----------------------------------------------------------------------

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled picker leaves the map and the region label unchanged.
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
			case REQUESTCODE_GETSOURCEPROVINCE:
			{
				if (m_SourceAddress == null)
				{
					m_SourceAddress = new HashMap();
				}

				// The picker returns a JSON CityModel under CITYMODEL; its three names and three
				// ids overwrite the matching map keys, so a later confirm saves the new region.
				String strCityMode = data.getStringExtra("CITYMODEL");
				CityModel mode = CityModel.decodeFromJson(strCityMode);
				m_SourceAddress.put("PROVINCE", mode.getProvinceName());
				m_SourceAddress.put("PROVINCEID", mode.getProvinceid());
				m_SourceAddress.put("CITY", mode.getCityName());
				m_SourceAddress.put("CITYID", mode.getCityid());
				m_SourceAddress.put("DISTRICT", mode.getDistrictName());
				m_SourceAddress.put("DISTRICTID", mode.getDistrictid());
				
				// The label is rebuilt from the map, so it shows the newly merged region.
				m_tvChoosedProvince.setText(ExpressUtils.getCityDisplayString(m_SourceAddress));

				break;
			}
			}
		}
	}

	// ----------------------------------------------------------------------
	/** 处理点击事件 */
	// ----------------------------------------------------------------------
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.rlChooseProvince:
		{
			Intent intent = new Intent(this, ProvinceSelectedActivity.class);
			gotoActivityForResult(intent, REQUESTCODE_GETSOURCEPROVINCE);
			break;
		}
		case R.id.btnConfirm:
			addSourceAddress();
			break;
		}

	}

	// ----------------------------------------------------------------------
	/** 注册取件地址 */
	// ----------------------------------------------------------------------
	private void addSourceAddress()
	{
		// The typed address is put into the map before validation, so it stays in the map even
		// when a check below returns early.
		String strAddress = m_edtInputAddress.getText().toString();
		m_SourceAddress.put("ADDRESS", strAddress);
				
		String strProvince = (String) m_SourceAddress.get("PROVINCE");
		String strCity = (String) m_SourceAddress.get("CITY");
		String strDistrict = (String) m_SourceAddress.get("DISTRICT");
		
		String strProvinceid = (String) m_SourceAddress.get("PROVINCEID");
		String strCityid = (String) m_SourceAddress.get("CITYID");
		String strDistrictid = (String) m_SourceAddress.get("DISTRICTID");
		
		// ID is only present when the map came in through the intent; for a new address it is null
		// when passed to insertSourceAddress.
		String strId = (String) m_SourceAddress.get("ID");

		// Only the region names are checked, not their ids; a missing name keeps the screen open
		// with a toast.
		if (ExpressUtils.isEmptyString(strProvince)
				|| ExpressUtils.isEmptyString(strCity)
				|| ExpressUtils.isEmptyString(strDistrict))
		{
			AvqUtils.context.showShortToast(this, "还未选择省市");
			return;
		}

		// Only an empty string is rejected; text made only of spaces passes.
		if (strAddress.length() == 0)
		{
			AvqUtils.context.showShortToast(this, "请输入详细取件地址");
			return;
		}

		boolean isDefaultAddress = m_cbCheckDefault.isChecked();
		AddressDBHelper.get().insertSourceAddress(strId,strProvince,strProvinceid,strCity,strCityid,strDistrict,strDistrictid,strAddress, isDefaultAddress);

		Intent intent = new Intent();
		// The updated map is returned under the same ADDRESS key that initExtra reads on the way
		// in.
		intent.putExtra("ADDRESS", ExpressUtils.toString(m_SourceAddress));
		setResult(RESULT_OK, intent);
		finish();
	}

}
