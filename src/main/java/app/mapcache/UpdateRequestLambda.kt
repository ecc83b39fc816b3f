/*
 * Handles the reply to one fetch for id. It parses the bytes as JSON, caches a non-empty
 * availableMap in the delegate's occupyCache, reports success or an error through the optional
 * callback, and removes id from pendingIds. When repeat is set, it resends the same request on the
 * delegate's worker handler after a delay: the server's nextUpdated time on a parsed reply, or at
 * least 30 seconds when the bytes are missing or unreadable.
 */
package app.mapcache

import app.json.parseJsonObject
import org.json.JSONObject
import app.error2.ErrorDetails

class UpdateRequestLambda(
    val delegate: OccupyInfoManager,
    val rendererId: Int,
    val id: Int,
    val areaType: Int,
    val categoryIdx: Int,
    val msg: JSONObject,
    val callback: ((ErrorDetails?, JSONObject?, Long) -> Unit)?,
    val repeat: Boolean
) : (ByteArray?, ErrorDetails?) -> Unit {
    override fun invoke(bytes: ByteArray?, error: ErrorDetails?) {
        val handler = delegate.workerHandler
        // The message's what is rendererId + id (for example, 2 + 10 = 12), and its obj carries
        // areaType, categoryIdx, rendererId and msg, so a resent message holds the same request.
        val message = handler.obtainMessage(
            rendererId + id,
            (areaType to categoryIdx) to (rendererId to msg)
        )
        // Clears the current scheduled entry first, because every path below may schedule a new
        // one.
        delegate.removeScheduledUpdate(rendererId, areaType, id)
        if (bytes == null || error != null) {
            callback?.invoke(
                error ?: ErrorDetails("C000", "data is null"),
                null,
                -1L
            )
            delegate.pendingIds.remove(id)
            if (repeat) {
                // Retry no sooner than 30 seconds, or later if the cached entry says so
                handler.sendMessageDelayed(message, maxOf(delegate.occupyCache[id]?.refreshTime ?: 0L, 30000L))
            }
            return
        }
        val jo = bytes.parseJsonObject()
        if (jo == null) {
            callback?.invoke(ErrorDetails("C000"), null, -1L)
            delegate.pendingIds.remove(id)
            if (repeat) {
                handler.sendMessageDelayed(message, maxOf(delegate.occupyCache[id]?.refreshTime ?: 0L, 30000L))
            }
            return
        }
        val cb = callback
        // If nextUpdated is missing, it defaults to 30 seconds from now, so expire comes out near
        // 30000.
        val nextUpdated = jo.optLong("nextUpdated", System.currentTimeMillis() + 30000L)
        // expire is negative when nextUpdated is already past, and maxOf(expire, 0L) then resends
        // at once.
        val expire = nextUpdated - System.currentTimeMillis()
        if (jo.optBoolean("result", true)) {
            val errorCode = jo.optString("errorCode", null)
            if (errorCode.isNullOrEmpty()) {
                val availableMap = jo.optJSONObject("availableMap")
                // An empty map is neither cached nor passed to the callback; the request is only
                // rescheduled.
                if (availableMap == null || availableMap.length() < 1) {
                    delegate.pendingIds.remove(id)
                    if (repeat) {
                        handler.sendMessageDelayed(message, maxOf(expire, 0L))
                    }
                    return
                }
                delegate.occupyCache.put(id, OccupyInfoManager.OccupyInfo(nextUpdated, categoryIdx, expire, availableMap))
                cb?.invoke(null, availableMap, nextUpdated)
                if (repeat) {
                    handler.sendMessageDelayed(message, maxOf(expire, 0L))
                }
                delegate.pendingIds.remove(id)
                return
            }
        }
        // Reached when result is false or errorCode is non-empty; C000 is used if the reply has no
        // errorCode.
        cb?.invoke(ErrorDetails(jo.optString("errorCode", "C000")), null, -1L)
        delegate.pendingIds.remove(id)
        if (repeat) {
            handler.sendMessageDelayed(message, maxOf(expire, 0L))
        }
    }
}
