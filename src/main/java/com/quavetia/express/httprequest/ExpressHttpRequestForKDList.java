/*
 * Sets up the request for the courier company list. getOperation points the inherited http
 * operation at a fixed endpoint and returns that same object. The callback passed in goes to the
 * superclass.
 */
package com.quavetia.express.httprequest;

import com.syroro.library.utils.operation.HttpOperation;
import com.quavetia.express.http.ExpressHttpOperation;

public class ExpressHttpRequestForKDList extends ExpressHttpRequest {

	public ExpressHttpRequestForKDList(HttpOperation.HttpOperationCallback callback) {
		super(callback);
	}
	
	@Override
	public ExpressHttpOperation getOperation() {
		super.http.setUrl("http://kdservice.example/api.php?mode=api&code=get_kdcom");
		return super.http;
	}

}
