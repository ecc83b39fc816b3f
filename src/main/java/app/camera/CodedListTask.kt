/*
 * Makes a single request over a new channel scoped to the caller's coroutine context, choosing
 * code 20 when alt is true and 19 otherwise, and suspends until the answer arrives.
 */
package app.camera

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import app.log2.ChannelFactory
import app.log2.WorkPool

/** Sends request 20 (alternate) or 19 and returns the list it answers with. */
suspend fun RouteArrowRenderer.CodedListTask(alt: Boolean): List<*> {
    val ch = ChannelFactory.createChannel(CoroutineScope(currentCoroutineContext()), absRenderer)
    val response = CompletableDeferred<List<*>>()
    val wp = WorkPool(type = if (alt) 20 else 19, getResponse = response)
    ch.send(wp)
    val result = response.await()
    ch.close()
    return result
}
