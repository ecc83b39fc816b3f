/*
 * Performs one round trip: it sends a WorkPool holding a CompletableDeferred over a new channel,
 * suspends until the deferred is completed, closes the channel and returns the value.
 */
package app.camera

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import app.log2.ChannelFactory
import app.log2.WorkPool

/** Sends request 52 and returns the list it answers with. */
suspend fun RouteArrowRenderer.ArrayListTask(): ArrayList<*> {
    val ch = ChannelFactory.createChannel(CoroutineScope(currentCoroutineContext()), absRenderer)
    val response = CompletableDeferred<ArrayList<*>>()
    val wp = WorkPool(type = 52, getResponse = response)
    ch.send(wp)
    val result = response.await()
    ch.close()
    return result
}
