/*
 * Holds one place in a province, city and district hierarchy together with Pingy strings. It
 * round-trips through a flat JSON map and sorts by Pingy. The typed constructor fills only the
 * level named by its CityModelType. Every getter replaces null with "", so encodeToJson never puts
 * a null value into its map.
 */
package com.quavetia.express.model;

import com.syroro.library.utils.AvqUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 城市构造类
 * 
 */
public class CityModel implements Comparable<CityModel> {

	/**
	 * These keys name fields in this class's own JSON form and differ from any server keys.
	 * Changing one makes JSON written with the old key decode that field as empty.
	 */
	private static final String KEY_PROVINCE_NAME = "KEY_PROVINCE_NAME";
	private static final String KEY_PROVINCE_ID = "KEY_PROVINCE_ID";

	private static final String KEY_CITY_NAME = "KEY_CITY_NAME";
	private static final String KEY_CITY_ID = "KEY_CITY_ID";

	private static final String KEY_DISTRICT_NAME = "KEY_DISTRICT_NAME";
	private static final String KEY_DISTRICT_ID = "KEY_DISTRICT_ID";

	private static final String KEY_PINGY = "KEY_PINGY";
	private static final String KEY_PINGSHORT = "KEY_PINGSHORT";
	private String provinceName;
	private String provinceid;
	private String cityName;
	private String cityid;
	private String districtName;
	private String districtid;
	private String Pingy;// 拼音的全称，用来排序
	/**
	 * Encoded and decoded alongside Pingy, but compareTo does not use it.
	 */
	private String PingyShort;

	public static enum CityModelType {
		PROVINCE, CITY, DISTRICT
	}

	public CityModel() {
	}

	/**
	 * Only the name and id of the chosen level are set; the other levels stay null and read back
	 * as "". A null type throws NullPointerException at the switch. The default branch stores the
	 * pair as a province.
	 */
	public CityModel(String name, String id, CityModelType type) {
		switch (type) {
		case PROVINCE:
			this.provinceName = name;
			this.provinceid = id;
			break;
		case CITY:
			this.cityName = name;
			this.cityid = id;
			break;
		case DISTRICT:
			this.districtName = name;
			this.districtid = id;
			break;

		default:
			this.provinceName = name;
			this.provinceid = id;
			break;
		}
	}

	/**
	 * Public null-to-empty helper behind every name and id getter.
	 */
	public String getNotNullString(String str) {
		return str == null ? "" : str;
	}

	public String getProvinceName() {
		return getNotNullString(provinceName);
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getProvinceid() {
		return getNotNullString(provinceid);
	}

	public void setProvinceid(String provinceid) {
		this.provinceid = provinceid;
	}

	public String getCityName() {
		return getNotNullString(cityName);
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityid() {
		return getNotNullString(cityid);
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getDistrictName() {
		return getNotNullString(districtName);
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	public String getDistrictid() {
		return getNotNullString(districtid);
	}

	public void setDistrictid(String districtid) {
		this.districtid = districtid;
	}

	public String getPingy() {
		return Pingy == null ? "" : Pingy;
	}

	public void setPingy(String pingy) {
		Pingy = pingy;
	}

	public String getPingyShort() {
		return PingyShort == null ? "" : PingyShort;
	}

	public void setPingyShort(String pingyShort) {
		PingyShort = pingyShort;
	}

	/**
	 * Values come through the getters, so each one is a non-null string. If conversion throws, the
	 * stack trace is printed and "" is returned.
	 */
	public String encodeToJson() {
		Map map = new HashMap();
		map.put(KEY_PROVINCE_NAME, getProvinceName());
		map.put(KEY_PROVINCE_ID, getProvinceid());
		map.put(KEY_CITY_NAME, getCityName());
		map.put(KEY_CITY_ID, getCityid());
		map.put(KEY_DISTRICT_NAME, getDistrictName());
		map.put(KEY_DISTRICT_ID, getDistrictid());
		map.put(KEY_PINGY, getPingy());
		map.put(KEY_PINGSHORT, getPingyShort());
		String json = "";
		try {
			json = AvqUtils.json.toStringFromMap(map);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Never returns null. A failed parse leaves a model whose getters all return "". A stored
	 * value that is not a String throws ClassCastException, which is not caught here.
	 */
	public static CityModel decodeFromJson(String json) {
		CityModel model = new CityModel();
		Map map = null;
		try {
			map = AvqUtils.json.parseMapFromJson(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (map != null) {
			model.setProvinceName((String) (map.get(KEY_PROVINCE_NAME)));
			model.setProvinceid((String) (map.get(KEY_PROVINCE_ID)));

			model.setCityName((String) (map.get(KEY_CITY_NAME)));
			model.setCityid((String) (map.get(KEY_CITY_ID)));

			model.setDistrictName((String) (map.get(KEY_DISTRICT_NAME)));
			model.setDistrictid((String) (map.get(KEY_DISTRICT_ID)));

			model.setPingy((String) (map.get(KEY_PINGY)));
			model.setPingyShort((String) (map.get(KEY_PINGSHORT)));
		}
		return model;
	}

	@Override
	public int compareTo(CityModel another) {
		// Orders by Pingy alone using String.compareTo. Models with no Pingy compare as "" and
		// sort before all others, and models with equal Pingy compare as 0. A null argument throws
		// NullPointerException.
		return this.getPingy().compareTo(another.getPingy());
	}

	@Override
	public String toString() {
		return "CityModel [provinceName=" + provinceName + ", provinceid="
				+ provinceid + ", cityName=" + cityName + ", cityid=" + cityid
				+ ", districtName=" + districtName + ", districtid="
				+ districtid + ", Pingy=" + Pingy + ", PingyShort="
				+ PingyShort + "]";
	}

}
