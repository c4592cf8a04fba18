/*
 * Static helpers for input checks, lenient string-to-number parsing, JSON conversion of maps,
 * display text for locations, and contact lookups through the Android contacts provider. The
 * contact lookups chain: getContactId turns a postal address URI into a contact id, which
 * getPhoneByType, getName and getAllContactsinfo then use as a query argument. Every cursor opened
 * here is closed before returning.
 */
package com.quavetia.express.util;

import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.syroro.library.utils.AvqUtils;
import com.syroro.library.utils.ContextUtils;
import com.quavetia.express.cache.UserDefaultUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

public class ExpressUtils {
	public static boolean isValidMobile(String mobiles) {

		if (mobiles == null)
			return false;

		// Accepts exactly 11 digits starting with 1, such as 13800000000. Spaces, a plus sign or a
		// country prefix make it fail.
		Pattern pattern = Pattern.compile("^(1)\\d{10}$");
		Matcher matcher = pattern.matcher(mobiles);

		return matcher.matches();

	}

	public static String getUUID() {

		return AvqUtils.context.getDeviceUUID(ContextUtils
				.getInstance().getApplicationContext());
	}

	public static String getPhoneNum() {

		String phone = AvqUtils.context.getPhoneNumber(ContextUtils
				.getInstance().getApplicationContext());
		// Falls back to the saved number when the device reports none or an empty string.
		if (isEmptyString(phone)) {
			phone = UserDefaultUtils.loadSavedPhoneNum();
		}
		return phone;
	}

	public static boolean getBoolean(String value) {
		// Only the exact string "1" is true; null, "0" or "true" give false.
		return value != null ? value.equals("1") : false;
	}

	public static boolean isEmptyString(String str) {
		return (str == null || str.equals("")) ? true : false;
	}

	public static int getIntValue(String str) {
		int temp = 0;

		if (!isEmptyString(str)) {

			try {
				// The text is trimmed before parsing, so " 42 " gives 42. Empty, null or
				// unparsable text such as "4.5" leaves 0.
				temp = Integer.parseInt(str.trim());
			} catch (Exception e) {

			}
		}
		return temp;
	}

	public static double getDoubleValue(String str) {
		double temp = 0.0;

		if (!isEmptyString(str)) {
			try {
				// Same rule as getIntValue: " 2.5 " gives 2.5, and anything unparsable gives 0.0.
				temp = Double.parseDouble(str.trim());
			} catch (Exception e) {

			}
		}

		return temp;
	}

	public static String getCityDisplayString(Map map) {

		if (map == null)
			return null;

		String p = (String) map.get("PROVINCE");
		String c = (String) map.get("CITY");
		String d = (String) map.get("DISTRICT");
		// Missing parts become placeholder labels, so the result always has three parts joined by
		// " - ". A map with only PROVINCE gives that name followed by the city and district
		// placeholders.
		if (p == null)
			p = "省份";
		if (c == null)
			c = "城市";
		if (d == null)
			d = "区县";

		return p + " - " + c + " - " + d;
	}
	
	public static String toString(Map map){
		if(map==null)
			return null;
		// Returns null both for a null map and when conversion throws.
		String mapString=null;

	 	try {
	 		mapString=AvqUtils.json.toStringFromMap(map);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	 	return mapString;
	}

	public static Map<String, String> getMapFromString(String mapString) {
		if (mapString == null)
			return null;

		// Stays null if the JSON cannot be parsed, so callers get null for bad input as well as
		// for null input.
		Map map = null;

		try {
			map = AvqUtils.json.parseMapFromJson(mapString);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return map;
	}

	public static String getNotNullString(String str) {

		return (str == null) ? "" : str;

	}
	
	public static String getContactId(Uri address_uri) {

		String contactId = null;
		if (address_uri != null) {
			Cursor addrCur = ContextUtils.getInstance()
					.getApplicationContext().getContentResolver()
					.query(address_uri, new String[] {
							ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID,
							ContactsContract.CommonDataKinds.StructuredPostal.CITY,
							ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE,
							ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY,
							ContactsContract.CommonDataKinds.StructuredPostal.STREET,
							ContactsContract.CommonDataKinds.StructuredPostal.REGION }, null, null, null);

			// Only the first row is read; a null cursor or no rows leaves the id null.
			if (addrCur != null && addrCur.moveToNext()) {
				
				contactId = addrCur.getString(addrCur
						.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID));
			}
			if (addrCur != null) {
				addrCur.close();
			}
		}
		return contactId;
	}

	/**
	 * type=2 为手机号 type=1 为座机 type=3 为工作电话
	 * 
	 * @param contactId
	 * @param type
	 */
	public static String getPhoneByType(String contactId, int type) {
		String phoneNum = null;

		if (contactId != null) {
			// Values are bound to the ? placeholders through the params array rather than spliced
			// into the text.
			String phoneNumberWhere = ContactsContract.CommonDataKinds.Phone.CONTACT_ID
					+ " = ? AND "
					+ ContactsContract.CommonDataKinds.Phone.TYPE + " = ?";
			String[] phoneNumberWhereParams = new String[] { contactId,
					String.valueOf(type) };
			Cursor phoneCur = ContextUtils.getInstance()
					.getApplicationContext()
					.getContentResolver()
					.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							null, phoneNumberWhere, phoneNumberWhereParams, null);
			// When several numbers of this type exist, the last row wins.
			while (phoneCur.moveToNext()) {
				phoneNum = phoneCur.getString(phoneCur
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			}
			phoneCur.close();

			if (phoneNum != null)
				phoneNum = phoneNum.trim();
			else {

				// Fallback when no number of this type exists: mobile tries home, which then tries
				// work; home tries work; work stops. Any other type returns null.
				switch (type) {
				case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
					phoneNum = getPhoneByType(contactId, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
					break;
				case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
					phoneNum = getPhoneByType(contactId, ContactsContract.CommonDataKinds.Phone.TYPE_HOME);
					break;
				case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
					break;
				}
			}
		}

		return phoneNum;
	}

	public static String getName(String contactId) {
		String nameString = null;

		if (contactId != null) {

			String familyName = null, middleName = null, givenName = null;

			String nameWhere = ContactsContract.Data.CONTACT_ID
					+ " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
			String[] nameWhereParams = new String[] { contactId,
					ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE };
			Cursor nameCur = ContextUtils.getInstance().getApplicationContext()
					.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME}, nameWhere, nameWhereParams,
							null);

			// Only the first name row is read.
			if (nameCur != null && nameCur.moveToFirst()) {

				givenName = nameCur
						.getString(nameCur
								.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));

				familyName = nameCur
						.getString(nameCur
								.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME));

				middleName = nameCur
						.getString(nameCur
								.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME));

			}
			
			if (nameCur != null) {
				nameCur.close();
			}

			// Parts are joined with no separator, family name first, and missing parts count as
			// empty. With family A and given B the result is "AB", and with no name row it is an
			// empty string rather than null.
			nameString = getNotNullString(familyName)
					+ getNotNullString(middleName) + getNotNullString(givenName);
			nameString=nameString.trim();
		}
		return nameString;
	}
	
	public static Map<String, String> getAllContactsinfo(String contactId) {
		
		if (contactId == null)
			return null;

		Map<String, String> result = new HashMap<String, String>();

		String nameWhere = ContactsContract.Data.CONTACT_ID
				+ " = ? AND " + ContactsContract.Data.DATA2 + " = ?";
		// DATA2 holds the phone type on phone rows, so this picks rows whose DATA2 equals the
		// mobile type value.
		String[] nameWhereParams = new String[] { contactId,
				String.valueOf(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE) };
		Cursor nameCur = ContextUtils.getInstance().getApplicationContext()
				.getContentResolver().query(ContactsContract.Data.CONTENT_URI,null, nameWhere, nameWhereParams,
						null);

		if (nameCur != null && nameCur.moveToFirst()) {
			
			// Copies every column of the first matching row, keyed by column name. With no match
			// the map is empty, not null.
			for (int i = 0; i < nameCur.getColumnCount(); i++) {
				String key = nameCur.getColumnName(i);
				String str = nameCur.getString(i);
				result.put(key, str);

			}

		}
		
		if (nameCur != null) {
			nameCur.close();
		}

		return result;
	}
}
