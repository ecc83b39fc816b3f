/*
 * Applies a JSON response to an area state under a callback id, inside the context of a given
 * scope.
 */
package app.map4

import app.bradavex.TrafficStateHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import org.json.JSONObject

class SendJsonCoroutine(
    private val sender: TrafficStateHolder.AreaState,
    private val callbackId: Int,
    private val responseJson: JSONObject
) {
    suspend fun send(scope: CoroutineScope) {
        // withContext suspends until applyResponse returns.
        withContext(scope.coroutineContext) {
            sender.applyResponse(callbackId, responseJson)
        }
    }
}
