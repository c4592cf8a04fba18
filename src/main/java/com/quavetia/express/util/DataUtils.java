/*
 * Thin pass-throughs to the cities database helper for province, city and district lists. It also
 * has a builder that turns a booking's sender map, receiver map and quotation into an ordered list
 * of labelled name-value pairs.
 */
package com.quavetia.express.util;

import com.quavetia.express.dbhelper.ExpressCitiesDBHelper;
import com.quavetia.express.model.CityModel;
import com.quavetia.express.model.ExpressQuotation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DataUtils {

	public static List<CityModel> getProvinces() {
		return ExpressCitiesDBHelper.get().getAllProvinces();
	}

	public static List<CityModel> getCities(String provinceid) {
		return ExpressCitiesDBHelper.get().getCityByProvinceid(provinceid);
	}

	public static List<CityModel> getDistricts(String provinceid, String cityid) {
		return ExpressCitiesDBHelper.get().getDistrictByProvinceidAndCityid(
				provinceid, cityid);
	}

	public static List<NameValuePair> getBookThirdStepData(Map source,
			Map destination, ExpressQuotation quotation) {

		// Pairs are added in display order. Null arguments are replaced with empty objects, so
		// absent keys give null values instead of failing. Values are read with the upper-case
		// keys PROVINCE, TEL, ADDRESS, NAME and PHONENUM.
		List<NameValuePair> temp = new ArrayList<NameValuePair>();

		if (source == null)
			source = new HashMap();
		if (destination == null)
			destination = new HashMap();
		if (quotation == null)
			quotation = new ExpressQuotation();

		temp.add(new BasicNameValuePair("快递公司", quotation.getVendorName()));
		temp.add(new BasicNameValuePair("参考价格", quotation.getDecimalTotalPrice()));
		temp.add(new BasicNameValuePair("出发", (String) source.get("PROVINCE")));
		temp.add(new BasicNameValuePair("到达", (String) destination
				.get("PROVINCE")));
		// Weight is shown as an upper bound, so a weight of 5 becomes "<= 5KG".
		temp.add(new BasicNameValuePair("重量", "<= " + quotation.getWeight()
				+ "KG"));

		temp.add(new BasicNameValuePair("发件人手机", (String) source.get("TEL")));
		temp.add(new BasicNameValuePair("取件地址", (String) source.get("ADDRESS")));

		temp.add(new BasicNameValuePair("收件人", (String) destination.get("NAME")));
		temp.add(new BasicNameValuePair("收件人手机", (String) destination
				.get("PHONENUM")));
		temp.add(new BasicNameValuePair("收件地址", (String) destination
				.get("ADDRESS")));

		return temp;
	}
}
