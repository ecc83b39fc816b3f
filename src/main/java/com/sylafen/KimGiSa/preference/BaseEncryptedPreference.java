package com.sylafen.KimGiSa.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Base64;

import com.sylafen.KimGiSa.util.AppLog;
import com.sylafen.KimGiSa.util.Base64Util;
import com.sylafen.KimGiSa.util.CryptoUtil;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 특정 값들을 CryptoUtil.encrypt로 암호화/CryptoUtil.decrypt로 해석하는 Preference 클래스이다.
 *
 */
public class BaseEncryptedPreference {
    /**
     * Preference를 관리하는 HashMap 이다.
     * HashMap 키는 해당 preference 별로 정의되어있다.
     */
    private static final HashMap<Class<?>, BaseEncryptedPreference> instances = new HashMap<Class<?>, BaseEncryptedPreference>();

    /**
     * preference의 SharedPreference
     */
    private SharedPreferences prefs;

    /**
     * preference의 SharedPreferences.Editor
     * preference 쓰기 작업에 이용된다.
     */
    SharedPreferences.Editor editor;

    /**
     * preference 데이터 수정 작업을 싱크하는 TimerTask
     * preference 데이터 수정 작업은 특정 시간 뒤에 이루어진다.
     * 그렇기 때문에 preference 데이터 수정 작업을 구현하는 함수인 scheduleCommit()에서는
     * 수정 시간 싱크 작업을 제어하는 commitTask가 계속해서 재생성되며 Timer에 의해 수행된다.
     */
    private TimerTask commitTask;

    /**
     * preference 데이터 수정 작업에서 사용되는 Timer
     * commitTask 를 제어한다.
     */
    private Timer timer;

    /**
     * preference의 이름
     */
    private String prefName;

    /**
     * preference를 read/write하는 실제 map
     */
    BaseEncryptedPreferenceValueMap<String, Object> valueMap;

    /**
     * preference의 Context
     */
    protected Context context;

    /**
     * preference의 subclass를 child로 하는 BaseEncryptedPreference를
     * 반환하는 함수.
     * subclass별로 따로 Preference를 관리 한다.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends BaseEncryptedPreference> T getInstance(Class<T> klass) {
        // Keeps one instance per subclass, created on first use through its no-argument
        // constructor, which may be private. The lock stops two threads from building two
        // instances.
        synchronized (instances) {
            BaseEncryptedPreference instance = instances.get(klass);
            if (instance == null) {
                try {
                    Constructor<T> ctor = klass.getDeclaredConstructor();
                    ctor.setAccessible(true);
                    instance = ctor.newInstance();
                    instances.put(klass, instance);
                } catch (Exception e) {
                    AppLog.Logger.error(e);
                }
            }
            return (T) instance;
        }
    }

    /**
     * Later getInstance calls build fresh instances that reload from disk, while instances already
     * handed out keep their own maps.
     */
    public static void clearAll() {
        synchronized (instances) {
            instances.clear();
        }
    }

    /**
     * preference를 생성하고 초기화 하는 constructor
     */
    protected BaseEncryptedPreference(String name, Context context) {
        prefName = name;
        valueMap = new BaseEncryptedPreferenceValueMap<>();
        this.context = context;
        prefs = this.context.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = prefs.edit();
        // All stored entries are loaded once here, and later reads come from valueMap, not from
        // disk.
        Map<String, ?> map = prefs.getAll();
        valueMap.putAll(map);
        // The timer is used only for the delayed commit below SDK 9.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            timer = new Timer();
        }
    }

    /**
     * preference 항목 중 문자열을 읽어서 반환하는 함수.
     * 주어진 key 값에 해당 하는 값이 preference valueMap에 존재하는 경우 이 값을 복호화하여 반환하고,
     * 존재하지 않거나 복호화에 실패한 경우, defValue 값을 반환한다.
     * defValue는 key로 검색된 값이 없을 때 반환하는 값으로,
     * 호출시 getString("key_test", "noValue")을 호출하면
     * "key_test"가 valueMap에 존재하면 해당 값을 반환하고, 그렇지 않으면 "noValue" 를 반환한다.
     */
    protected final String getString(String key, String defValue) {
        // Keys are stored Base64-encoded without line breaks, so "ab" becomes "YWI=". putString
        // must encode the same way.
        String b64EncodedKey = Base64Util.encodeToString(key.getBytes(), Base64.NO_WRAP);

        String rawValue = valueMap.getString(b64EncodedKey);
        // A missing key returns defValue without calling decrypt.
        if (rawValue == null && defValue != null) {
            return defValue;
        }

        String decryptedValue = CryptoUtil.decrypt(rawValue);
        // A value that fails to decrypt also yields defValue.
        if (decryptedValue != null) {
            return decryptedValue;
        }

        return defValue;
    }

    /**
     * preference 항목에 문자열을 저장하는 함수.
     * 주어진 key 값에 해당 하는 값이 preference에 존재하는 경우 이 값을 value로 수정하고,
     * 존재하지 않는 경우, 해당 키의 값을 새로 생성하고, value로 수정한다.
     * key는 Base64로 인코딩하고 value는 암호화하여 저장하며, value가 null이면 해당 키를 삭제한다.
     * key와 value가 대조되는 데이터를 valueMap와 editor에 모두 수정한다.
     * 수정 작업 scheduling 함수인 scheduleCommit를 호출한다.
     */
    protected final void putString(String key, String value) {
        String b64EncodedKey = Base64Util.encodeToString(key.getBytes(), Base64.NO_WRAP);

        // A null value deletes the key instead of storing anything.
        if (value == null) {
            valueMap.remove(b64EncodedKey);
            editor.remove(b64EncodedKey);
            scheduleCommit();
        } else {         
            String encryptedValue = CryptoUtil.encrypt(value);
            // Memory and editor change together, so reads see the new value before the commit
            // lands.
            valueMap.put(b64EncodedKey, encryptedValue);
            editor.putString(b64EncodedKey, encryptedValue);

            scheduleCommit();
        }
    }

    /**
     * The key and value are used as given, with no Base64 encoding or decryption.
     */
    protected final boolean getBoolean(String key, boolean defValue) {
        return valueMap.getBoolean(key, defValue);
    }

    /**
     * valueMap 과 editor에 있는 모든 데이터를 삭제하는 함수
     */
    public void clear() {
        valueMap.clear();
        editor.clear();
        scheduleCommit();
    }

    /**
     * timer 를 통해 scheduling 된 editor의 commit()을 즉시 수행하는 함수.
     * commit 즉시 실행시 scheduling된 commit Task를 cancel한다.
     */
    public void commit() {
        // From SDK 9, apply() writes asynchronously. Below it, a pending delayed commit is
        // cancelled and the write happens synchronously on this thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            if (commitTask != null) {
                commitTask.cancel();
            }
            editor.commit();
        }
    }

    /**
     * editor에 수행한 작업을 반영하는 함수.
     * SDK 9 이상에서는 editor.apply()로 바로 반영한다.
     * 그 외에는 editor.commit()을 일정 시간(100ms) 후에 호출하도록
     * commit을 수행하는 task를 생성하고, timer에 task를 schedule 한다.
     * 시간이 지연되는 동안 다른 scheduleCommit가 발생하면 commitTask를 cancel 하고,
     * commitTask를 다시 만들어서(해당 task는 preference class를 param으로 가진다.)
     * timer에 commitTask(원래 있던 작업은 cancel 되고, 다시 만든 task로 대체된다.)가 수행될때까지 기다린다.
     * 이를 통해 필요 이상의 too frequent한 commit을 방지한다.
     */
    final synchronized void scheduleCommit() {
        // synchronized so that cancelling and replacing commitTask cannot interleave between
        // threads.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            // Each call pushes the commit 100 ms past the latest write. Writes at 0, 50 and 120 ms
            // give one commit at 220 ms.
            if (commitTask != null) {
                commitTask.cancel();
            }

            BaseEncryptedPreferenceCommitTask task = new BaseEncryptedPreferenceCommitTask(this);
            timer.schedule(task, 100);
            commitTask = task;
        }

    }

    /**
     * preference 이름과 저장된 모든 항목을 나열한 문자열을 반환한다.
     */
    @Override
    public String toString() {
        StringBuilder values = new StringBuilder(prefName);
        values.append('/');
        // Iterates a copy of the map, in HashMap order, which is not fixed. Keys and values appear
        // in stored form, as in "name/k1:v1, k2:v2, " with a trailing separator.
        HashMap<String, Object> cloneMap = (HashMap<String, Object>) this.valueMap.clone();
        for (String key : cloneMap.keySet()) {
            values.append(key).append(":").append(cloneMap.get(key)).append(", ");
        }
        return values.toString();
    }
}
