/*
 * Sends mobile, alipayaccount and alipayaccountname form parameters to the bind_alipay code; each
 * setter stores one parameter on the inherited operation, and getOperation sets the URL just
 * before handing it out.
 */
package com.quavetia.express.httprequest;

import com.syroro.library.utils.operation.HttpOperation;
import com.quavetia.express.http.ExpressHttpOperation;

public class ExpressHttpRequestForPromotionBindingAlipay extends ExpressHttpRequest {

	public ExpressHttpRequestForPromotionBindingAlipay(HttpOperation.HttpOperationCallback callback) {
		super(callback);
	}

	public void setMobile(String value) {
		http.setUrlParam("mobile", value);
	}

	public void setAlipayAccount(String value) {
		http.setUrlParam("alipayaccount", value);
	}

	public void setAlipayAccountName(String value) {
		http.setUrlParam("alipayaccountname", value);
	}

	@Override
	public ExpressHttpOperation getOperation() {
		http.setUrl(API_URL + "bind_alipay");
		return http;
	}
}
