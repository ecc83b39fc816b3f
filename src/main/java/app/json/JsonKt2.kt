/*
 * Converts between UTF-8 bytes and org.json objects.
 */
package app.json

import java.nio.charset.Charset
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * String(ByteArray) decodes as UTF-8, and malformed JSON gives null instead of an exception.
 */
internal inline fun ByteArray.parseJsonArray(): JSONArray? {
    return try {
        JSONArray(String(this))
    } catch (e: JSONException) {
        null
    }
}

internal inline fun ByteArray.parseJsonObject(): JSONObject? {
    return try {
        JSONObject(String(this))
    } catch (e: JSONException) {
        null
    }
}

internal inline fun JSONObject.toUtf8Bytes(): ByteArray {
    return toString().toByteArray(Charset.forName("UTF-8"))
}
