package com.quavetia.express.http;

import com.syroro.library.utils.operation.HttpOperation;
import com.quavetia.express.util.ExpressUtils;

/**
 * The HttpOperation every request of the app goes through. The app's URLs already carry mode and
 * code, so parameters travel as a POST form, and each request tells the server which device and
 * which phone number it comes from.
 */
public class ExpressHttpOperation extends HttpOperation {

	public ExpressHttpOperation() {
		super();
		setMethod(HttpRequestMethod.POST);
		setUrlParam("uuid", ExpressUtils.getUUID());
		setUrlParam("phonenum", ExpressUtils.getPhoneNum());
	}
}
