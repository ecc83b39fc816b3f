package com.sylafen.KimGiSa.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.sylafen.KimGiSa.application.GlobalApplication;
import com.sylafen.KimGiSa.util.AppLog;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 각 preference 클래스의 base 클래스.
 * 실제 값들의 저장과 해석을 담당한다.
 * 특정 값들을 저장할때 암호화/해석을 위한 부분은 BaseEncryptedPreference 참조.
 *
 */
public class BaseSharedPreference {
    /**
     * Preference를 관리하는 HashMap 이다.
     * HashMap 키는 해당 preference 별로 정의되어있다.
     */
    private static final HashMap<Class<?>, BaseSharedPreference> instances = new HashMap<Class<?>, BaseSharedPreference>();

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
    BaseSharedPreferenceValueMap<String, Object> valueMap;

    /**
     * preference의 Context
     */
    protected Context context;

    /**
     * preference의 subclass를 child로 하는 BaseSharedPreference를
     * 반환하는 함수.
     * subclass별로 따로 Preference를 관리 한다.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends BaseSharedPreference> T getInstance(Class<T> klass) {
        // Keeps one instance per subclass, built lazily through its no-argument constructor, which
        // may be private. The lock keeps creation to one thread.
        synchronized (instances) {
            BaseSharedPreference instance = instances.get(klass);
            if (instance == null) {
                try {
                    Constructor<T> ctor = klass.getDeclaredConstructor();
                    ctor.setAccessible(true);
                    instance = ctor.newInstance();
                    instances.put(klass, instance);
                } catch (Exception e) {
                    // Nothing is cached on failure, so null is returned and the next call retries.
                    AppLog.Logger.error(e);
                }
            }
            return (T) instance;
        }
    }

    /**
     * Later getInstance calls build fresh instances that reload from disk, while earlier instances
     * keep their own maps.
     */
    public static void clearAll() {
        synchronized (instances) {
            instances.clear();
        }
    }

    /**
     * preference를 생성하고 초기화 하는 constructor
     */
    protected BaseSharedPreference(String name) {
        prefName = name;
        valueMap = new BaseSharedPreferenceValueMap<>();
        // The application context is used, so subclasses pass only a file name.
        context = GlobalApplication.getContext();
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = prefs.edit();
        // Everything stored is loaded once, and reads are served from valueMap afterwards.
        Map<String, ?> map = prefs.getAll();
        valueMap.putAll(map);
    }

    /**
     * preference 항목 중 문자열을 읽어서 반환하는 함수.
     * 주어진 key 값에 해당 하는 값이 preference valueMap에 존재하는 경우 이 값을 반환하고,
     * 존재하지 않는 경우, defValue 값을 반환한다.
     * defValue는 key로 검색된 값이 없을 때 반환하는 값으로,
     * 호출시 getString("key_test", "noValue")을 호출하면
     * "key_test"가 valueMap에 존재하면 해당 값을 반환하고, 그렇지 않으면 "noValue" 를 반환한다.
     */
    protected final String getString(String key, String defValue) {
        return valueMap.getString(key, defValue);
    }

    /**
     * preference 항목에 문자열을 저장하는 함수.
     * 주어진 key 값에 해당 하는 값이 preference에 존재하는 경우 이 값을 value로 수정하고,
     * 존재하지 않는 경우, 해당 키의 값을 새로 생성하고, value로 수정한다.
     * key와 value가 대조되는 데이터를 valueMap와 editor에 모두 수정한다.
     * 수정 작업 scheduling 함수인 scheduleCommit를 호출한다.
     */
    protected final void putString(String key, String value) {
        // A null value is kept in memory as a null entry, which reads back as defValue.
        valueMap.put(key, value);
        editor.putString(key, value);
        scheduleCommit();
    }

    /**
     * A stored value that is not integer text throws NumberFormatException.
     */
    protected final int getInt(String key, int defValue) {
        return valueMap.getInt(key, defValue);
    }

    protected final void putInt(String key, int value) {
        valueMap.put(key, value);
        editor.putInt(key, value);
        scheduleCommit();
    }

    protected final boolean getBoolean(String key, boolean defValue) {
        return valueMap.getBoolean(key, defValue);
    }

    protected final void putBoolean(String key, boolean value) {
        valueMap.put(key, value);
        editor.putBoolean(key, value);
        scheduleCommit();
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
        // From SDK 9, apply() writes asynchronously. Otherwise the delayed task is cancelled and
        // commit() runs on the calling thread.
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
        // synchronized so that cancelling and replacing commitTask stays consistent across
        // threads.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            // Every call restarts the 100 ms delay, so writes at 0, 50 and 120 ms give a single
            // commit at 220 ms.
            if (commitTask != null) {
                commitTask.cancel();
            }

            BaseSharedPreferenceCommitTask task = new BaseSharedPreferenceCommitTask(this);
            if (timer == null) {
                timer = new Timer();
            }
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
        // Walks a copy of the map in unordered HashMap order, giving "name/k1:v1, k2:v2, " with a
        // trailing separator.
        HashMap<String, Object> cloneMap = (HashMap<String, Object>) this.valueMap.clone();
        for (String key : cloneMap.keySet()) {
            values.append(key).append(":").append(cloneMap.get(key)).append(", ");
        }
        return values.toString();
    }
}
