/*
 * Wraps a JSON reply, keeping both the raw text and a map parsed from it once in the constructor;
 * the subclasses read their own keys from that map. If parsing throws or gives null, an empty map
 * is put in its place, so key lookups return null and getResult returns -1 instead of throwing.
 */
package com.quavetia.express.httpresponse;

import com.syroro.library.utils.AvqUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ExpressHttpResponse {
	private static final String KEY_RESULT = "resultcode";
	private static final String KEY_MSG = "msg";
	private static final String KEY_RESPONSE = "response";
	
	
	public static final int SUCCESS = 0;

	private String m_responseJson = "";// 储存Json字符串
	/**
	 * Never null after construction. Subclasses read keys from it directly through this protected
	 * field.
	 */
	protected Map m_response;

	public ExpressHttpResponse(String json) {
		m_responseJson = json;
		try {
			// A JSONException is swallowed here; the null check below then supplies an empty map.
			m_response = AvqUtils.json.parseMapFromJson(json);
		} catch (JSONException e) {

		}

		if (m_response == null) {
			m_response = new HashMap();
		}
	}

	public int getResult() {
		String resultString = (String) m_response.get(KEY_RESULT);

		int i;
		// A missing key and non-numeric text both give -1, which cannot be mistaken for SUCCESS
		// (0). For example, "0" gives 0 and "abc" gives -1.
		if (resultString == null) {
			i = -1;
		} else {
			try {
				i = Integer.parseInt(resultString);
			} catch (Exception e) {
				i = -1;
			}
		}

		return i;
	}

	public String getErrorMessage() {
		return (String) m_response.get(KEY_MSG);
	}

	public Object getResponseData() {
		return m_response.get(KEY_RESPONSE);
	}
	
	
	public String getResponseString(){
		return m_responseJson;
	}
}
