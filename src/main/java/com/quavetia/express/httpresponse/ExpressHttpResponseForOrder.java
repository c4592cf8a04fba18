/*
 * Copies the order id and express id from the reply's "response" object into an ExpressOrder. If
 * the response is missing or not a map, the exception is swallowed and a blank ExpressOrder is
 * returned. If the second cast fails, the order id set before it is kept.
 */
package com.quavetia.express.httpresponse;

import com.quavetia.express.model.ExpressOrder;

import java.util.Map;

public class ExpressHttpResponseForOrder extends ExpressHttpResponse {
	private static final String KEY_ORDER_ID = "order_id";
	private static final String KEY_EXPRESS_ID = "express_id";

	public ExpressHttpResponseForOrder(String json) {
		super(json);
	}

	@SuppressWarnings("rawtypes")
	public ExpressOrder getExpressOrder() {
		ExpressOrder model = new ExpressOrder();
		try {
			Map map = (Map) getResponseData();
			model.setOrderid((String) map.get(KEY_ORDER_ID));
			model.setExpressid((String) map.get(KEY_EXPRESS_ID));
		} catch (Exception e) {

		}

		return model;
	}

}
