/*
 * Sends the from-city id, to-city id and weight to the get_quote code: each setter stores one form
 * parameter on the inherited operation, and getOperation sets the URL before handing the operation
 * out.
 */
package com.quavetia.express.httprequest;

import com.syroro.library.utils.operation.HttpOperation;
import com.quavetia.express.http.ExpressHttpOperation;

public class ExpressHttpRequestForBookingFirstStep extends ExpressHttpRequest {

	public ExpressHttpRequestForBookingFirstStep(HttpOperation.HttpOperationCallback callback) {
		super(callback);
	}

	public void setFromcityid(String value) {
		http.setUrlParam("fromcityid", value);
	}

	public void setTocityid(String value) {
		http.setUrlParam("tocityid", value);
	}

	public void setWeight(String value) {
		http.setUrlParam("weight", value);
	}

	@Override
	public ExpressHttpOperation getOperation() {
		http.setUrl(API_URL + "get_quote");
		return http;
	}
}
