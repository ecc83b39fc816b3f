/*
 * Returns true only if this request's identity-hash entry in processedItems is exactly false; an
 * absent entry yields false, and the response is unused.
 */
package app.geo3

import retrofit2.Response

/**
 * リクエストに対して保持しているフラグが false の場合に true を返す。
 */
internal class ResponseNotSentPredicate(
    private val reporter: TripMonitor,
    private val request: Any
) : Function1<Response<*>, Boolean> {

    override fun invoke(@Suppress("UNUSED_PARAMETER") p1: Response<*>) =
        reporter.processedItems[System.identityHashCode(request)] == false
}
