/*
 * Sends one removal request with code 2 through a channel bound to the renderer and returns what
 * closing that channel reports.
 */
package app.map.render

import kotlinx.coroutines.CoroutineScope
import app.log2.ChannelFactory
import app.log2.WorkPool

class ClearRouteTask(
    private val view: MapRenderer
) {
    suspend fun run(parentScope: CoroutineScope): Boolean {
        val channel = ChannelFactory.createChannel(parentScope, view)
        channel.send(
            WorkPool(
                2,
                null,
                "removeAllRoute()_" + Thread.currentThread().stackTrace[4],
                null,
                10
            )
        )
        // close() runs only after send has resumed.
        return channel.close()
    }
}
