/*
 * Wraps the system WifiManager to switch Wi-Fi on and off, join a network and describe the current
 * connection. get() builds one shared instance from ContextUtils' application context, and the
 * other constructors let callers supply their own manager or context. Connect enables Wi-Fi, waits
 * out the enabling state, and builds a configuration for the chosen cipher. It then removes any
 * saved network with the same quoted SSID before adding and enabling the new one. getInfoText
 * reads the current connection and formats it as text.
 */
package com.syroro.library.utils;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

public class WifiUtils {

	private static WifiUtils sharedInstance = null;

	/**
	 * Uses the no-argument constructor, so ContextUtils must already hold an application context
	 * on the first call.
	 */
	public static synchronized WifiUtils get() {
		if (null == sharedInstance) {
			sharedInstance = new WifiUtils();
		}
		return sharedInstance;
	}

	public boolean isWifiEnabled() {
		return wifiManager.isWifiEnabled();
	}

	/**
	 * Set once by whichever constructor runs; every method goes through it.
	 */
	WifiManager wifiManager;

	public WifiUtils(WifiManager wm) {
		wifiManager = wm;
	}

	public WifiUtils(Context c) {
		wifiManager = (WifiManager) c.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	public WifiUtils() {
		wifiManager = (WifiManager) ContextUtils.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	public void startScan() {
		wifiManager.startScan();
	}

	int wifiFlag;

	/**
	 * Returns true without any call when Wi-Fi is already on; otherwise it returns the result of
	 * setWifiEnabled(true).
	 */
	public boolean OpenWifi() {
		boolean bRet = true;
		if (!wifiManager.isWifiEnabled()) {
			bRet = wifiManager.setWifiEnabled(true);
		}

		return bRet;
	}

	public boolean CloseWifi() {
		return wifiManager.setWifiEnabled(false);
	}

	public void DisConnect(int r_netLinkedID) {
		wifiManager.disableNetwork(r_netLinkedID);
	}

	/**
	 * Blocks, polling every 100 ms while Wi-Fi is enabling, so it should not run on the UI thread.
	 * Returns -1 if Wi-Fi cannot be enabled or the wait is interrupted. Otherwise it returns
	 * addNetwork's id.
	 */
	public int Connect(String SSID, String BSSID, String Password, WifiCipherType Type) {
		int netID = -1;
		if (!OpenWifi()) {
			return netID;
		}
		// Waits only while the state is ENABLING; any other state, including a failed enable, ends
		// the wait.
		while (WifiManager.WIFI_STATE_ENABLING == wifiManager.getWifiState()) {
			try {
				Thread.currentThread().sleep(100);
			} catch (InterruptedException ie) {
				// Restores the interrupt flag so the caller can still see it.
				Thread.currentThread().interrupt();
				return netID;
			}
		}
		WifiConfiguration wifiConfig = CreateWifiInfo(SSID, BSSID, Password, Type);
		if (wifiConfig == null) {
			return netID;
		}
		// A saved network with the same SSID is removed first, so the new password and cipher
		// settings replace it instead of adding a second entry.
		WifiConfiguration tempConfig = IsExists(SSID);
		if (tempConfig != null) {
			wifiManager.removeNetwork(tempConfig.networkId);
		}

		// The id is returned unchecked; addNetwork gives -1 when the platform rejects the config.
		// Passing true to enableNetwork asks the system to prefer this network over the others.
		netID = wifiManager.addNetwork(wifiConfig);
		wifiManager.enableNetwork(netID, true);
		return netID;
	}

	/**
	 * Saved SSIDs are kept inside double quotes, so the plain SSID is wrapped the same way before
	 * comparing. A null list from the manager yields null.
	 */
	private WifiConfiguration IsExists(String SSID) {
		List<WifiConfiguration> existingConfigs = wifiManager.getConfiguredNetworks();
		if (existingConfigs == null) {
			return null;
		}
		for (WifiConfiguration existingConfig : existingConfigs) {
			if (existingConfig.SSID.equals("\"" + SSID + "\"")) {
				return existingConfig;
			}
		}
		return null;
	}

	/**
	 * A null password, SSID or BSSID becomes an empty string, and a null type means an open
	 * network. Returns null only for a cipher type outside the three handled.
	 */
	private WifiConfiguration CreateWifiInfo(String SSID, String BSSID, String Password, WifiCipherType Type) {

		if (null == Password) {
			Password = "";
		}
		if (null == SSID) {
			SSID = "";
		}
		if (null == BSSID) {
			BSSID = "";
		}
		if (null == Type) {
			Type = WifiCipherType.WIFICIPHER_NOPASS;
		}

		WifiConfiguration config = new WifiConfiguration();
		config.priority = 40;
		config.BSSID = BSSID;
		config.allowedAuthAlgorithms.clear();
		config.allowedGroupCiphers.clear();
		config.allowedKeyManagement.clear();
		config.allowedPairwiseCiphers.clear();
		config.allowedProtocols.clear();

		config.SSID = "\"" + SSID + "\"";
		if (Type == WifiCipherType.WIFICIPHER_NOPASS) { 
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.wepTxKeyIndex = 0;
		} else if (Type == WifiCipherType.WIFICIPHER_WEP) { 
			int length = Password.length();
			// A WEP key of 10, 26 or 58 hex digits is stored raw as hex. Anything else, such as
			// the five characters abcde, is quoted so it is read as ASCII.
			if ((length == 10 || length == 26 || length == 58)
					&& Password.matches("[0-9A-Fa-f]*")) {
				config.wepKeys[0] = Password;
			} else {
				config.wepKeys[0] = "\"" + Password + "\"";
			}

			config.hiddenSSID = true;
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.wepTxKeyIndex = 0;

		} else if (Type == WifiCipherType.WIFICIPHER_WPA) { 
			// Exactly 64 hex digits are used as a raw pre-shared key. Any other password, such as
			// secret123, is wrapped in quotes and used as a passphrase.
			if (Password.matches("[0-9A-Fa-f]{64}")) {
				config.preSharedKey = Password;
			} else {
				config.preSharedKey = "\"" + Password + "\"";
			}

			config.hiddenSSID = true;
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
			config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
			config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
			config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
			config.status = WifiConfiguration.Status.ENABLED;
		} else {
			return null;
		}
		return config;
	}

	public enum WifiCipherType {
		WIFICIPHER_WEP,
		WIFICIPHER_WPA,
		WIFICIPHER_NOPASS
	}

	/**
	 * Reads the current connection once and formats it line by line. The state shows
	 * WIFI_STATE_ENABLED by name and any other state as its number.
	 */
	public String getInfoText() {

		WifiManager wm = wifiManager;
		WifiInfo info = wm.getConnectionInfo();
		String macText = info.getMacAddress();
		int r_ip = info.getIpAddress();
		String ipText = intToIp(r_ip);
		String wifiStatus = "" + wm.getWifiState();
		if (wm.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
			wifiStatus = "WIFI_STATE_ENABLED";
		}
		// 下面的项，属于同一个AP。
		String wifiSsid = info.getSSID(); // AP的名称。
		int netId = info.getNetworkId();
		String wifiBsid = info.getBSSID();
		int wifiSpeed = info.getLinkSpeed();

		StringBuilder resultSb = new StringBuilder();

		resultSb.append("ssid:").append(info.getSSID()).append("\n"). // AP的名称。
				append("mac：").append(macText).append("\n"). // mac address for this device.
				append("ip：").append(ipText).append("\n"). // ip address assigned to the connection
				append("wifi status :").append(wifiStatus).append("\n").append("ssid :").append(wifiSsid).append("\n")
				.
				append("bssid :").append(wifiBsid).append("\n").append("net work id :").append(netId).append("\n").
				append("connection speed:").append(wifiSpeed).
				append("\n");
		return resultSb.toString();
	}

	// Converts the little-endian int address from WifiInfo to dotted notation.
	private String intToIp(int i) {
		return (i & 0xFF) + "." +
				((i >> 8) & 0xFF) + "." +
				((i >> 16) & 0xFF) + "." +
				(i >> 24 & 0xFF);
	}
}
