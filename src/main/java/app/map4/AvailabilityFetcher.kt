/*
 * Reads the JSON object stored under key and turns it into a map from each floor id to whether its
 * status is AVAILABLE. It then hands that map and a date to the callback. fetch runs the parser in
 * the calling coroutine's context.
 */
package app.map4

import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import org.json.JSONObject

class AvailabilityFetcher(private val json: JSONObject?, private val key: String, private val callback: (Map<String, Boolean>, Date) -> Unit, private val timestamp: Long?) {
        suspend fun CoroutineScope.fetch() = withContext(coroutineContext) {
            AvailabilityParser(json, key, callback, timestamp).parse()
        }

        class AvailabilityParser(private val json: JSONObject?, private val key: String, private val callback: (Map<String, Boolean>, Date) -> Unit, private val timestamp: Long?) {
            fun parse() {
                // If json is null or holds no object under key, the method returns and the
                // callback is never called.
                val levelJson = json?.optJSONObject(key) ?: return
                val availabilityMap = hashMapOf<String, Boolean>()
                var floorKey = levelJson.keys()

                while (floorKey.hasNext()) {
                    val floorId = floorKey.next()
                    val status = levelJson.optString(floorId)
                    // Only the exact string AVAILABLE gives true, so
                    // {"F1":"AVAILABLE","F2":"CLOSED"} yields F1=true and F2=false.
                    availabilityMap[floorId] = status == "AVAILABLE"
                }

                // A null timestamp falls back to the current time.
                callback(availabilityMap, Date(timestamp ?: System.currentTimeMillis()))
            }
        }
    }
