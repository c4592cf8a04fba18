/*
 * Holds a resolved position: province, city and district names plus coordinates. Null names read
 * back as "", and positions are compared by those names alone. encodeToJson and decodeFromJson
 * round-trip it through a flat JSON map, with the coordinates stored as decimal strings.
 */
package com.quavetia.express.model;

import com.syroro.library.utils.AvqUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 位置信息
 * 
 */
public class LocationModel {
	private String province;
	private String city;
	private String district;
	private double latitude;// 纬度(y)
	private double longitude;// 经度(x)
	private static final String KEY_PROVINCE = "KEY_PROVINCE";
	private static final String KEY_CITY = "KEY_CITY";
	private static final String KEY_DISTRICT = "KEY_DISTRICT";
	private static final String KEY_LAT = "KEY_LAT";
	private static final String KEY_LNG = "KEY_LNG";

	public String getProvince() {
		return province == null ? "" : province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city == null ? "" : city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district == null ? "" : district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * 获取显示的位置e.g.北京市
	 */
	public String getCityDescription() {
		String cityDescription = getCity();
		return cityDescription;
	}

	/**
	 * 判断两个LocationModel是否一样
	 */
	public boolean isSameAs(LocationModel model) {
		// Coordinates are ignored. Province and city must match and be non-empty, while district
		// must match but may be empty on both sides. For example, two models with province "A" and
		// city "" are not the same. A null argument throws NullPointerException.
		return getProvince().equals(model.getProvince())
				&& !getProvince().equals("")
				&& getCity().equals(model.getCity()) && !getCity().equals("")
				&& getDistrict().equals(model.getDistrict());
	}

	/**
	 * 封装成json数据
	 */
	public String encodeToJson() {

		Map temp = new HashMap();
		temp.put(KEY_PROVINCE, province == null ? "" : province);
		temp.put(KEY_CITY, city == null ? "" : city);
		temp.put(KEY_DISTRICT, district == null ? "" : district);
		// String.valueOf keeps the full double, so 39.9 becomes "39.9" and Double.parseDouble in
		// decodeFromJson reads back the same value.
		temp.put(KEY_LAT, String.valueOf(latitude));
		temp.put(KEY_LNG, String.valueOf(longitude));
		String json = null;
		try {
			json = AvqUtils.json.toStringFromMap(temp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 解码LocationModel
	 */
	public static LocationModel decodeFromJson(String json) {
		// Returns null for null input or a failed parse, unlike CityModel.decodeFromJson, which
		// always returns a model.
		LocationModel model = null;
		if (json != null) {
			Map temp = null;
			try {
				temp = AvqUtils.json.parseMapFromJson(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (temp != null) {
				model = new LocationModel();
				model.setProvince((String) temp.get(KEY_PROVINCE));
				model.setCity((String) temp.get(KEY_CITY));
				model.setDistrict((String) temp.get(KEY_DISTRICT));
				// A missing KEY_LAT or KEY_LNG makes toString() throw NullPointerException, and
				// non-numeric text throws NumberFormatException. Neither is caught here.
				model.setLatitude(Double.parseDouble(temp.get(KEY_LAT)
						.toString()));
				model.setLongitude(Double.parseDouble(temp.get(KEY_LNG)
						.toString()));
			}
		}
		return model;
	}

}
