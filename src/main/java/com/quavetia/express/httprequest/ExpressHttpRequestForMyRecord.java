/*
 * Points the operation at the my_order code; it adds no parameters beyond the uuid and phonenum
 * that ExpressHttpOperation sets on every request.
 */
package com.quavetia.express.httprequest;

import com.syroro.library.utils.operation.HttpOperation;
import com.quavetia.express.http.ExpressHttpOperation;

public class ExpressHttpRequestForMyRecord extends ExpressHttpRequest {

	public ExpressHttpRequestForMyRecord(HttpOperation.HttpOperationCallback callback) {
		super(callback);
	}

	@Override
	public ExpressHttpOperation getOperation() {
		http.setUrl(API_URL + "my_order");
		return http;
	}
}
