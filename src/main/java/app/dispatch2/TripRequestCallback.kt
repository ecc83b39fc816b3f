/*
 * Adapts a callback taking an error and a selected keyword into the caller's callback, which
 * receives either the error or a RoutePlanner.
 */
package app.dispatch2

import app.error2.ErrorDetails
import app.error2.Poi
import app.route8.RoutePlanner

internal class TripRequestCallback(
    private val origin: Poi,
    private val destination: Poi,
    private val viaPoints: List<Poi>?,
    private val keyword: String?,
    private val callback: (ErrorDetails?, RoutePlanner?) -> Unit
) : (ErrorDetails?, String?) -> Unit {
    /**
     * An error is forwarded with a null planner. Otherwise selectedKeyword must be non-null,
     * because the !! throws NullPointerException.
     */
    override fun invoke(error: ErrorDetails?, selectedKeyword: String?) {
        error?.let { details ->
            callback(details, null)
            return
        }
        callback(
            null,
            RoutePlanner(
                aStart = origin,
                aGoal = destination,
                aVias = viaPoints,
                aCsId = keyword,
                aTransId = selectedKeyword!!
            )
        )
    }
}
