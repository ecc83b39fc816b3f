/*
 * Holds five mutable integer counters and totals, each defaulting to zero.
 */
package app.solbelio.data

//경로피드백
data class RouteFeedBackInfo(
    var baCnt: Int = 0,
    var retryCnt: Int = 0,
    var gTime: Int = 0,
    var gDist: Int = 0,
    var gFare: Int = 0
) {
    /**
     * Resets all five fields in place to their zero defaults.
     */
    fun clear() {
        this.baCnt = 0
        this.retryCnt = 0
        this.gTime = 0
        this.gDist = 0
        this.gFare = 0
    }
}
