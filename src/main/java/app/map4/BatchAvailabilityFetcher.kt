/*
 * For each key in keys, builds a map from path to whether its status equals AVAILABLE. It delivers
 * all of these maps together in one callback with a date. fetch runs the parser in the caller's
 * coroutine context.
 */
package app.map4

import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import org.json.JSONObject

class BatchAvailabilityFetcher(private val keys: List<String>, private val callback: (Map<String, Map<String, Boolean>>, Date) -> Unit, private val timestamp: Long?, private val json: JSONObject?) {
        suspend fun CoroutineScope.fetch() = withContext(coroutineContext) {
            BatchAvailabilityParser(keys, callback, timestamp, json).parse()
        }

        class BatchAvailabilityParser(private val keys: List<String>, private val callback: (Map<String, Map<String, Boolean>>, Date) -> Unit, private val timestamp: Long?, private val json: JSONObject?) {
            fun parse() {
                val result = hashMapOf<String, Map<String, Boolean>>()

                // Keys missing from json, or a null json, are skipped. The result can therefore
                // hold fewer entries than keys, down to an empty map.
                keys.forEach { key ->
                    val levelJson = json?.optJSONObject(key) ?: return@forEach
                    val paths = hashMapOf<String, Boolean>()
                    var pathKey = levelJson.keys()

                    while (pathKey.hasNext()) {
                        val path = pathKey.next()
                        val status = levelJson.optString(path)
                        // Only the exact string AVAILABLE counts as true, so under key L the
                        // object {"a":"AVAILABLE","b":"BUSY"} gives L -> {a=true, b=false}.
                        paths[path] = status == "AVAILABLE"
                    }

                    // A key repeated in keys rebuilds the same entry and overwrites it.
                    result[key] = paths
                }

                // The callback runs exactly once, even when no key matched; a null timestamp means
                // the current time.
                callback(result, Date(timestamp ?: System.currentTimeMillis()))
            }
        }
    }
