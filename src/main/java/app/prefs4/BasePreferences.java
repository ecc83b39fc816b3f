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

/**
 * Keeps an in-memory copy of one SharedPreferences file. Reads come from the copy, and writes go
 * to both the copy and the editor.
 */
public class BasePreferences {

    /**
     * Holds at most one instance per subclass, created lazily by getOrCreate.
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

        preferences = context.getSharedPreferences(this.name, Context.MODE_PRIVATE);
        editor = preferences.edit();
        // Snapshot taken once; afterwards the copy changes only through this object's own put,
        // remove and clear calls.
        values.putAll(preferences.getAll());
        timer = new Timer();
    }

    private synchronized void applyChanges() {
        editor.apply();
    }

    /**
     * The subclass needs a no-argument constructor. On failure this logs and returns null, caching
     * nothing, so the next call retries.
     */
    protected static <T extends BasePreferences> T getOrCreate(Class<T> type) {
        T t = null;
        synchronized (instanceCache) {
            t = (T) instanceCache.get(type);
            if (t == null) {
                try {
                    Constructor<T> constructor = type.getDeclaredConstructor(new Class[0]);
                    // Needed because subclasses declare their constructors private.
                    constructor.setAccessible(true);
                    t = constructor.newInstance();
                } catch (Exception exception) {
                    Timber.e(exception);
                    return t;
                }
                try {
                    instanceCache.put(type, t);
                } catch (Exception exception) {
                    Timber.e(exception);
                }
            }
        }

        return t;
    }

    public static void clearAll() {
        synchronized (instanceCache) {
            for (BasePreferences preferences : instanceCache.values()) {
                preferences.timer.cancel();
            }
            instanceCache.clear();
        }
    }

    protected boolean getBoolean(String str, boolean bl) {
        return this.values.getBoolean(str, bl);
    }

    /**
     * Empties both the in-memory copy and the stored file.
     */
    public void clear() {
        this.values.clear();
        this.editor.clear();
        this.applyChanges();
    }

    /**
     * Uses apply, so the write to disk happens asynchronously and this does not wait for it.
     */
    public void commit() {
        this.editor.apply();
    }

    protected long getLong(String str, long l) {
        return this.values.getLong(str, l);
    }

    // Keys are stored encoded, values encrypted.
    protected String getEncryptedString(String str, String str2) {
        // Encodes the key exactly as putEncryptedString does, so lookups find the stored entry.
        str = Base64.encodeToString(str.getBytes(), 2);
        String string = this.values.getString(str);
        if (string == null && str2 != null) {
            return str2;
        }
        String decrypted = CryptoHelper.INSTANCE.decrypt(string);
        // Falls back to the default when decryption yields null.
        return decrypted != null ? decrypted : str2;
    }

    protected void putLong(String str, long l) {
        // The copy is updated first, so later reads see the new value before the asynchronous
        // write finishes.
        this.values.put(str, Long.valueOf(l));
        this.editor.putLong(str, l);
        this.applyChanges();
    }

    protected void putEncryptedString(String str, String string) {
        str = Base64.encodeToString(str.getBytes(), 2);
        // A null value deletes the entry under the encoded key instead of storing anything.
        if (string == null) {
            this.remove(str);
            return;
        }
        string = CryptoHelper.INSTANCE.encrypt(string);
        this.values.put(str, string);
        this.editor.putString(str, string);
        this.applyChanges();
    }

    protected void remove(String string) {
        this.values.remove(string);
        this.editor.remove(string);
        this.applyChanges();
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder(this.name).append('/');
        // Iterates a shallow copy. Output looks like "name/key:value, key2:value2, " with a
        // trailing separator.
        StringValueMap<String, Object> stringValueMap = (StringValueMap<String, Object>) this.values.clone();
        for (String string : stringValueMap.keySet()) {
            stringBuilder.append(string).append(":").append(stringValueMap.get(string)).append(", ");
        }

        return stringBuilder.toString();
    }

    /**
     * Typed getters parse the string form of the stored value, e.g. a stored 5L becomes "5" and
     * then 5. Unparsable numbers throw NumberFormatException, while Boolean.valueOf gives false.
     */
    private static class StringValueMap<K, V> extends HashMap<K, V> {

        public StringValueMap() {
        }

        public StringValueMap(int n) {
            super(n);
        }

        public StringValueMap(int n, float f) {
            super(n, f);
        }

        public StringValueMap(Map<? extends K, ? extends V> map) {
            super(map);
        }

        public final boolean getBoolean(String string) {
            return Boolean.valueOf(this.getString(string));
        }

        public final double getDouble(String string) {
            return Double.valueOf(this.getString(string));
        }

        public final float getFloat(String string) {
            return Float.valueOf(this.getString(string));
        }

        public final int getInt(String string) {
            return Integer.valueOf(this.getString(string));
        }

        public final long getLong(String string) {
            return Long.valueOf(this.getString(string));
        }

        public final String getString(String string) {
            V object = this.get(string);
            return object == null ? null : String.valueOf(object);
        }

        public final boolean getBoolean(String string, boolean bl) {
            return Boolean.valueOf(this.getString(string, bl));
        }

        public final double getDouble(String string, double d) {
            return Double.valueOf(this.getString(string, d));
        }

        public final float getFloat(String string, float f) {
            return Float.valueOf(this.getString(string, f));
        }

        public final int getInt(String string, int n) {
            return Integer.valueOf(this.getString(string, n));
        }

        public final long getLong(String string, long l) {
            return Long.valueOf(this.getString(string, l));
        }

        /**
         * A stored value wins over the default, which is converted with String.valueOf; a null
         * default gives null.
         */
        public final String getString(String string, Object object) {
            String string2 = this.getString(string);
            String string3 = string2;
            if (string2 == null) {
                string3 = object != null ? String.valueOf(object) : null;
            }
            return string3;
        }
    }
}
