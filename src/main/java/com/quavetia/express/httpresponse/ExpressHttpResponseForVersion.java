/*
 * Reads version-check fields from the top level of the reply and compares the advertised version
 * with the installed app's version name. ExpressUtils.getDoubleValue turns both into doubles,
 * which are then compared numerically.
 */
package com.quavetia.express.httpresponse;

import com.syroro.library.utils.AvqUtils;
import com.syroro.library.utils.ContextUtils;
import com.quavetia.express.util.ExpressUtils;

public class ExpressHttpResponseForVersion extends ExpressHttpResponse {

	private static final String KEY_VERSION = "version";
	private static final String KEY_URL = "download";
	/**
	 * Same key as the base class's message key, so getVersionMessage and getErrorMessage return
	 * the same value.
	 */
	private static final String KEY_VERSIONMESSAGE = "msg";

	public ExpressHttpResponseForVersion(String json) {
		super(json);
	}

	public String getUpdatedVersion() {
		String updatedversion = (String) m_response.get(KEY_VERSION);
		return updatedversion;
	}

	public String getDownloadUrl() {
		String url = (String) m_response.get(KEY_URL);
		return url;
	}

	public String getVersionMessage() {
		String msg = (String) m_response.get(KEY_VERSIONMESSAGE);
		return msg;

	}

	public boolean hasNewVersion() {
		double currentVersion = ExpressUtils.getDoubleValue(AvqUtils.context
				.getVersionName(ContextUtils.getInstance()
						.getApplicationContext()));
		double newVersion = ExpressUtils.getDoubleValue(getUpdatedVersion());
		// A value of 0 on either side reports no update. Otherwise only a strictly higher number
		// counts; for example, 1.2 installed and 1.3 advertised gives true.
		return currentVersion != 0 && newVersion != 0
				&& newVersion > currentVersion;
	}
}
