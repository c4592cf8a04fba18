/*
 * Points the operation at the get_promotion code, with no parameters of its own beyond the uuid
 * and phonenum every ExpressHttpOperation carries.
 */
package com.quavetia.express.httprequest;

import com.syroro.library.utils.operation.HttpOperation;
import com.quavetia.express.http.ExpressHttpOperation;

public class ExpressHttpRequestForPromotionStatus extends ExpressHttpRequest {

	public ExpressHttpRequestForPromotionStatus(HttpOperation.HttpOperationCallback callback) {
		super(callback);
	}

	@Override
	public ExpressHttpOperation getOperation() {
		http.setUrl(API_URL + "get_promotion");
		return http;
	}
}
