package com.quavetia.express.httprequest;

import com.syroro.library.utils.operation.HttpOperation;
import com.quavetia.express.http.ExpressHttpOperation;

/**
 * Holds one operation for its callback; subclasses name its URL in getOperation and fill its
 * parameters through their setters.
 */
public class ExpressHttpRequest {

	protected static final String API_URL = "http://express.example/api.php?mode=api&code=";

	protected ExpressHttpOperation http;

	public ExpressHttpRequest(HttpOperation.HttpOperationCallback callback) {
		http = new ExpressHttpOperation();
		http.setCallback(callback);
	}

	public ExpressHttpOperation getOperation() {
		return http;
	}
}
