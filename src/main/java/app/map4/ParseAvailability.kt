/*
 * Turns one nested JSON object into a map of availability flags and passes it, with a timestamp,
 * to a callback. The work runs in the caller's own coroutine context.
 */
package app.map4

import java.util.Date
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal class ParseAvailability(
    private val json: JSONObject?,
    private val key: String,
    private val callback: (Map<String, Boolean>, Date) -> Unit,
    private val timestamp: Long?,
) {
    suspend fun parse() {
        withContext(coroutineContext) {
            ParseAvailabilityBody(json, key, callback, timestamp).run()
        }
    }

    internal class ParseAvailabilityBody(
        private val json: JSONObject?,
        private val key: String,
        private val callback: (Map<String, Boolean>, Date) -> Unit,
        private val timestamp: Long?,
    ) {
        fun run() {
            val rawData = json?.optJSONObject(key)
            if (rawData != null) {
                val result = hashMapOf<String, Boolean>()
                for (rawKey in rawData.keys()) {
                    // A value counts as available only when its string form is exactly AVAILABLE;
                    // every other value maps to false.
                    result[rawKey] = rawData.optString(rawKey) == "AVAILABLE"
                }
                // A null timestamp falls back to the current time; if the key is missing or is not
                // an object, the callback is never called.
                callback.invoke(result, Date(timestamp ?: System.currentTimeMillis()))
            }
        }
    }
}
