/*
 * Sends a request carrying the direction, waits for it to be answered, closes the channel and only
 * then raises one of two renderer flags.
 */
package app.camera

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import app.log2.ChannelFactory
import app.log2.WorkPool

/** Sends request 81 (alternate) or 80 with the direction, then sets the matching flag. */
suspend fun RouteArrowRenderer.FlagSetTask(alternate: Boolean, direction: Int) {
    val ch = ChannelFactory.createChannel(CoroutineScope(currentCoroutineContext()), absRenderer)
    val response = CompletableDeferred<Any?>()
    val wp = WorkPool(
        type = if (alternate) 81 else 80,
        obj = direction,
        getResponse = response
    )
    ch.send(wp)
    response.await()
    ch.close()

    // Flags are set after await returns, so a raised flag follows an answered request.
    if (alternate) {
        alterFlagA = true
        return
    }
    normalRerouteFlag = true
}
