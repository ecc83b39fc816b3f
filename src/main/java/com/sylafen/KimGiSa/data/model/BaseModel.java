package com.sylafen.KimGiSa.data.model;

import org.json.JSONObject;

/** Base of the data models: reading server JSON. */
public class BaseModel {
    /** The text under the key, or null when it is missing or JSON null. */
    protected static String getString(JSONObject json, String key) {
        if (json == null || json.isNull(key)) return null;
        return json.optString(key, null);
    }
}
