/*
 * Caches one instance per subclass of a SharedPreferences-backed key/value store. At construction
 * it loads the entire preference file into an in-memory map, so every later read comes from that
 * map. Writes update the map and a shared editor under the instance lock, then apply
 * asynchronously. Typed reads convert the stored value through its string form. clearAll drops the
 * cached instances, so the next getInstance2 call builds a new store that reloads from disk.
 */
package app.settings3;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import app.koin.KoinServiceLocator;
import timber.log.Timber;

public class PreferenceStore {

    /**
     * Keyed by subclass; every access is guarded by synchronizing on this map.
     */
    private static final HashMap<Class<?>, PreferenceStore> instances = new HashMap<>();

    private String name;
    /**
     * Getters read only this map, so changes made to the file outside this object are not seen
     * until a new instance is built.
     */
    private PreferenceMap<String, Object> values;
    private SharedPreferences prefs;
    /**
     * One editor is reused for all writes; put methods and clear are synchronized so edits to it
     * do not interleave.
     */
    private SharedPreferences.Editor editor;
    private Timer timer;

    protected PreferenceStore(String name) {
        this.name = name;
        values = new PreferenceMap<>();
        prefs = ((Context) KoinServiceLocator.get(Context.class)).getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = prefs.edit();
        // Snapshot of every entry in the file at construction time.
        values.putAll(prefs.getAll());
        timer = new Timer();
    }

    /**
     * Returns the cached instance of the given subclass, creating it through its
     * no-arg constructor on first use. Returns null if creation fails.
     */
    protected static <T extends PreferenceStore> T getInstance2(Class<T> clazz) {
        PreferenceStore result;
        synchronized (instances) {
            result = instances.get(clazz);

            if (result == null) {
                try {
                    // getDeclaredConstructor requires a no-arg constructor, which may be private
                    // because setAccessible is applied next.
                    Constructor<T> constructor = clazz.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    result = constructor.newInstance();
                } catch (Exception exception) {
                    Timber.e(exception);
                    // result is still null here, so a failed construction is logged and not
                    // cached, and the next call tries again.
                    return (T) result;
                }
                try {
                    instances.put(clazz, result);
                } catch (Exception exception) {
                    Timber.e(exception);
                }
            }
        }
        return (T) result;
    }

    /**
     * apply queues the disk write and returns without waiting or reporting failure.
     */
    private synchronized void applyChanges() {
        editor.apply();
    }

    /**
     * Boolean.valueOf is true only for the text "true" ignoring case; any other stored value reads
     * as false.
     */
    protected boolean getBoolean3(String key, boolean defValue) {
        return values.getBoolean(key, defValue);
    }

    protected float getFloat2(String key, float defValue) {
        return values.getFloat(key, defValue);
    }

    protected int getInt2(String key, int defValue) {
        return values.getInt(key, defValue);
    }

    protected long getLong3(String key, long defValue) {
        return values.getLong(key, defValue);
    }

    protected String getString2(String key, String defValue) {
        return values.getString(key, defValue);
    }

    /**
     * The cache is updated before the editor, so a getter on any thread sees the new value even
     * before the disk write finishes.
     */
    protected synchronized void putBoolean(String key, boolean value) {
        values.put(key, value);
        editor.putBoolean(key, value);
        applyChanges();
    }

    protected synchronized void putFloat(String key, float value) {
        values.put(key, value);
        editor.putFloat(key, value);
        applyChanges();
    }

    protected synchronized void putInt(String key, int value) {
        values.put(key, value);
        editor.putInt(key, value);
        applyChanges();
    }

    protected synchronized void putLong(String key, long value) {
        values.put(key, value);
        editor.putLong(key, value);
        applyChanges();
    }

    protected synchronized void putString(String key, String value) {
        values.put(key, value);
        editor.putString(key, value);
        applyChanges();
    }

    /**
     * Empties both the cache and the file; defaults then apply to every key.
     */
    public synchronized void clear() {
        values.clear();
        editor.clear();
        applyChanges();
    }

    /**
     * commit 처리
     */
    public void commit() {
        // Applies pending editor changes asynchronously, without the instance lock.
        editor.apply();
    }

    /**
     * Cancels each cached store's timer and empties the cache. Existing references remain usable
     * but are no longer returned by getInstance2.
     */
    public static void clearAll() {
        synchronized (instances) {
            for (PreferenceStore store : instances.values()) {
                store.timer.cancel();
            }
            instances.clear();
        }
    }

    @Override
    public synchronized String toString() {
        StringBuilder result = new StringBuilder(name);
        result.append('/');
        // Iterates over a clone, so the key loop does not run over the live map.
        HashMap<String, Object> map = (HashMap<String, Object>) values.clone();
        for (String key : map.keySet()) {
            result.append(key).append(":").append(map.get(key)).append(", ");
        }
        return result.toString();
    }

    /**
     * Converts every value through String.valueOf before parsing. For example, a stored Integer 1
     * becomes "1" and getInt returns 1. A value whose text does not parse, such as "1.5" read with
     * getInt, makes valueOf throw NumberFormatException.
     */
    private static class PreferenceMap<K, V> extends HashMap<K, V> {
        public PreferenceMap() {
            super();
        }

        public PreferenceMap(Map<? extends K, ? extends V> map) {
            super(map);
        }

        public PreferenceMap(int capacity) {
            super(capacity);
        }

        public PreferenceMap(int capacity, float loadFactor) {
            super(capacity, loadFactor);
        }

        public final boolean getBoolean(String key, boolean defValue) {
            return Boolean.valueOf(getString(key, defValue));
        }

        public final boolean getBoolean(String key) {
            return Boolean.valueOf(getString(key));
        }

        public final float getFloat(String key, float defValue) {
            return Float.valueOf(getString(key, defValue));
        }

        public final float getFloat(String key) {
            return Float.valueOf(getString(key));
        }

        public final double getDouble(String key, double defValue) {
            return Double.valueOf(getString(key, defValue));
        }

        public final double getDouble(String key) {
            return Double.valueOf(getString(key));
        }

        public final long getLong(String key, long defValue) {
            return Long.valueOf(getString(key, defValue));
        }

        public final long getLong(String key) {
            return Long.valueOf(getString(key));
        }

        public final int getInt(String key, int defValue) {
            return Integer.valueOf(getString(key, defValue));
        }

        public final int getInt(String key) {
            return Integer.valueOf(getString(key));
        }

        /**
         * A stored value wins; otherwise the default is turned to text, and a null default yields
         * null.
         */
        public final String getString(String key, Object value) {
            String defValue = getString(key);
            if (defValue == null && value != null) {
                defValue = String.valueOf(value);
            }
            return defValue;
        }

        public final String getString(String key) {
            Object value = super.get(key);
            return value == null ? null : String.valueOf(value);
        }
    }

}
