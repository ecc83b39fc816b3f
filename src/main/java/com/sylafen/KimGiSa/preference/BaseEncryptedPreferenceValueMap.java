package com.sylafen.KimGiSa.preference;

import java.util.HashMap;
import java.util.Map;

/**
 * preference를 read/write하는 실제 map
 * hashmap을 상속하면서도
 * 아래와 같이 get으로 얻은 값을 String value로 가지고,
 * 그 값으로부터 타입에 따라 다시 값을 얻는 함수들을 가진다.
 * getBoolean, getDouble, getInt, getLong, getFloat, getString
 * 이를 통해 객체의 저장공간을 String value로 통일하면서도
 * 각 값들의 읽기 작업은 편리하게 처리한다.
 */
class BaseEncryptedPreferenceValueMap<K, V> extends HashMap<K, V> {
    private static final long serialVersionUID = 2641814577596644354L;


    public BaseEncryptedPreferenceValueMap() {
    }

    public BaseEncryptedPreferenceValueMap(int capacity, float loadFactor) {
        super(capacity, loadFactor);
    }

    public BaseEncryptedPreferenceValueMap(int capacity) {
        super(capacity);
    }

    public BaseEncryptedPreferenceValueMap(Map<? extends K, ? extends V> map) {
        super(map);
    }

    /**
     * key에 대응하는 value를 reuturn하는 함수
     */
    public final boolean getBoolean(String key) {
        // Values keep the type SharedPreferences returned and are parsed from their string form.
        // Boolean.valueOf is true only for "true" in any case, so a missing key gives false.
        return Boolean.valueOf(getString(key));
    }

    /**
     * getBoolean() 에서 해당 key의 value가 없는 경우 defaultValue를 반환하는 getBoolean
     */
    public final boolean getBoolean(String key, boolean defaultValue) {
        // A stored value other than "true", such as "yes", gives false rather than defaultValue.
        return Boolean.valueOf(getString(key, defaultValue));
    }

    /**
     * key에 대응하는 value를 reuturn하는 함수
     */
    public final double getDouble(String key) {
        // A missing key throws NullPointerException, and non-numeric text throws
        // NumberFormatException.
        return Double.valueOf(getString(key));
    }

    /**
     * getDouble() 에서 해당 key의 value가 없는 경우 defaultValue를 반환하는 getDouble
     */
    public final double getDouble(String key, double defaultValue) {
        return Double.valueOf(getString(key, defaultValue));
    }

    /**
     * key에 대응하는 value를 reuturn하는 함수
     */
    public final int getInt(String key) {
        // A missing key or non-integer text throws NumberFormatException.
        return Integer.valueOf(getString(key));
    }


    /**
     * getInt() 에서 해당 key의 value가 없는 경우 defaultValue를 반환하는 getInt
     */
    public final int getInt(String key, int defaultValue) {
        // The default is formatted and parsed again, so getInt("k", 3) parses "3".
        return Integer.valueOf(getString(key, defaultValue));
    }

    /**
     * key에 대응하는 value를 reuturn하는 함수
     */
    public final long getLong(String key) {
        return Long.valueOf(getString(key));
    }

    /**
     * getLong() 에서 해당 key의 value가 없는 경우 defaultValue를 반환하는 getLong
     */
    public final long getLong(String key, long defaultValue) {
        return Long.valueOf(getString(key, defaultValue));
    }

    /**
     * key에 대응하는 value를 reuturn하는 함수
     */
    public final float getFloat(String key) {
        return Float.valueOf(getString(key));
    }

    /**
     * getFloat() 에서 해당 key의 value가 없는 경우 defaultValue를 반환하는 getFloat
     */
    public final float getFloat(String key, float defaultValue) {
        return Float.valueOf(getString(key, defaultValue));
    }

    /**
     * 기본함수 getString에서 해당 key의 value가 없는 경우 defaultValue를 반환하는 getString
     */
    public final String getString(String key, Object defaultValue) {
        String ret = getString(key);
        if (ret == null) {
            // A null default gives null, which the numeric getters cannot parse.
            ret = (defaultValue != null) ? String.valueOf(defaultValue) : null;
        }
        return ret;
    }

    /**
     * key에 대응하는 value를 reuturn하는 함수
     */
    public final String getString(String key) {
        Object ret = get(key);
        return (ret != null) ? String.valueOf(ret) : null;
    }
}
