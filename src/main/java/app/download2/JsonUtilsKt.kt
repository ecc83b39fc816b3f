/*
 * These read a JSON field, giving null when isNull reports the key missing or JSONObject.NULL.
 * Otherwise they return the org.json opt value, where optBoolean and optInt fall back to false or
 * 0.
 */
package app.download2

import org.json.JSONObject

fun JSONObject.optBooleanOrNull(name: String): Boolean? {

    return if (isNull(name)) {

        null

    } else {

        optBoolean(name)
    }
}

fun JSONObject.optIntOrNull(name: String): Int? {
    return if (isNull(name)) {

        null

    } else {

        optInt(name)
    }
}

fun JSONObject.optStringOrNull(name: String): String? {
    return if (isNull(name)) {

        null

    } else {

        optString(name)
    }
}
