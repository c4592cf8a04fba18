/*
 * Parses a tracking reply. getStatus turns the "response" array into ExpressStatus steps. The mail
 * number and vendor code sit at the top level of the reply, so they are read straight from the
 * parsed map.
 */
package com.quavetia.express.httpresponse;

import com.quavetia.express.model.ExpressStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExpressHttpResponseForSearch extends ExpressHttpResponse {

	private static final String KEY_ACCEPTTIME = "acceptTime";
	private static final String KEY_SCANTYPE = "scanType";
	private static final String KEY_ACCEPTADDRESS = "acceptAddress";
	private static final String KEY_REMARK = "remark";

	private static final String KEY_MAILNO = "mailNo";
	private static final String KEY_VENDOR = "kd_com";

	public ExpressHttpResponseForSearch(String json) {
		super(json);
	}

	@SuppressWarnings("rawtypes")
	public List<ExpressStatus> getStatus() {
		List<ExpressStatus> temp = new ArrayList<ExpressStatus>();
		try {
			List<Map> data = (List<Map>) getResponseData();
			// A null response skips the loop and falls through to the empty list. A response that
			// is not a list throws at the cast, which also ends in the empty list.
			if (data != null) {
				for (Map map : data) {
					ExpressStatus status = new ExpressStatus();

					status.setAcceptAddress((String) map
							.get(KEY_ACCEPTADDRESS));
					status.setAcceptTime((String) map.get(KEY_ACCEPTTIME));
					status.setScantype((String) map.get(KEY_SCANTYPE));
					status.setRemark((String) map.get(KEY_REMARK));

					temp.add(status);
				}

				// Both returns hand back the same list. An exception partway through yields the
				// steps parsed before it.
				return temp;
			}
		} catch (Exception e) {
		}
		return temp;
	}

	public String getMailNo() {
		// Read from the top level of the reply, not from inside the "response" array.
		return (String) m_response.get(KEY_MAILNO);
	}

	public String getVendorName() {
		return (String) m_response.get(KEY_VENDOR);
	}
}
