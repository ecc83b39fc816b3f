/*
 * Persists per-name key/value settings in a private SharedPreferences file and keeps an in-memory
 * mirror that all reads go through. The constructor loads the whole file into the mirror once.
 * Each put or remove then updates the mirror, stages the change on one shared editor and applies
 * it asynchronously. Subclasses are created reflectively through their no-arg constructors by
 * getOrCreate and cached one per class. clearAll cancels each cached instance's timer and drops
 * the cache, so the next getOrCreate builds a fresh instance that rereads the file.
 */
package app.prefs4;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import app.util4.CryptoHelper;
import android.util.Base64;
import timber.log.Timber;

public class BasePreferences {

    /**
     * One instance per concrete subclass. Every access, including the reflective construction, is
     * guarded by synchronizing on this map.
     */
    private final static HashMap<Class<?>, BasePreferences> instanceCache = new HashMap<>();

    private Timer timer;
    protected Context context;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private String name;
    private StringValueMap<String, Object> values;

    protected BasePreferences(String name, Context context) {
        this.name = name;
        this.values = new StringValueMap<>();
        this.context = context;

        // The file is read only here, so changes made to it later outside this object are not seen
        // by the getters.
        preferences = context.getSharedPreferences(this.name, Context.MODE_PRIVATE);
        editor = preferences.edit();
        values.putAll(preferences.getAll());
        timer = new Timer();
    }

    /**
     * Both callers and clear pass through this lock, so only one apply runs on the shared editor
     * at a time.
     */
    private synchronized void applyChanges() {
        editor.apply();
    }

    protected static <T extends BasePreferences> T getOrCreate(Class<T> type) {
        T instance = null;
        synchronized (instanceCache) {
            instance = (T) instanceCache.get(type);
            if (instance == null) {
                try {
                    // Requires a no-arg constructor, which may be private because setAccessible is
                    // called. BasePreferences itself has none, so only subclasses that declare one
                    // can be created here.
                    Constructor<T> constructor = type.getDeclaredConstructor(new Class[0]);
                    constructor.setAccessible(true);
                    instance = constructor.newInstance();
                } catch (Exception exception) {
                    Timber.e(exception);
                    // If construction fails, instance is still null, so null is returned and
                    // nothing is cached; a later call tries again.
                    return instance;
                }
                try {
                    instanceCache.put(type, instance);
                } catch (Exception exception) {
                    Timber.e(exception);
                }
            }
        }

        return instance;
    }

    public static void clearAll() {
        synchronized (instanceCache) {
            for (BasePreferences preferences : instanceCache.values()) {
                preferences.timer.cancel();
            }
            instanceCache.clear();
        }
    }

    protected boolean getBoolean(String key, boolean defaultValue) {
        return this.values.getBoolean(key, defaultValue);
    }

    /**
     * Clears the mirror and, through editor.clear on apply, every entry in the file.
     */
    public void clear() {
        this.values.clear();
        this.editor.clear();
        this.applyChanges();
    }

    public void commit() {
        this.editor.apply();
    }

    protected long getLong(String key, long defaultValue) {
        return this.values.getLong(key, defaultValue);
    }

    // Keys are stored encoded, values encrypted.
    protected String getEncryptedString(String key, String defaultValue) {
        key = Base64.encodeToString(key.getBytes(), Base64.NO_WRAP);
        String encrypted = this.values.getString(key);
        if (encrypted == null && defaultValue != null) {
            return defaultValue;
        }
        String decrypted = CryptoHelper.INSTANCE.decrypt(encrypted);
        return decrypted != null ? decrypted : defaultValue;
    }

    protected void putLong(String key, long value) {
        this.values.put(key, Long.valueOf(value));
        this.editor.putLong(key, value);
        this.applyChanges();
    }

    protected void putBoolean(String key, boolean value) {
        this.values.put(key, Boolean.valueOf(value));
        this.editor.putBoolean(key, value);
        this.applyChanges();
    }

    protected void putEncryptedString(String key, String value) {
        // The key is encoded before the null check, so remove deletes the same encoded key that
        // getEncryptedString looks up.
        key = Base64.encodeToString(key.getBytes(), Base64.NO_WRAP);
        if (value == null) {
            this.remove(key);
            return;
        }
        // The ciphertext, not the plain value, goes into both the mirror and the file, so
        // getEncryptedString can decrypt from either source.
        value = CryptoHelper.INSTANCE.encrypt(value);
        this.values.put(key, value);
        this.editor.putString(key, value);
        this.applyChanges();
    }

    protected void remove(String key) {
        this.values.remove(key);
        this.editor.remove(key);
        this.applyChanges();
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder(this.name).append('/');
        // Iterates a shallow copy of the map. The output looks like "user.preference/a:1, b:true,
        // ", with a trailing separator; encrypted entries appear as stored.
        StringValueMap<String, Object> stringValueMap = (StringValueMap<String, Object>) this.values.clone();
        for (String key : stringValueMap.keySet()) {
            stringBuilder.append(key).append(":").append(stringValueMap.get(key)).append(", ");
        }

        return stringBuilder.toString();
    }

    /**
     * Typed getters work by turning the stored object into a string and parsing it back. For
     * example, a stored Long 42 becomes "42" and parses to 42. A non-numeric string makes the
     * numeric getters throw NumberFormatException.
     */
    private static class StringValueMap<K, V> extends HashMap<K, V> {

        public StringValueMap() {
        }

        public StringValueMap(int initialCapacity) {
            super(initialCapacity);
        }

        public StringValueMap(int initialCapacity, float loadFactor) {
            super(initialCapacity, loadFactor);
        }

        public StringValueMap(Map<? extends K, ? extends V> map) {
            super(map);
        }

        public final boolean getBoolean(String key) {
            // Boolean.valueOf is true only for "true" in any case; null or any other text gives
            // false.
            return Boolean.valueOf(this.getString(key));
        }

        public final double getDouble(String key) {
            return Double.valueOf(this.getString(key));
        }

        public final float getFloat(String key) {
            return Float.valueOf(this.getString(key));
        }

        public final int getInt(String key) {
            return Integer.valueOf(this.getString(key));
        }

        public final long getLong(String key) {
            // A missing key gives a null string, and Long.valueOf(null) throws
            // NumberFormatException.
            return Long.valueOf(this.getString(key));
        }

        public final String getString(String key) {
            V value = this.get(key);
            return value == null ? null : String.valueOf(value);
        }

        public final boolean getBoolean(String key, boolean defaultValue) {
            return Boolean.valueOf(this.getString(key, defaultValue));
        }

        public final double getDouble(String key, double defaultValue) {
            return Double.valueOf(this.getString(key, defaultValue));
        }

        public final float getFloat(String key, float defaultValue) {
            return Float.valueOf(this.getString(key, defaultValue));
        }

        public final int getInt(String key, int defaultValue) {
            return Integer.valueOf(this.getString(key, defaultValue));
        }

        public final long getLong(String key, long defaultValue) {
            return Long.valueOf(this.getString(key, defaultValue));
        }

        /**
         * The default is used only when the key is absent or mapped to null. For example,
         * getLong("x", -1) on a missing key gives "-1", which parses to -1.
         */
        public final String getString(String key, Object defaultValue) {
            String stored = this.getString(key);
            String value = stored;
            if (stored == null) {
                value = defaultValue != null ? String.valueOf(defaultValue) : null;
            }
            return value;
        }
    }
}
