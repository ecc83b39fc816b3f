/*
 * Builds an app-scoped device ID and keeps it in a static field and in the shared preferences file
 * named by Tiara.TIARA_PREFERENCE_NAME. getDeviceUniqueId is the entry point. It returns the
 * in-memory value, or else the saved one. Otherwise it collects the telephony device ID, Wi-Fi MAC
 * and Android ID through the public getters and passes them to getFullHashedId. That result is an
 * SHA-1 hash of the IDs and the word "tiara", written in base 36 behind the "MU" prefix. Once a
 * value is set, it is reused for the rest of the process.
 */
package net.daum.mf.tiara;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.math.BigInteger;
import java.security.MessageDigest;

import net.daum.mf.common.PermissionUtils;

/**
 * 단말기 정보를 이용하여 앱 범위의 고유 ID를 생성해주는 클래스.
 */
public final class DeviceUniqueIdGenerator {

	/**
	 * Preference key under which a successfully generated ID is saved, so the ID stays the same
	 * across restarts.
	 */
	private final static String NAME_TIARA_UDID = "net.daum.mf.tiara.udid";

	/**
	 * Null means not resolved yet. An empty string means generation failed; since it is not null,
	 * later calls return it without retrying in this process.
	 */
	private static String deviceUniqueId = null;

	private DeviceUniqueIdGenerator() {
	};

	/**
	 * WiFi MAC ID 를 얻어오는 함수.
	 * 
	 * @return WiFi MAC ID 가 없다면 null을 리턴.
	 */
	public static String getMacAddress(Context context) {
		String macAddress = null;

		if (context != null) {
			// Any NullPointerException from the Wi-Fi lookup, such as a null WifiManager, turns
			// into a null result instead of propagating.
			try {
				WifiManager wifiManager = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				macAddress = (wifiInfo == null) ? null : wifiInfo
						.getMacAddress();
			} catch (NullPointerException macAddressExp) {
				macAddress = null;
			}
		}

		return macAddress;
	}

	/**
	 * TelephonyManager를 이용해서 device id를 얻어내는 함수.
	 */
	public static String getTelephonyDeviceId(Context context) {
		String deviceId = null;

		// getDeviceId is reached only when READ_PHONE_STATE is granted, so without that permission
		// the result is always null.
		if (context != null
				&& PermissionUtils.hasPermission(context,
						"android.permission.READ_PHONE_STATE")) {
			PackageManager packageManager = context.getPackageManager();

			if (packageManager
					.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
				TelephonyManager telephonyManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);

				// PHONE_TYPE_NONE means there is no phone radio, so no device ID is asked for.
				if (telephonyManager != null
						&& telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
					deviceId = telephonyManager.getDeviceId();
				}
			}
		}

		return deviceId;
	}

	/**
	 * Android ID (SettingSecure) 를 얻어내는 함수.
	 */
	public static String getAndroidId(Context context) {
		if (context == null)
			return null;

		ContentResolver cr = context.getContentResolver();
		return Settings.Secure.getString(cr,
				Settings.Secure.ANDROID_ID);
	}

	/**
	 * 두 가지 다른 hashed id를 생성해 준다.
	 */
	private static String getConcatenatedHashId(String hashedId,
			String hashedId2, String hashedId3) {
		// Result is "MU" + 25 base-36 chars of MD5(hashedId + "tiara") + '-' + 25 chars of a
		// second MD5. A null hashedId throws a NullPointerException that the catch absorbs,
		// returning null.
		String concatenatedId = null;

		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// The byte range uses the string's char count, which covers the whole string when the
			// ID is ASCII.
			digest.update(hashedId.getBytes(), 0, hashedId.length());
			digest.update("tiara".getBytes(), 0, 5);

			MessageDigest digest2 = MessageDigest.getInstance("MD5");
			// hashedId3 is used only when hashedId2 is empty. When both are empty, the second part
			// becomes 25 zeros.
			if (!TextUtils.isEmpty(hashedId2)) {
				digest2.update(hashedId2.getBytes(), 0, hashedId2.length());
				digest2.update("tiara".getBytes(), 0, 5);
			} else {
				if (!TextUtils.isEmpty(hashedId3)) {
					digest2.update(hashedId3.getBytes(), 0, hashedId3.length());
					digest2.update("tiara".getBytes(), 0, 5);
				} else {
					digest2 = null;
				}
			}

			// Signum 1 reads the digest as unsigned. toString(36) drops leading zeros, which is
			// why the padding below is needed.
			String uuid = new BigInteger(1, digest.digest()).toString(36)
					.toUpperCase();
			String uuid2 = "";
			if (digest2 != null) {
				uuid2 = new BigInteger(1, digest2.digest()).toString(36)
						.toUpperCase();
			}

			StringBuilder builder = new StringBuilder();
			builder.append(Tiara.TIARA_MID_PREFIX);

			// A 128-bit value needs at most 25 base-36 digits, so padding to 25 gives a fixed
			// width. For example, a 23-char uuid gets two leading '0's.
			int zeroCount = 25 - uuid.length();
			for (int i = 0; i < zeroCount; i++) {
				builder.append(0);
			}
			builder.append(uuid);

			builder.append('-');

			zeroCount = 25 - uuid2.length();
			for (int i = 0; i < zeroCount; i++) {
				builder.append(0);
			}
			builder.append(uuid2);

			concatenatedId = builder.toString();
		} catch (Exception md5Exp) {
		}

		return concatenatedId;
	}

	/**
	 * SHA-1을 통해 hash된 ID를 얻어낸다.
	 */
	private static String getFullHashedId(String androidId,
			String telephonyDeviceId, String macAddress) {
		// Hashes androidId, then one of telephonyDeviceId or macAddress, then "tiara". A null
		// androidId throws inside the try and yields null.
		String fullHashedId = null;

		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			digest.update(androidId.getBytes(), 0, androidId.length());

			// The telephony ID takes precedence. The MAC is hashed only when the telephony ID is
			// empty, never both.
			if (!TextUtils.isEmpty(telephonyDeviceId)) {
				digest.update(telephonyDeviceId.getBytes(), 0,
						telephonyDeviceId.length());
			} else {
				if (!TextUtils.isEmpty(macAddress)) {
					digest.update(macAddress.getBytes(), 0, macAddress.length());
				} else {
					// TelephonyDeviceId, WifiMacAddress 가 둘다 없는 경우라면 UDID를 만들 수
					// 없다.
					return null;
				}
			}

			digest.update("tiara".getBytes(), 0, 5);

			String uuid = new BigInteger(1, digest.digest()).toString(36)
					.toUpperCase();

			StringBuilder builder = new StringBuilder();
			builder.append(Tiara.TIARA_MID_PREFIX);

			// A 160-bit SHA-1 needs at most 31 base-36 digits, so every successful result is "MU"
			// plus 31 characters, 33 in total.
			int zeroCount = 31 - uuid.length();
			for (int i = 0; i < zeroCount; i++) {
				builder.append(0);
			}
			builder.append(uuid);

			fullHashedId = builder.toString();
		} catch (Exception sha1Exp) {
		}

		return fullHashedId;
	}

	/**
	 * 앱 범위의 Unique ID를 가져오거나 생성한다.
	 */
	public static String getDeviceUniqueId(Context context) {
		// This first check skips the lock once a value exists. The second check inside the lock
		// stops two threads from both generating an ID.
		if (deviceUniqueId != null) {
			return deviceUniqueId;
		}

		synchronized (DeviceUniqueIdGenerator.class) {
			if (deviceUniqueId != null) {
				return deviceUniqueId;
			}

			// The context must not be null here; a null context throws a NullPointerException.
			SharedPreferences sp = context.getSharedPreferences(
					Tiara.TIARA_PREFERENCE_NAME, Context.MODE_PRIVATE);
			String savedUdid = sp.getString(DeviceUniqueIdGenerator.NAME_TIARA_UDID,
					null);

			// A saved ID wins over recomputing, so later changes to the raw IDs do not change it.
			if (!TextUtils.isEmpty(savedUdid)) {
				deviceUniqueId = savedUdid;

				return deviceUniqueId;
			}

			String telephonyDeviceId = DeviceUniqueIdGenerator
					.getTelephonyDeviceId(context);
			String macAddress = DeviceUniqueIdGenerator.getMacAddress(context);
			String androidId = DeviceUniqueIdGenerator.getAndroidId(context);
			String udid;

			// getTelephonyDeviceId returns non-null only when the permission is held, so in effect
			// this branch needs READ_PHONE_STATE. Without it, a MAC address alone produces no ID.
			if (!TextUtils.isEmpty(telephonyDeviceId)
					|| PermissionUtils.hasPermission(context,
							"android.permission.READ_PHONE_STATE")) {
				// TelephonyDeviceId가 있거나, 권한이 있는 경우에는 완전한 UUID를 만들 수 있다.
				// 다만, TelephoneyDeviceId가 없을 시, WifiMacAddress가 있으면 UUID가 생성가능하다.

				udid = DeviceUniqueIdGenerator.getFullHashedId(androidId,
						telephonyDeviceId, macAddress);
				// Only a non-empty ID is persisted. A failure is kept as "" in memory only, so a
				// new process tries again.
				if (!TextUtils.isEmpty(udid)) {
					deviceUniqueId = udid;

					SharedPreferences.Editor editor = sp.edit();
					if (editor != null) {
						editor.putString(DeviceUniqueIdGenerator.NAME_TIARA_UDID,
								deviceUniqueId);
						// commit writes synchronously while the class lock is held.
						editor.commit();
					}
				} else {
					deviceUniqueId = "";
				}
			} else {
				// 아래는 TelephonyDeviceId가 없고 권한도 없는 경우의 상황이다.

				udid = "";
				// The empty string is cached, so this process returns "" from now on.
				deviceUniqueId = udid;
			}

			return deviceUniqueId;
		}
	}
}
