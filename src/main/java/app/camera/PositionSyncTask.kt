/*
 * Snapshots the animation controller's coordinate into one of two position fields under a lock,
 * then makes a channel round trip and returns the result of closing that channel. When primary is
 * false the normal slot and code 33 are used; when true, the alternate slot and 289.
 */
package app.camera

import app.geom.FloatPoint
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import app.log2.ChannelFactory
import app.log2.WorkPool

/**
 * Stores the visible marker's coordinate as the normal or alternate position,
 * then sends request 33 (normal) or 289 (alternate) and waits for its answer.
 */
suspend fun RouteArrowRenderer.PositionSyncTask(primary: Boolean): Boolean {
    if (!primary) {
        // The write happens only if a controller exists and is visible; otherwise normalPosA keeps
        // its previous value.
        synchronized(normalPosB) {
            absRenderer.animationController?.let { mk ->
                if (mk.isVisible) {
                    normalPosA = FloatPoint(mk.coordinate.x, mk.coordinate.y)
                }
            }
        }
        val ch1 = ChannelFactory.createChannel(CoroutineScope(currentCoroutineContext()), absRenderer)
        val response1 = CompletableDeferred<Any?>()
        val wp1 = WorkPool(type = 33, getResponse = response1)
        ch1.send(wp1)
        response1.await()
        return ch1.close()
    }
    // Same rule for alterPosA.
    synchronized(alterPosB) {
        absRenderer.animationController?.let { mk ->
            if (mk.isVisible) {
                alterPosA = FloatPoint(mk.coordinate.x, mk.coordinate.y)
            }
        }
    }
    val ch2 = ChannelFactory.createChannel(CoroutineScope(currentCoroutineContext()), absRenderer)
    val response2 = CompletableDeferred<Any?>()
    val wp2 = WorkPool(type = 289, getResponse = response2)
    ch2.send(wp2)
    response2.await()
    return ch2.close()
}
