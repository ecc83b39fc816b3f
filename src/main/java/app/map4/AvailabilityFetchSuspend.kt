/*
 * Builds, for each requested id, a map from every key in that id's regions JSON object to whether
 * its value equals "AVAILABLE", then passes all the maps and a date to the callback. The
 * constructor fixes the inputs, and fetch runs this once inside the given scope's context.
 */
package app.map4

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.Date

 class AvailabilityFetchSuspend(
    private val ids: List<String>,
    private val onResult: Function2<Map<String, Map<String, Boolean>>, Date?, Unit>,
    private val timestamp: Long?,
    private val regions: JSONObject?
) {

     suspend fun fetch(scope: CoroutineScope) {

         withContext(scope.coroutineContext) {
             val availabilityMap = HashMap<String, Map<String, Boolean>>()

             for (id in ids) {
                 // Ids with no object in regions, or a null regions, are skipped, so the result
                 // can have fewer entries than ids.
                 val dates = regions?.optJSONObject(id) ?: continue
                 val map = HashMap<String, Boolean>()
                 dates.keys().forEach {
                     // Any other value gives false.
                     map[it] = dates.optString(it) == "AVAILABLE"
                 }
                 availabilityMap[id] = map
             }

             onResult(
                 availabilityMap,
                 Date(timestamp ?: System.currentTimeMillis())
             )
         }



    }

 }
