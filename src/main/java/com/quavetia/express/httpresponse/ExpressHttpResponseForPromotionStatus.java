/*
 * Reads the reply's result code itself as a promotion status. The constants below are compared
 * against getResult(), which gives -1 for a missing or non-numeric code.
 */
package com.quavetia.express.httpresponse;

public class ExpressHttpResponseForPromotionStatus extends ExpressHttpResponse {

	/**
	 * None of these values equals SUCCESS (0) or the -1 failure value.
	 */
	public static final int PROMOTIONSTATUS_PICK_NO_BOOKING = 6;
	public static final int PROMOTIONSTATUS_PICK_ALREADY_BOOKING = 3;
	public static final int PROMOTIONSTATUS_PICK_PROCESSING = 4;
	public static final int PROMOTIONSTATUS_PICK_SUCCESS = 5;

	public ExpressHttpResponseForPromotionStatus(String json) {
		super(json);
	}

	public int getPromotionStatus() {
		return getResult();
	}
}
