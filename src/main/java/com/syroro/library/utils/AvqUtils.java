/*
 * Static helpers in nested classes: converting JSON text to and from plain Maps and Lists,
 * wrapping SharedPreferences, toasts, connectivity, package, telephony, density and keyboard
 * calls, hashing strings, reading, writing and walking files, posting Handler messages and testing
 * a WeakReference. getDeviceUUID builds on readFromSPref and writeToSPref, and dip2px on
 * getScreenDensity; the other helpers stand alone. Most failures come back as null, but the JSON
 * helpers throw JSONException.
 */
package com.syroro.library.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Small helpers grouped by topic: json, context, Encode, file, handler and Weak.
 */
public class AvqUtils {

	public static class json {

		/**
		 * Objects become Maps, arrays Lists and JSON null a null value; strings stay Strings. Null
		 * or malformed input throws JSONException.
		 */
		public static Map parseMapFromJson(String json) throws JSONException {
			if (json == null) {
				throw new JSONException("null json");
			}
			return toMap(new JSONObject(json));
		}

		/**
		 * A null value is written as JSON null, so it parses back as null.
		 */
		public static String toStringFromMap(Map map) throws JSONException {
			if (map == null) {
				throw new JSONException("null map");
			}
			return new JSONObject(map).toString();
		}

		private static Map toMap(JSONObject object) throws JSONException {
			Map map = new HashMap();
			// Recurses through toValue, so nested objects and arrays at any depth come back as
			// Maps and Lists; the HashMap does not keep the key order of the text.
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(key, toValue(object.get(key)));
			}
			return map;
		}

		private static Object toValue(Object value) throws JSONException {
			if (value instanceof JSONObject) {
				return toMap((JSONObject) value);
			}
			if (value instanceof JSONArray) {
				JSONArray array = (JSONArray) value;
				List list = new ArrayList();
				for (int i = 0; i < array.length(); i++) {
					list.add(toValue(array.get(i)));
				}
				return list;
			}
			// JSONObject.NULL is a sentinel object, not null, so it is swapped for a real null;
			// numbers and booleans pass through as org.json returns them.
			return value == JSONObject.NULL ? null : value;
		}
	}

	public static class context {

		private static final String PREFERENCE_DEVICE = "AVQUTILS_DEVICE";
		private static final String KEY_UUID = "KEY_UUID";

		public static void writeToSPref(Context c, String name, String key, String value) {
			c.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).commit();
		}

		/** Null when the key was never written. */
		public static String readFromSPref(Context c, String name, String key) {
			return c.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, null);
		}

		public static void showShortToast(Context c, String text) {
			Toast.makeText(c, text, Toast.LENGTH_SHORT).show();
		}

		public static boolean isNetworkConnectionAvailable(Context c) {
			ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
			return info != null && info.isConnected();
		}

		public static String getVersionName(Context c) {
			try {
				return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
			} catch (Exception e) {
				// Any failure, such as a package name the manager does not know, yields null.
				return null;
			}
		}

		/** The line-1 number, or null where the device won't tell. */
		public static String getPhoneNumber(Context c) {
			try {
				TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
				return tm == null ? null : tm.getLine1Number();
			} catch (SecurityException e) {
				return null;
			}
		}

		/** A random id made on first use and kept for the install. */
		public static synchronized String getDeviceUUID(Context c) {
			// The method is synchronized on the class, so two first calls on different threads
			// cannot each make and store a different id; later calls read the stored one.
			String uuid = readFromSPref(c, PREFERENCE_DEVICE, KEY_UUID);
			if (uuid == null) {
				uuid = UUID.randomUUID().toString();
				writeToSPref(c, PREFERENCE_DEVICE, KEY_UUID, uuid);
			}
			return uuid;
		}

		public static float getScreenDensity(Context c) {
			return c.getResources().getDisplayMetrics().density;
		}

		public static int dip2px(Context c, float dip) {
			// Rounds to the nearest pixel for positive values: 10 dip at density 1.5 gives 15 +
			// 0.5 = 15.5, cast to 15; 11 dip gives 16.5 + 0.5 = 17.
			return (int) (dip * getScreenDensity(c) + 0.5f);
		}

		public static void hideSoftKeyboard(Activity activity) {
			View focus = activity.getCurrentFocus();
			// With no focused view there is no window token to pass, so nothing is hidden.
			if (focus != null) {
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
			}
		}
	}

	public static class Encode {

		/** Lower-case hex MD5 of the UTF-8 bytes. */
		public static String encodeByMD5(String text) {
			try {
				// A null text throws inside the try and, like any other failure here, returns
				// null.
				byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
				StringBuilder sb = new StringBuilder();
				for (byte b : digest) {
					// Masking with 0xff turns a negative byte into 0 to 255, so each prints as
					// exactly two hex digits: -1 becomes 255, printed ff.
					sb.append(String.format("%02x", b & 0xff));
				}
				return sb.toString();
			} catch (Exception e) {
				return null;
			}
		}
	}

	public static class file {

		/** Creates the parent folders; a failed write leaves no message. */
		public static void writeToFile(String path, byte[] data) {
			File f = new File(path);
			if (f.getParentFile() != null) {
				f.getParentFile().mkdirs();
			}
			try {
				FileOutputStream out = new FileOutputStream(f);
				out.write(data);
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		/** Null when the file cannot be read. */
		public static byte[] readFromFile(String path) {
			try {
				InputStream in = new FileInputStream(path);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				// Copies in 4096-byte chunks until read returns -1 at end of file.
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
				in.close();
				return out.toByteArray();
			} catch (IOException e) {
				return null;
			}
		}

		/** Paths of every file below the folder. */
		public static List<String> scanFolder(String path) {
			List<String> result = new ArrayList<String>();
			// listFiles returns null when the path is not a folder or cannot be read, which yields
			// an empty list.
			File[] children = new File(path).listFiles();
			if (children != null) {
				for (File child : children) {
					if (child.isDirectory()) {
						// Folders are walked recursively and never listed themselves, so only file
						// paths appear.
						result.addAll(scanFolder(child.getPath()));
					} else {
						result.add(child.getPath());
					}
				}
			}
			return result;
		}
	}

	public static class handler {

		public static void send_message(Handler h, Object obj, int what) {
			// obtainMessage takes a pooled Message with what and obj set and h as its target;
			// sendMessage queues it at once.
			h.sendMessage(h.obtainMessage(what, obj));
		}
	}

	public static class Weak {

		public static boolean isValidWeakReference(WeakReference weak) {
			// True only while the referent has not been collected; the answer can change right
			// after it is read.
			return weak != null && weak.get() != null;
		}
	}
}
