/*
 * Hands the request id and parsed JSON to the area's applyResponse, wrapped in withContext so the
 * caller suspends until it returns.
 */
package app.map4

import app.bradavex.TrafficStateHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun CoroutineScope.dispatchAreaResponse(area: TrafficStateHolder.AreaState, id: Int, json: JSONObject) = withContext(coroutineContext) {
    area.applyResponse(id, json)
}
