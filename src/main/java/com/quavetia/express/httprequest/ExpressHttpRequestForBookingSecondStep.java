/*
 * Carries a booking to the add_order code: the vendor and price ids, the sending and receiving
 * province, city and district ids, the weight, the mobile and send address, and the receipt
 * person, phone and address. Each setter stores one form parameter on the inherited operation;
 * nothing here checks that a value was given or is well formed.
 */
package com.quavetia.express.httprequest;

import com.syroro.library.utils.operation.HttpOperation;
import com.quavetia.express.http.ExpressHttpOperation;

public class ExpressHttpRequestForBookingSecondStep extends ExpressHttpRequest {

	public ExpressHttpRequestForBookingSecondStep(HttpOperation.HttpOperationCallback callback) {
		super(callback);
	}

	public void setVendorid(String value) {
		http.setUrlParam("vendorid", value);
	}

	public void setPriceid(String value) {
		http.setUrlParam("priceid", value);
	}

	public void setFromprovinceid(String value) {
		http.setUrlParam("fromprovinceid", value);
	}

	public void setFromcityid(String value) {
		http.setUrlParam("fromcityid", value);
	}

	public void setFromdistrictid(String value) {
		http.setUrlParam("fromdistrictid", value);
	}

	public void setToprovinceid(String value) {
		http.setUrlParam("toprovinceid", value);
	}

	public void setTocityid(String value) {
		http.setUrlParam("tocityid", value);
	}

	public void setTodistrictid(String value) {
		http.setUrlParam("todistrictid", value);
	}

	public void setWeight(String value) {
		http.setUrlParam("weight", value);
	}

	public void setMobile(String value) {
		http.setUrlParam("mobile", value);
	}

	public void setSendaddress(String value) {
		http.setUrlParam("sendaddress", value);
	}

	public void setReceiptperson(String value) {
		http.setUrlParam("receiptperson", value);
	}

	public void setReceiptphone(String value) {
		http.setUrlParam("receiptphone", value);
	}

	public void setReceiptaddress(String value) {
		http.setUrlParam("receiptaddress", value);
	}

	@Override
	public ExpressHttpOperation getOperation() {
		// The URL is set only here, not in the constructor, so the operation should be taken
		// through this method before it runs.
		http.setUrl(API_URL + "add_order");
		return http;
	}
}
