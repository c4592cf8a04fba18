/*
 * Holds one carrier's quote for a route and converts it to and from a flat JSON map. The class has
 * eight fields but only seven keys. kdlogo is not written, so a copy made by decodeFromString has
 * a null kdlogo. Unlike CityModel, the getters return raw fields that may be null.
 */
package com.quavetia.express.model;

import com.syroro.library.utils.AvqUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 报价结果
 * 
 */
public class ExpressQuotation {
	private String priceid;
	private String vendorName;
	private String vendorId;
	private String totalprice;
	private String weight;

	private String fromcityid;
	private String tocityid;
	private String kdlogo;
	private static final String KEY_PRICEID = "KEY_PRICEID";
	private static final String KEY_VENDORNAME = "KEY_VENDORNAME";
	private static final String KEY_TOTALPRICE = "KEY_TOTALPRICE";
	private static final String KEY_VENDORID = "KEY_VENDORID";

	private static final String KEY_WEIGHT = "KEY_WEIGHT";
	private static final String KEY_FROMCITYID = "KEY_FROMCITYID";
	private static final String KEY_TOCITYID = "KEY_TOCITYID";

	/**
	 * Null fields go into the map as null values; how they appear in the JSON depends on AvqUtils.
	 * Returns null when the conversion throws.
	 */
	public String encodeToString() {
		Map map = new HashMap();
		map.put(KEY_PRICEID, getPriceid());
		map.put(KEY_VENDORNAME, getVendorName());
		map.put(KEY_VENDORID, getVendorId());
		map.put(KEY_TOTALPRICE, getTotalprice());
		map.put(KEY_WEIGHT, getWeight());
		map.put(KEY_FROMCITYID, getFromcityid());
		map.put(KEY_TOCITYID, getTocityid());
		String result = null;
		try {
			result = AvqUtils.json.toStringFromMap(map);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Never returns null. A failed parse gives a model with every field null, and a non-String
	 * value throws ClassCastException without being caught.
	 */
	public static ExpressQuotation decodeFromString(String response) {
		ExpressQuotation model = new ExpressQuotation();
		Map map = null;
		try {
			map = AvqUtils.json.parseMapFromJson(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (map != null) {
			model.setPriceid((String) (map.get(KEY_PRICEID)));
			model.setVendorName((String) (map.get(KEY_VENDORNAME)));
			model.setVendorId((String) (map.get(KEY_VENDORID)));
			model.setTotalprice((String) map.get(KEY_TOTALPRICE));
			model.setWeight((String) map.get(KEY_WEIGHT));
			model.setFromcityid((String) map.get(KEY_FROMCITYID));
			model.setTocityid((String) map.get(KEY_TOCITYID));

		}
		return model;
	}

	public String getFromcityid() {
		return fromcityid;
	}

	public void setFromcityid(String fromcityid) {
		this.fromcityid = fromcityid;
	}

	public String getTocityid() {
		return tocityid;
	}

	public void setTocityid(String tocityid) {
		this.tocityid = tocityid;
	}

	public String getKdlogo() {
		return kdlogo;
	}

	public void setKdlogo(String kdlogo) {
		this.kdlogo = kdlogo;
	}

	public String getPriceid() {
		return priceid;
	}

	public void setPriceid(String priceid) {
		this.priceid = priceid;
	}

	public String getVendorName() {
		return vendorName;
	}

	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}

	public String getTotalprice() {
		return totalprice;
	}
	
	/**
	 * The pattern "###.00" always gives two decimals and no leading zero for values below one. For
	 * example, "12.5" gives "12.50", "0.5" gives ".50", and a null or non-numeric price gives
	 * ".00". The decimal separator follows the default locale.
	 */
	public String getDecimalTotalPrice(){
		String result = "";
		DecimalFormat df = new DecimalFormat("###.00");
		double d = 0.0;
		try {
			// A null price makes toString() throw NullPointerException, which is caught and read
			// as 0.0.
			d = Double.parseDouble(getTotalprice().toString());
		} catch (Exception e){
			d = 0.0;
		}
		result = df.format(d);
		return result;
	}

	public void setTotalprice(String totalprice) {
		this.totalprice = totalprice;
	}

	public String getVendorId() {
		return vendorId;
	}

	public void setVendorId(String vendorId) {
		this.vendorId = vendorId;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	@Override
	public String toString() {
		return "ExpressQuotation [priceid=" + priceid + ", vendorName="
				+ vendorName + ", vendorId=" + vendorId + ", totalprice="
				+ totalprice + ", weight=" + weight + ", fromcityid="
				+ fromcityid + ", tocityid=" + tocityid + "]";
	}

}
