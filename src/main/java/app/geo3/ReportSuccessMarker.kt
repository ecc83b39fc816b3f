/*
 * On HTTP 200 only, marks the request as done by setting its processedItems entry, keyed by
 * identity hash code, to true.
 */
package app.geo3

import retrofit2.Response

/**
 * レスポンスコードが 200 の場合、リクエストを処理済みとして記録する。
 */
internal class ReportSuccessMarker(
    private val reporter: TripMonitor,
    private val request: Any
) : Function1<Response<*>, Unit> {

    override fun invoke(p1: Response<*>) {
        if (p1.code() == 200)
            reporter.processedItems[System.identityHashCode(request)] = true
    }
}
