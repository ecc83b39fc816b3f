/*
 * Fetches a list through one channel round trip: alt selects code 4, otherwise 3; the call
 * suspends on the deferred until it is completed, then closes the channel.
 */
package app.camera

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import app.log2.ChannelFactory
import app.log2.WorkPool

/** Sends request 4 (alternate) or 3 and returns the list it answers with. */
suspend fun RouteArrowRenderer.ListFetchTask(alt: Boolean): List<*> {
    val ch = ChannelFactory.createChannel(CoroutineScope(currentCoroutineContext()), absRenderer)
    val response = CompletableDeferred<List<*>>()
    val wp = WorkPool(type = if (alt) 4 else 3, getResponse = response)
    ch.send(wp)
    val result = response.await()
    ch.close()
    return result
}
