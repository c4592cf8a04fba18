/*
 * Sends one expressid parameter to the get_track code; the setter stores it on the inherited
 * operation, and getOperation sets the URL before returning that operation.
 */
package com.quavetia.express.httprequest;

import com.syroro.library.utils.operation.HttpOperation;
import com.quavetia.express.http.ExpressHttpOperation;

public class ExpressHttpRequestForSearch extends ExpressHttpRequest {

	public ExpressHttpRequestForSearch(HttpOperation.HttpOperationCallback callback) {
		super(callback);
	}

	public void setExpressid(String value) {
		http.setUrlParam("expressid", value);
	}

	@Override
	public ExpressHttpOperation getOperation() {
		http.setUrl(API_URL + "get_track");
		return http;
	}
}
