/*
 * Turns the "response" array of a reply into RecordModel objects, copying ten string fields from
 * each element map under the server's key names. Any exception in the loop is caught: the response
 * being missing or not a list, or a value not being a String. The list built so far is then
 * returned, so callers get an empty or partial list rather than an exception.
 */
package com.quavetia.express.httpresponse;

import com.quavetia.express.model.RecordModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExpressHttpResponseForMyRecord extends ExpressHttpResponse {
	private static final String KEY_CREATETIME = "create_time";
	private static final String KEY_PRICE = "price";
	private static final String KEY_TOPROVINCE = "acceptManProvinceName";
	private static final String KEY_FROMPROVINCE = "senderProvinceName";
	private static final String KEY_SOURCEADDRESS = "get_address";
	private static final String KEY_RECEIPT = "send_toname";
	private static final String KEY_RECEIPTMOBILE = "acceptManMobile";
	private static final String KEY_RECEIPTADDRESS = "to_address";
	private static final String KEY_STATUS = "state";
	private static final String KEY_MAILNO = "mailNo";

	public ExpressHttpResponseForMyRecord(String json) {
		super(json);
	}

	/**
	 * Elements parsed before a failing one stay in the result. For example, a bad third element
	 * returns the first two records.
	 */
	public List<RecordModel> getMyRecords() {
		List<RecordModel> temp = new ArrayList<RecordModel>();
		try {
			// A null response makes data.size() throw NullPointerException, which the catch below
			// turns into an empty list.
			List<Map> data = (List<Map>) getResponseData();
			int count = data.size();
			RecordModel model;
			for (Map map : data) {
				model = new RecordModel();
				// Every value is cast to String, so any value of another type throws
				// ClassCastException and ends the loop at this element.
				model.setCreateTime((String) map.get(KEY_CREATETIME));
				model.setPrice((String)map.get(KEY_PRICE));
				model.setStatus((String)map.get(KEY_STATUS));
				model.setFromProvince((String)map.get(KEY_FROMPROVINCE));
				model.setToProvince((String)map.get(KEY_TOPROVINCE));
				model.setSourceAddress((String)map.get(KEY_SOURCEADDRESS));
				model.setReceipt((String)map.get(KEY_RECEIPT));
				model.setReceiptMobile((String)map.get(KEY_RECEIPTMOBILE));
				model.setReceiptAddress((String)map.get(KEY_RECEIPTADDRESS));
				model.setMailNo((String)map.get(KEY_MAILNO));
				temp.add(model);
			}
		} catch (Exception e) {

		}

		return temp;
	}
}
