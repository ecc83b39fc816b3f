package com.kakao.DortaLorSDK.Data.Preference;

/**
 * The SDK's settings store: one typed value under each key, kept by {@link BaseSharedPreference}.
 */
public class PreferenceManager extends BaseSharedPreference {
	private static final String KEY_DEVICE_UUID = "device_uuid";

	private PreferenceManager() {
		super("DortaLorSDK_preference");
	}

	public static PreferenceManager getInstance() {
		return getInstance(PreferenceManager.class);
	}

	/** The stored text, or null when nothing is stored under the key. */
	public String getObjectWithKey(String key) {
		return getString(key, null);
	}

	public int getObjectWithKey(String key, int defaultValue) {
		return getInt(key, defaultValue);
	}

	public boolean getObjectWithKey(String key, boolean defaultValue) {
		return getBoolean(key, defaultValue);
	}

	public long getObjectWithKey(String key, long defaultValue) {
		return getLong(key, defaultValue);
	}

	public float getObjectWithKey(String key, float defaultValue) {
		return getFloat(key, defaultValue);
	}

	public void setObjectWithKey(String key, String value) {
		putString(key, value);
	}

	public void setObjectWithKey(String key, int value) {
		putInt(key, value);
	}

	public void setObjectWithKey(String key, boolean value) {
		putBoolean(key, value);
	}

	public void setObjectWithKey(String key, long value) {
		putLong(key, value);
	}

	public void setObjectWithKey(String key, float value) {
		putFloat(key, value);
	}

	public String getDeviceUUID() {
		return getString(KEY_DEVICE_UUID, null);
	}

	public void setDeviceUUID(String uuid) {
		putString(KEY_DEVICE_UUID, uuid);
	}
}
