/*
 * Fetches an XML document over HTTP and walks it event by event with a pull parser, reading the
 * element name at each start tag. The connection is released in a finally block whether parsing
 * finishes or throws.
 */
package com.library.utils.sample;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class AdXmlParser {

	private final static String TAG_AD = "Ad";
	private final static String TAG_BANNERLINK = "bannerLink";
	private final static String TAG_BANNERVERSION = "bannerVersion";
	private final static String TAG_BANNERPROVIDER = "bannerProvider";
	private final static String TAG_SPLASHLINK = "splashLink";
	private final static String TAG_SPLASHVERSION = "splashVersion";
	private final static String TAG_SPLASHPROVIDER = "splashProvider";

	public List<FreightBean> parse(String urlPath) throws Exception {
		URL url = new URL(urlPath);

		HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
		try {
			// 10 * 1000 gives a limit of 10,000 ms, which applies only to establishing the
			// connection.
			httpURLConnection.setConnectTimeout(10 * 1000);

			XmlPullParserFactory xmlPullParsFact = XmlPullParserFactory.newInstance();
			mXpp = xmlPullParsFact.newPullParser();
			// getInputStream sends the request, and the parser decodes the response body as UTF-8.
			mXpp.setInput(httpURLConnection.getInputStream(), "UTF-8");
			// The walk begins at START_DOCUMENT, and next() runs at the end of each pass, so the
			// loop stops once END_DOCUMENT is reached.
			int event = mXpp.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				String name = mXpp.getName();
				switch (event) {

				case XmlPullParser.START_TAG:
					if (!TAG_AD.equals(name)) {

					}
					else if (!TAG_BANNERLINK.equals(name)) {

					} else if (!TAG_BANNERVERSION.equals(name)) {

					} else if (!TAG_BANNERPROVIDER.equals(name)) {

					} else if (!TAG_SPLASHLINK.equals(name)) {

					} else if (!TAG_SPLASHVERSION.equals(name)) {

					} else if (!TAG_SPLASHPROVIDER.equals(name)) {

					}

					break;
				}
				event = mXpp.next();
			}

		} finally {
			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
		}

		return new ArrayList<FreightBean>();
	}

	/**
	 * Holds the parser created by the most recent call to parse, replacing any earlier one.
	 */
	private XmlPullParser mXpp;

	public class FreightBean {

	}
}
