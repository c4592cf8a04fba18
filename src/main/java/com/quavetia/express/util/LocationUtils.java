/*
 * Singleton helper that wraps the platform location and connectivity services to take one-shot
 * position fixes, report provider on/off changes and turn coordinates into province, city and
 * district through a remote HTTP lookup. Results reach callers through LocationUtilsCallback
 * observers held as weak references in a static list, so registering does not keep an observer
 * alive. Location and provider events are posted to a Handler and handed out from its
 * handleMessage. City lookups run on an OperationQueue and come back through onFinish to
 * sendCityToObserver. An observer gets a result only if it is still registered when that result is
 * delivered.
 */
package com.quavetia.express.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.syroro.library.utils.AvqUtils;
import com.syroro.library.utils.ContextUtils;
import com.syroro.library.utils.operation.HttpOperation;
import com.syroro.library.utils.operation.OperationQueue;
import com.quavetia.express.http.ExpressHttpOperation;
import com.quavetia.express.model.LocationModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LocationUtils implements LocationListener,
		HttpOperation.HttpOperationCallback {

	private static LocationUtils sharedInstance = null;

	/**
	 * Lazily creates the shared instance; synchronized so two threads calling at once cannot each
	 * build one. The constructor is public, so other instances can still exist, but all of them
	 * share the static observer list.
	 */
	public synchronized static LocationUtils get() {
		if (sharedInstance == null) {
			sharedInstance = new LocationUtils();
		}
		return sharedInstance;
	}

	/**
	 * Unregisters this object from the location manager when it is collected, so the system
	 * service no longer holds it as a listener.
	 */
	protected void finalize() throws Throwable {
		System.out.println("location util finalize");
		loc.removeUpdates(this);
		super.finalize();
	}

	private static final int HANDLER_ONGPSSTATUSCHANGE = 1;
	private static final int HANDLER_ONLOCATIONCHANGE = 2;

	/**
	 * Built with no Looper argument, so it binds to the looper of the thread that constructs this
	 * object, and observer callbacks for status and location run there.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLER_ONGPSSTATUSCHANGE:
				// The status arrives as the text "true" or "false"; parseBoolean gives true only
				// for "true" in any case and false for anything else.
				boolean isOpen = Boolean.parseBoolean(msg.obj.toString());
				sendGpsStatusToObserver(isOpen);
				break;
			case HANDLER_ONLOCATIONCHANGE:
				Location location = (Location) msg.obj;
				sendLocationToObserver(location);
				break;
			default:
				break;
			}
		};
	};

	private OperationQueue queue = new OperationQueue();
	private LocationManager loc;

	private ConnectivityManager cm;

	public LocationUtils() {
		// System services come from the application context, so the singleton holds no Activity.
		Context app = ContextUtils.getInstance().getApplicationContext();
		loc = (LocationManager) app
				.getSystemService(Context.LOCATION_SERVICE);
		cm = (ConnectivityManager) app
				.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public void getCityInBackground(double latitude, double longitude) {
		// Rejects out-of-range input before any network work: latitude 91 gives 91 > 90, so
		// observers get onFinishGetCity(false, null, error) at once on the caller's thread.
		if (Math.abs(latitude) > 90 || Math.abs(longitude) > 180) {
			sendCityToObserver(false, null, new Exception("invalid lat/lng"));
		} else {
			ExpressHttpOperation http = new ExpressHttpOperation();
			http.setUrl("http://express.example/api.php?mode=api&code=get_gps");
			http.setUrlParam("Lat", "" + latitude);
			http.setUrlParam("Lng", "" + longitude);
			// The HTTP reply comes back to onFinish, which parses it in sendCityToObserver.
			http.setCallback(this);
			queue.addOperation(http);
		}
	}

	/**
	 * The pending one-shot listener, kept so a repeat request can cancel the earlier one and only
	 * one stays registered.
	 */
	private LocationListener tempListener;
	
	public void requestCurrentLocation() {
		// Drops any earlier one-shot request first, so a second call replaces the first rather
		// than adding a second listener.
		if(tempListener != null) {
			loc.removeUpdates(tempListener);
			tempListener = null;
		}
		tempListener = new LocationListener() {

			@Override
			public void onStatusChanged(String provider, int status,
					Bundle extras) {

			}

			@Override
			public void onProviderEnabled(String provider) {

			}

			@Override
			public void onProviderDisabled(String provider) {

			}

			@Override
			public void onLocationChanged(Location location) {
				System.out.println("One Time Location Change:"
						+ location.getProvider());
				AvqUtils.handler.send_message(handler, location,
						HANDLER_ONLOCATIONCHANGE);
				// removeUpdates drops this listener from both providers, so the first fix from
				// either GPS or network is the only one delivered.
				loc.removeUpdates(tempListener);
				tempListener = null;
			}
		};
		// Registers on both GPS and network with a 1000 ms minimum interval and no minimum
		// distance, so whichever provider answers first supplies the fix.
		requestLocation(tempListener,1000);
	}
	
	public void GotoSettingGps(Activity act) {
		Intent intent = new Intent(
				Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// Uses request code 0, so the activity sees the return from the settings screen in
		// onActivityResult with requestCode 0.
		act.startActivityForResult(intent,0);
	}

	public boolean isGpsOpened() {
		// GPS alone is enough; otherwise the network provider counts only with a live connection.
		// With GPS off and the network provider on but no connection, the result is false.
		return isOpenGps() || (isOnline() && isOpenNetwork());
	}

	public Location getLastKnownLocation() {
		// Prefers the cached GPS fix and falls back to the network one; returns null when neither
		// provider has a cached fix.
		Location location = loc.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null)
			location = loc
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		return location;
	}

	public static interface LocationUtilsCallback {
		public void onGpsStatusChange(boolean isOpen);

		public void onLocationChange(Location location);

		public void onFinishGetCity(boolean isSuccess, LocationModel model,
				Exception error);
	}

	/**
	 * Static, so every instance sends to the same observers.
	 */
	private static List<WeakReference<LocationUtilsCallback>> m_List = new ArrayList<WeakReference<LocationUtilsCallback>>();

	/**
	 * Copy-on-write: builds a new list and swaps it in, pruning cleared references along the way.
	 * A callback already present returns early, so duplicates are never added. Because the list is
	 * replaced rather than changed, a dispatch loop running over the old list is not disturbed.
	 */
	public void addObserver(LocationUtilsCallback callback) {
		List<WeakReference<LocationUtilsCallback>> tempList = new ArrayList<WeakReference<LocationUtilsCallback>>();
		for (WeakReference<LocationUtilsCallback> weakCallback : m_List) {
			if (!isValidWeakReference(weakCallback)) {
				continue;
			}
			if (weakCallback.get() == callback)
				return;
			tempList.add(weakCallback);
		}
		tempList.add(new WeakReference<LocationUtilsCallback>(callback));
		m_List = tempList;
	}

	/**
	 * Same copy-on-write rebuild as addObserver: keeps every live reference except the given
	 * callback and drops cleared ones.
	 */
	public void removeObserver(LocationUtilsCallback callback) {
		List<WeakReference<LocationUtilsCallback>> tempList = new ArrayList<WeakReference<LocationUtilsCallback>>();
		for (WeakReference<LocationUtilsCallback> weakCallback : m_List) {
			if (!isValidWeakReference(weakCallback)) {
				continue;
			}
			if (weakCallback.get() != callback)
				tempList.add(weakCallback);
		}
		m_List = tempList;
	}

	private boolean isValidWeakReference(WeakReference weak) {
		if (weak != null && weak.get() != null)
			return true;
		return false;
	}

	private boolean isOpenGps() {
		return loc.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	private boolean isOpenNetwork() {
		return loc.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	private boolean isOnline() {
		NetworkInfo internet = cm.getActiveNetworkInfo();
		return internet != null && internet.isConnectedOrConnecting();
	}

	/**
	 * Any exception, such as a missing provider or permission, is swallowed. If the GPS call
	 * throws, the network provider is still registered.
	 */
	private void requestLocation(LocationListener listener, int timeMinMs) {
		try {
			loc.requestLocationUpdates(LocationManager.GPS_PROVIDER, timeMinMs,
					0, listener);
		} catch (Exception e) {

		}
		try {
			loc.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
					timeMinMs, 0, listener);
		} catch (Exception e) {

		}
	}

	private void sendGpsStatusToObserver(boolean isOpen) {
		for (WeakReference<LocationUtilsCallback> weakCallback : m_List) {
			if (isValidWeakReference(weakCallback))
				weakCallback.get().onGpsStatusChange(isOpen);
		}
	}

	private void sendLocationToObserver(Location location) {
		for (WeakReference<LocationUtilsCallback> weakCallback : m_List) {
			if (isValidWeakReference(weakCallback))
				weakCallback.get().onLocationChange(location);
		}
	}

	private void sendCityToObserver(boolean isSuccess, byte[] b,
			Exception error) {
		LocationModel model = null;
		// Expects JSON shaped as result.addressComponent with province, city and district, and
		// result.location with lat and lng. A missing key or wrong type throws inside the try and
		// turns the outcome into a failure.
		if (isSuccess && b != null) {
			try {
				String data = new String(b, 0, b.length, "utf-8");
				Map map = AvqUtils.json.parseMapFromJson(data);
				Map result = (Map) map.get("result");
				Map address = (Map) result.get("addressComponent");
				Map location = (Map) result.get("location");
				String province = (String) address.get("province");
				String city = (String) address.get("city");
				String district = (String) address.get("district");
				double latitude = Double.parseDouble(location.get("lat")
						.toString());
				double longitude = Double.parseDouble(location.get("lng")
						.toString());

				model = new LocationModel();
				model.setProvince(province);
				model.setCity(city);
				model.setDistrict(district);
				model.setLatitude(latitude);
				model.setLongitude(longitude);

			} catch (Exception e) {
				// Any parse failure reports isSuccess false and replaces the transport error with
				// one carrying the parse message.
				isSuccess = false;
				error = new Exception("Json Parse Error:" + e.getMessage());
			}
		}

		for (WeakReference<LocationUtilsCallback> weakCallback : m_List) {
			if (isValidWeakReference(weakCallback)) {
				LocationUtilsCallback cb = weakCallback.get();
				cb.onFinishGetCity(isSuccess, model, error);
			}
		}
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
		AvqUtils.handler.send_message(handler, String.valueOf(false),
				HANDLER_ONGPSSTATUSCHANGE);
	}

	@Override
	public void onProviderEnabled(String provider) {
		AvqUtils.handler.send_message(handler, String.valueOf(true),
				HANDLER_ONGPSSTATUSCHANGE);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public boolean onStartEnable(HttpOperation operation) {
		return false;
	}

	@Override
	public boolean onStart(HttpOperation operation) {
		return false;
	}

	@Override
	public void onProgress(HttpOperation operation, long bytecount,
			long totalcount) {

	}

	@Override
	public void onFinish(HttpOperation operation, boolean isSuccess,
			byte[] result, Exception error) {
		sendCityToObserver(isSuccess, result, error);
	}
}
