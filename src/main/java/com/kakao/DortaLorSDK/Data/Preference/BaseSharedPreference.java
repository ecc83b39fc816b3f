/*
 * Keeps key/value settings in Android SharedPreferences and mirrors them in an in-memory map. Each
 * subclass gets one shared instance through getInstance. That instance loads every stored entry
 * into the mirror when it is built. Every put updates the mirror and a single shared editor, then
 * asks for persistence. On Gingerbread and later that is apply(); on older versions it is a commit
 * delayed 100 ms on a timer. Reads never touch SharedPreferences: they convert the mirrored
 * value's string form to the requested type.
 */
package com.kakao.DortaLorSDK.Data.Preference;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.kakao.DortaLorSDK.KNSdkInstance;
import com.kakao.DortaLorSDK.Util.DebugUtils;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("unchecked")
public class BaseSharedPreference {
	/**
	 * One instance per concrete subclass, keyed by its Class; every access synchronizes on this
	 * map.
	 */
	private static final HashMap<Class<?>, BaseSharedPreference> instances = new HashMap<Class<?>, BaseSharedPreference>();
	
	protected static <T extends BaseSharedPreference> T getInstance(Class<T> cls) {
		synchronized (instances) {
			BaseSharedPreference instance = instances.get(cls);
			if (instance == null) {
				try {
					// The subclass must declare a no-argument constructor, which may be private
					// because of setAccessible. If construction throws, the error is only logged,
					// nothing is cached and null is returned, so the next call tries again.
					Constructor<T> constructor = cls.getDeclaredConstructor();
					constructor.setAccessible(true);
					instance = constructor.newInstance();
					instances.put(cls, instance);
				} catch (Exception e) {
					DebugUtils.error(e);
				}
			}
			return (T) instance;
		}
	}
	/**
	 * Mirror of the stored entries; all getters read from here, so a value put through this class
	 * is readable at once, before it is persisted.
	 */
	private ValueMap<String, Object> values;
	private SharedPreferences prefs;
	/**
	 * One editor is reused for all writes, so changes pile up in it until the next apply or
	 * commit.
	 */
	SharedPreferences.Editor editor;
	private String prefName;
	protected Context context;
	private Timer timer;
	private TimerTask commitTask;
	
	protected BaseSharedPreference(String prefName) {
		this.prefName = prefName;
		values = new ValueMap<String, Object>();
		context = KNSdkInstance.getInstance().getApplicationContext();
		prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		editor = prefs.edit();
		// The mirror starts as a snapshot of whatever was already on disk for this preference
		// name.
		values.putAll(prefs.getAll());
		timer = new Timer();
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@SuppressLint("NewApi")
	private synchronized void applyChanges() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			editor.apply();
		} else {
			if (commitTask != null) {
				commitTask.cancel();
			}
			commitTask = new TimerTask() {

				@Override
				public void run() {
					editor.commit();
				}
			};
			timer.schedule(commitTask, 100);
		}
	}
	
	public void clear() {
		values.clear();
		editor.clear();
		applyChanges();
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@SuppressLint("NewApi")
	public void commit() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			editor.apply();
		} else {
			if (commitTask != null) commitTask.cancel();
			editor.commit();
		}
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder(prefName).append('/');
		// Iterates over a shallow clone so puts made during the loop do not affect it. Output
		// looks like "name/a:1, b:true, " with a trailing separator.
		ValueMap<String, Object> map = (ValueMap<String, Object>) values.clone();
		for (String key : map.keySet()) {
			builder.append(key).append(":").append(map.get(key)).append(", ");
		}
		return builder.toString();
	}

	protected String getString(String key, String defaultValue) {
		return values.getString(key, defaultValue);
	}
	
	protected void putString(String key, String value) {
		values.put(key, value);
		editor.putString(key, value);
		applyChanges();
	}
	
	protected int getInt(String key, int defaultValue) {
		return values.getInt(key, defaultValue);
	}

	protected void putInt(String key, int value) {
		values.put(key, value);
		editor.putInt(key, value);
		applyChanges();
	}

	protected long getLong(String key, long defaultValue) {
		return values.getLong(key, defaultValue);
	}

	protected void putLong(String key, long value) {
		values.put(key, value);
		editor.putLong(key, value);
		applyChanges();
	}
	
	protected boolean getBoolean(String key, boolean defaultValue) {
		return values.getBoolean(key, defaultValue);
	}

	protected void putBoolean(String key, boolean value) {
		values.put(key, value);
		editor.putBoolean(key, value);
		applyChanges();
	}

	protected float getFloat(String key, float defaultValue) {
		return values.getFloat(key, defaultValue);
	}

	protected void putFloat(String key, float value) {
		values.put(key, value);
		editor.putFloat(key, value);
		applyChanges();
	}
	
	/**
	 * HashMap whose typed getters turn the stored object into a string and parse it back. A value
	 * stored with one type can therefore be read as another when its text parses, such as an int
	 * read as a long.
	 */
	static class ValueMap<K, V> extends HashMap<K, V> {

		private static final long serialVersionUID = 2641814577596644354L;

		public ValueMap() {
			super();
		}

		public ValueMap(int capacity, float loadFactor) {
			super(capacity, loadFactor);
		}

		public ValueMap(int capacity) {
			super(capacity);
		}

		public ValueMap(Map<? extends K, ? extends V> map) {
			super(map);
		}
		
		public final boolean getBoolean(String key) {
			// Boolean.valueOf(String) is true only for "true" in any case, so a missing key reads
			// as false.
			return Boolean.valueOf(getString(key));
		}
		
		public final boolean getBoolean(String key, boolean defaultValue) {
			return Boolean.valueOf(getString(key, defaultValue));
		}
		
		public final double getDouble(String key) {
			// The one-argument numeric getters have no default and throw when the key is missing,
			// because they parse a null string.
			return Double.valueOf(getString(key));
		}
		
		public final double getDouble(String key, double defaultValue) {
			return Double.valueOf(getString(key, defaultValue));
		}
		
		public final int getInt(String key) {
			return Integer.valueOf(getString(key));
		}
		
		public final int getInt(String key, int defaultValue) {
			return Integer.valueOf(getString(key, defaultValue));
		}
		
		public final long getLong(String key) {
			return Long.valueOf(getString(key));
		}
		
		public final long getLong(String key, long defaultValue) {
			return Long.valueOf(getString(key, defaultValue));
		}
		
		public final float getFloat(String key) {
			return Float.valueOf(getString(key));
		}
		
		public final float getFloat(String key, float defaultValue) {
			return Float.valueOf(getString(key, defaultValue));
		}
		
		/**
		 * The default is turned into a string so the typed getters can parse it like a stored
		 * value. A null default with a missing key returns null.
		 */
		public final String getString(String key, Object defaultValue) {
			String str = getString(key);
			if (str == null) {
				if (defaultValue != null) {
					str = String.valueOf(defaultValue);
				}
			}
			return str;
		}
		
		public final String getString(String key) {
			Object value = get(key);
			return value == null ? null : String.valueOf(value);
		}
	}
}
