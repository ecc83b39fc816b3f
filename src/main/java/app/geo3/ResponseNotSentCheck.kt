/*
 * Ignores the response and returns true only when processedItems holds false for this request's
 * identity hash; a missing entry gives false.
 */
package app.geo3

import retrofit2.Response

internal class ResponseNotSentCheck(
    private val reporter: TripMonitor,
    private val request: Any
) : Function1<Response<*>, Boolean> {

    /**
     * リクエストに対して保持しているフラグが false の場合に true を返す。
     */
    override fun invoke(@Suppress("UNUSED_PARAMETER") p1: Response<*>) =
        reporter.processedItems[System.identityHashCode(request)] == false
}
