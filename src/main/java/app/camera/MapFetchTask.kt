/*
 * Fetches a HashMap through a one-shot channel created in the caller's coroutine context; the call
 * suspends on a CompletableDeferred until completed, closes the channel, then returns the map.
 */
package app.camera

import java.util.HashMap
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import app.log2.ChannelFactory
import app.log2.WorkPool

/** Sends request 51 and returns the map it answers with. */
suspend fun RouteArrowRenderer.MapFetchTask(): HashMap<*, *> {
    val ch = ChannelFactory.createChannel(CoroutineScope(currentCoroutineContext()), absRenderer)
    val response = CompletableDeferred<HashMap<*, *>>()
    val wp = WorkPool(type = 51, getResponse = response)
    ch.send(wp)
    val result = response.await()
    ch.close()
    return result
}
