/*
 * Forwards start, stop and cancel calls for named timing metrics to a sender. The constants are
 * the metric names used for the car screens.
 */
package app.metrics

import app.AppDelegateHolder

object PerformanceMetrics {

    /**
     * Read once when the object is first accessed, so AppDelegateHolder.delegate must already be
     * set by then.
     */
    private val sender = AppDelegateHolder.delegate.autoPerformanceSender

    // auto
    const val NAME_METRIC_AA_START_TO_MAIN = "metric_aa_start_to_main"
    const val NAME_METRIC_AA_MY_HOME_WORK = "metric_aa_my_home_work"
    const val NAME_METRIC_AA_ROUTE_PREVIEW_TO_DRIVE = "metric_aa_route_preview_to_drive"
    const val NAME_METRIC_AA_LOAD_ROUTE_PREVIEW = "metric_aa_load_route_preview"
    const val NAME_METRIC_AA_SEARCH_SUBMITTED = "metric_aa_search_submitted"

    fun metricCancel(metricName: String) {
        sender.metricCancel(metricName)
    }

    fun metricStart(metricName: String) {
        sender.metricStart(metricName)
    }

    fun metricStop(metricName: String) {
        sender.metricStop(metricName)
    }
}
