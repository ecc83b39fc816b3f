/*
 * One message for GpsTrackActor: a type code, the shared list, a payload and a reply.
 */
package app.download2

import kotlinx.coroutines.CompletableDeferred

data class KNConcurrentArrayListWorkPool<T, A>(
    val workType: Int,
    val bodyObj:ArrayList<T>,
    val obj:Any?,
    val response:CompletableDeferred<A>?,
)
