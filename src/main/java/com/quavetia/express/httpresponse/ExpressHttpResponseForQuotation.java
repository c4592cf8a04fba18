/*
 * Builds one ExpressQuotation per element of the reply's "response" array. It maps server keys
 * onto model fields, for example kd_com to the vendor id and expressName to the vendor name.
 * Exceptions are swallowed: a missing response gives an empty list, and a failing element cuts the
 * list off at that point. Weight is not read here, so these quotations keep a null weight, and the
 * price stays a raw string.
 */
package com.quavetia.express.httpresponse;

import com.quavetia.express.model.ExpressQuotation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExpressHttpResponseForQuotation extends ExpressHttpResponse {
	private static final String KEY_PRICE_ID = "price_id";
	private static final String KEY_VENDORNAME = "expressName";
	private static final String KEY_TOTAL_PRICE = "price";
	private static final String KEY_VENDORID = "kd_com";
	private static final String KEY_FROMCITYID = "fromcity_id";
	private static final String KEY_TOCITYID = "tocity_id";
	private static final String KEY_KDLOGO = "kdlogo";

	public ExpressHttpResponseForQuotation(String json) {
		super(json);
	}

	@SuppressWarnings("rawtypes")
	public List<ExpressQuotation> getExpressQuotation() {
		List<ExpressQuotation> temp = new ArrayList<ExpressQuotation>();
		try {
			// A null response throws NullPointerException in the for-each, and the catch returns
			// the empty list.
			List<Map> data = (List<Map>) getResponseData();
			ExpressQuotation model;
			for (Map map : data) {
				model = new ExpressQuotation();
				// Each value must be a String. Any other type throws ClassCastException, and the
				// list is returned holding only the earlier elements.
				model.setPriceid((String) map.get(KEY_PRICE_ID));
				model.setTotalprice((String) map.get(KEY_TOTAL_PRICE));

				model.setVendorId((String) map.get(KEY_VENDORID));
				model.setVendorName((String) map.get(KEY_VENDORNAME));
				model.setFromcityid((String) map.get(KEY_FROMCITYID));
				model.setTocityid((String) map.get(KEY_TOCITYID));
				model.setKdlogo((String) map.get(KEY_KDLOGO));

				temp.add(model);
			}
		} catch (Exception e) {

		}

		return temp;

	}

}
