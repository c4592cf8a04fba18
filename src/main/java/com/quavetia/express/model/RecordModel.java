/*
 * Holds one shipment record as plain strings and turns its numeric status into a display label and
 * a track icon. encodeToString writes every field into a flat JSON object through AvqUtils.json,
 * and decodeFromString reads it back. Both directions use the same KEY_ constants, so changing a
 * key changes how records are both written and read. Status text and status icon each parse the
 * same status string independently.
 */
package com.quavetia.express.model;

import com.syroro.library.utils.AvqUtils;
import com.quavetia.express.R;
import com.quavetia.express.util.ExpressUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class RecordModel {

	private String price;
	private String fromProvince;
	private String toProvince;
	private String status;
	private String createTime;
	private String sourceAddress;
	private String receipt;
	private String receiptMobile;
	private String receiptAddress;
	private String mailNo;

	/**
	 * JSON keys for the stored record. decodeFromString looks values up by these exact names, so
	 * data saved under an older key would decode as null.
	 */
	private static final String KEY_PRICE = "price";
	private static final String KEY_FROMPROVINCE = "SenderProvinceName";
	private static final String KEY_TOPROVINCE = "acceptManProvinceName";
	private static final String KEY_SOURCEADDRESS = "get_address";
	private static final String KEY_RECEIPT = "send_toname";
	private static final String KEY_RECEIPTMOBILE = "acceptManMobile";
	private static final String KEY_RECEIPTADDRESS = "to_address";
	private static final String KEY_STATUS = "state";
	private static final String KEY_CREATETIME = "create_time";
	private static final String KEY_MAILNO = "mailNo";

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getFromProvince() {
		return fromProvince;
	}

	public void setFromProvince(String fromProvince) {
		this.fromProvince = fromProvince;
	}

	public String getToProvince() {
		return toProvince;
	}

	public void setToProvince(String toProvince) {
		this.toProvince = toProvince;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getMailNo() {
		return mailNo;
	}

	public void setMailNo(String mailNo) {
		this.mailNo = mailNo;
	}

	/**
	 * Parses status with ExpressUtils.getIntValue and maps codes 0 to 9 to fixed labels. Codes 6
	 * and 7 share one label. Any other number falls to the default label. For example, status "8"
	 * gives the case 8 text.
	 */
	public String getStatusDescription() {
		String result;
		int status = ExpressUtils.getIntValue(getStatus());
		switch (status) {
		case 0:
			result = "创建订单失败";
			break;
		case 1:
			result = "等待回复";
			break;
		case 2:
			result = "等待取件";
			break;
		case 3:
			result = "拒绝取件";
			break;
		case 4:
			result = "取件成功";
			break;
		case 5:
			result = "取件失败";
			break;
		case 6:
			result = "派件途中";
			break;
		case 7:
			result = "派件途中";
			break;
		case 8:
			result = "签收成功";
			break;
		case 9:
			result = "签收失败";
			break;

		default:
			result = "未知状态";
			break;
		}
		return result;
	}

	/**
	 * Starts from icon_track_normal, which stays for 0 and any value outside 1 to 9. 1 gives
	 * orange, 2 gives blue, and 3 to 9 give green. For example, status "4" gives icon_track_green.
	 */
	public int getStatusResid() {
		int result = R.drawable.icon_track_normal;
		int status = ExpressUtils.getIntValue(getStatus());
		switch (status) {
		case 1:
			result = R.drawable.icon_track_orange;
			break;
		case 2:
			result = R.drawable.icon_track_blue;
			break;
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
			result = R.drawable.icon_track_green;
			break;

		default:
			break;
		}
		return result;
	}

	public String getSourceAddress() {
		return sourceAddress;
	}

	public void setSourceAddress(String sourceAddress) {
		this.sourceAddress = sourceAddress;
	}

	public String getReceipt() {
		return receipt;
	}

	public void setReceipt(String receipt) {
		this.receipt = receipt;
	}

	public String getReceiptMobile() {
		return receiptMobile;
	}

	public void setReceiptMobile(String receiptMobile) {
		this.receiptMobile = receiptMobile;
	}

	public String getReceiptAddress() {
		return receiptAddress;
	}

	public void setReceiptAddress(String receiptAddress) {
		this.receiptAddress = receiptAddress;
	}

	/**
	 * Null fields are still put into the map. On a JSONException the stack trace is printed and
	 * null is returned, so callers must handle a null string.
	 */
	public String encodeToString() {
		Map<String, Object> item = new HashMap<String, Object>();
		item.put(KEY_CREATETIME, this.getCreateTime());
		item.put(KEY_PRICE, this.getPrice());
		item.put(KEY_FROMPROVINCE, this.getFromProvince());
		item.put(KEY_TOPROVINCE, this.getToProvince());
		item.put(KEY_STATUS, this.getStatus());
		item.put(KEY_SOURCEADDRESS, this.getSourceAddress());
		item.put(KEY_RECEIPT, this.getReceipt());
		item.put(KEY_RECEIPTMOBILE, this.getReceiptMobile());
		item.put(KEY_RECEIPTADDRESS, this.getReceiptAddress());
		item.put(KEY_MAILNO, this.getMailNo());
		String result = null;
		try {
			result = AvqUtils.json.toStringFromMap(item);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Always returns a new non-null model. If parsing fails, item stays null and every field is
	 * left null.
	 */
	public static RecordModel decodeFromString(String record) {
		RecordModel result = new RecordModel();
		Map<String, Object> item = null;
		try {
			item = AvqUtils.json.parseMapFromJson(record);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (item != null) {
			// Each value is cast to String, so the JSON must hold string values under these keys.
			// A value of another type would throw ClassCastException.
			result.setCreateTime((String) item.get(KEY_CREATETIME));
			result.setPrice((String) item.get(KEY_PRICE));
			result.setFromProvince((String) item.get(KEY_FROMPROVINCE));
			result.setToProvince((String) item.get(KEY_TOPROVINCE));
			result.setStatus((String) item.get(KEY_STATUS));
			result.setSourceAddress((String) item.get(KEY_SOURCEADDRESS));
			result.setReceipt((String) item.get(KEY_RECEIPT));
			result.setReceiptMobile((String) item.get(KEY_RECEIPTMOBILE));
			result.setReceiptAddress((String) item.get(KEY_RECEIPTADDRESS));
			result.setMailNo((String) item.get(KEY_MAILNO));
		}
		return result;
	}
}
