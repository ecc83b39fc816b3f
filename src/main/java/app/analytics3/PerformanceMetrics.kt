/*
 * Times named app flows with Firebase Performance traces, each flow held as a lazily created
 * Metric in this singleton. A Metric pairs its trace name with a Trace and an isCalled flag.
 * metricStart starts the trace and stamps a start_time attribute, and metricStop reports it only
 * when it was started and ran under 30 seconds. Both metricStop and metricCancel then swap in a
 * new Trace under the same name, so one Metric can be timed many times. When sending is disabled
 * through init, the three timing methods return before touching the Metric, but reading a Metric
 * property still builds its Trace.
 */
package app.analytics3

import com.google.firebase.perf.metrics.Trace
import java.util.concurrent.TimeUnit
import com.google.firebase.Firebase
import com.google.firebase.perf.getPerformance

object PerformanceMetrics {

    /**
     * Defaults to true, so calls made before init still send traces.
     */
    private var sendEnabled = true

    const val NAME_METRIC_INTRO_GPS_ERROR_MESSAGE = "metric_intro_gps_error_message"
    const val NAME_METRIC_INTRO_AUTH_SDK_ERROR_MESSAGE = "metric_intro_auth_sdk_error_message_23"
    const val NAME_METRIC_INTRO_AUTH_SDK_ERROR_CODE = "metric_intro_auth_sdk_error_code_23"

    const val NAME_METRIC_REQUEST_START_UP_QUERY_CODE = "result_request_start_up_query_code"
    const val NAME_METRIC_REQUEST_ROUTE_ERROR_CODE = "result_request_route_error_code"
    const val NAME_METRIC_REQUEST_ROUTE_ERROR_MESSAGE = "result_request_route_error_message"

    /**
     * The Metric name matches the trace name given here, because metricCancel and metricStop use
     * metric.name to build each replacement Trace.
     */
    val metricNaviAppToLoginEnded: Metric by lazy { Metric("metric_start_navi_app_to_login_ended", getPerformance(Firebase).newTrace("metric_start_navi_app_to_login_ended"), false) }
    val metricLoginSuccessToMain: Metric by lazy { Metric("metric_login_success_to_main", getPerformance(Firebase).newTrace("metric_login_success_to_main"), false) }
    val metricLoginSuccessToMainWithoutAd: Metric by lazy { Metric("metric_login_success_to_main_without_ad", getPerformance(Firebase).newTrace("metric_login_success_to_main_without_ad"), false) }
    val metricRequestFullRouteToRouteResult: Metric by lazy { Metric("metric_request_full_route_to_route_result", getPerformance(Firebase).newTrace("metric_request_full_route_to_route_result"), false) }
    val metricHomeToDrive: Metric by lazy { Metric("metric_home_to_drive", getPerformance(Firebase).newTrace("metric_home_to_drive"), false) }
    val metricRouteResultToDrive: Metric by lazy { Metric("metric_route_result_to_drive", getPerformance(Firebase).newTrace("metric_route_result_to_drive"), false) }
    val metricSchemeToDrive: Metric by lazy { Metric("metric_scheme_to_drive", getPerformance(Firebase).newTrace("metric_scheme_to_drive"), false) }
    val metricIntroKakaoLogin: Metric by lazy { Metric("metric_intro_kakao_login", getPerformance(Firebase).newTrace("metric_intro_kakao_login"), false) }
    val metricIntroAdLogin: Metric by lazy { Metric("metric_intro_ad_login", getPerformance(Firebase).newTrace("metric_intro_ad_login"), false) }
    val metricIntroNaviLogin: Metric by lazy { Metric("metric_intro_navi_login", getPerformance(Firebase).newTrace("metric_intro_navi_login"), false) }
    val metricIntroAuthSdk: Metric by lazy { Metric("metric_intro_auth_sdk", getPerformance(Firebase).newTrace("metric_intro_auth_sdk"), false) }
    val metricIntroStartUp: Metric by lazy { Metric("metric_intro_start_up", getPerformance(Firebase).newTrace("metric_intro_start_up"), false) }
    val metricIntroDlc: Metric by lazy { Metric("metric_intro_dlc", getPerformance(Firebase).newTrace("metric_intro_dlc"), false) }
    val metricIntroDlcUpdateSoundFile: Metric by lazy { Metric("metric_intro_dlc_update_sound_file", getPerformance(Firebase).newTrace("metric_intro_dlc_update_sound_file"), false) }
    val metricIntroGPSCheck: Metric by lazy { Metric("metric_intro_gps_check", getPerformance(Firebase).newTrace("metric_intro_gps_check"), false) }
    val metricRequestRoute: Metric by lazy { Metric("result_request_route", getPerformance(Firebase).newTrace("result_request_route"), false) }
    val metricRequestRouteDriving: Metric by lazy { Metric("result_request_route_driving", getPerformance(Firebase).newTrace("result_request_route_driving"), false) }
    val metricRequestStartUpQuery: Metric by lazy { Metric("result_request_start_up_query", getPerformance(Firebase).newTrace("result_request_start_up_query"), false) }

    val metricAAStartToMain: Metric by lazy { Metric("metric_aa_start_to_main", getPerformance(Firebase).newTrace("metric_aa_start_to_main"), false) }
    val metricAASearchSubmitted: Metric by lazy { Metric("metric_aa_search_submitted", getPerformance(Firebase).newTrace("metric_aa_search_submitted"), false) }
    val metricAARoutePreviewToDrive: Metric by lazy { Metric("metric_aa_route_preview_to_drive", getPerformance(Firebase).newTrace("metric_aa_route_preview_to_drive"), false) }
    val metricAALoadRoutePreview: Metric by lazy { Metric("metric_aa_load_route_preview", getPerformance(Firebase).newTrace("metric_aa_load_route_preview"), false) }
    val metricAAMyHomeWork: Metric by lazy { Metric("metric_aa_my_home_work", getPerformance(Firebase).newTrace("metric_aa_my_home_work"), false) }

    /**
     * trace is mutable because every stop or cancel replaces it, and isCalled is true only between
     * metricStart and the next stop or cancel.
     */
    class Metric(
        val name: String,
        var trace: Trace,
        var isCalled: Boolean,
    )

    /**
     * Sets the flag that every timing method checks first.
     */
    fun init(isNeedSend: Boolean) { sendEnabled = isNeedSend }

    /**
     * Drops the current run by giving the Metric a new Trace without stopping the old one, so
     * nothing is reported and the next metricStart begins cleanly.
     */
    fun metricCancel(metric: Metric) {
        if (!sendEnabled) return
        if (metric.isCalled) metric.isCalled = false
        metric.trace = getPerformance(Firebase).newTrace(metric.name)
    }

    /**
     * Sets isCalled without checking it first, so calling this twice before a stop starts the same
     * Trace twice. start_time holds wall-clock epoch milliseconds as a string, because trace
     * attributes are strings.
     */
    fun metricStart(metric: Metric) {
        if (!sendEnabled) return
        metric.isCalled = true
        metric.trace.start()
        metric.trace.putAttribute("start_time", System.currentTimeMillis().toString())
    }

    fun metricStop(metric: Metric) {
        if (!sendEnabled) return
        if (metric.isCalled) {
            metric.isCalled = false
            try {
                val current = System.currentTimeMillis()
                // A missing start_time becomes 0, which makes the elapsed time huge, so the trace
                // is not stopped. For example, starting at 1,000 ms and stopping at 31,000 ms
                // gives exactly 30,000, which fails the strict less-than, so that run is not
                // reported either.
                val startTime = metric.trace.attributes["start_time"]?.toLong() ?: 0L
                // Only report traces that stopped within 30 seconds of starting
                if (current - startTime < TimeUnit.SECONDS.toMillis(30)) {
                    // Removes the helper attribute before stopping, so start_time is not reported
                    // with the trace.
                    metric.trace.removeAttribute("start_time")
                    metric.trace.stop()
                }
            } catch (_: Exception) {
                // suppress
            }
        }
        // This runs even when isCalled was false, so a stop without a start still leaves a new,
        // unstarted Trace.
        metric.trace = getPerformance(Firebase).newTrace(metric.name)
    }
}
