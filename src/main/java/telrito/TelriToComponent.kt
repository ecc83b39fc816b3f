/*
 * Acts as the delegate that TelriToManager relies on for networking and tracking. It hands over a
 * Retrofit built from a Koin-provided ApiServiceProvider, which is set to a 10-second keep-alive
 * with general-error retry before its retrofit is read. It also hands over a TelriToTracker that
 * sends log messages to the app's log API and analytics events to a Tiara tracker. The
 * telriToTracker getter builds a new anonymous object on each read, but all of these objects share
 * one lazily created KnaviTracker. Click and page-view events use the EventMeta variant only when
 * eventMeta is non-null, after null-valued entries are stripped.
 */
package telrito

import app.analytics3.TiaraTracker
import app.api5.ApiServiceProvider
import app.torravan.ApiContainer
import app.logging4.AppLogger
import app.flavor.FlavorStringProvider
import lanrono.TelriToManager
import biznavitracker.TelriToTracker
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import retrofit2.Retrofit

class TelriToComponent : TelriToManager.TelriToDelegate, KoinComponent {

    /**
     * Resolved from Koin on first use, so it is looked up only when a log or report call first
     * runs.
     */
    private val apiContainer: ApiContainer by inject()

    companion object {
        // Applied as keepAliveDurationSec, in seconds.
        const val BIZ_NETWORK_TIMEOUT_SEC = 10L
        const val BIZ_NEED_RETRY_GENERAL_ERROR = true
    }

    private val apiServiceProvider: ApiServiceProvider by lazy {
        // The keep-alive and retry values are set on the provider the first time
        // apiServiceProvider is read, which happens before apiServiceProvider.retrofit is read below.
        get<ApiServiceProvider>().apply {
            keepAliveDurationSec = BIZ_NETWORK_TIMEOUT_SEC
            needRetryGeneralError = BIZ_NEED_RETRY_GENERAL_ERROR
        }
    }

    /**
     * Reading retrofit forces apiServiceProvider first, so the returned instance comes from the
     * configured provider.
     */
    override val retrofit: Retrofit by lazy {
        apiServiceProvider.retrofit
    }
    override val telriToTracker: TelriToTracker
        get() = object : TelriToTracker {
            override fun log(logLevel: TelriToTracker.LogLevel, msg: String) {
                // Every message is uploaded to Sentry first, whatever its level, and then logged
                // locally.
                apiContainer.logApi.uploadLogToSentry(msg)
                when (logLevel) {
                    TelriToTracker.LogLevel.DEBUG -> apiContainer.logApi.d(msg)
                    TelriToTracker.LogLevel.VERBOSE -> apiContainer.logApi.v(msg)
                    TelriToTracker.LogLevel.INFO -> apiContainer.logApi.i(msg)
                    TelriToTracker.LogLevel.WARN -> apiContainer.logApi.w(msg)
                    // Any other level gets no local log line, although the Sentry upload above has
                    // already happened.
                    TelriToTracker.LogLevel.ERROR -> apiContainer.logApi.e(msg)
                    else -> {
                    }
                }
            }

            override fun reportIssue(e: Exception) {
                apiContainer.logApi.reportIssue(e)
            }

            override fun trackClickEvent(
                page: String,
                actionName: String,
                clickLayer1: String,
                clickLayer2: String?,
                clickLayer3: String?,
                clickCopy: String?,
                eventMeta: Map<String, Any?>?,
                section: String,
                props: Map<String, String>,
            ) {
                // Neither branch has braces, so each holds exactly one call and the AppLogger line
                // runs in both cases.
                if (eventMeta != null)
                // Null entries are dropped first, so mapOf("a" to 1, "b" to null) is sent as
                // mapOf("a" to 1).
                tracker.trackClickEventMeta(
                    page,
                    actionName,
                    clickLayer1,
                    clickLayer2,
                    clickLayer3,
                    clickCopy, eventMeta.withoutNullValues(), section,
                    props,
                )
                else
                tracker.trackClickEvent(
                    page,
                    actionName,
                    clickLayer1,
                    clickLayer2,
                    clickLayer3,
                    clickCopy, section,
                    props
                )
                // The logged eventMeta is the original map, null entries included.
                AppLogger.i("TelriToTracker.trackClickEvent : actionName:${actionName}, section:${section},  eventMeta:${eventMeta}")
            }

            override fun trackPageView(
                page: String,
                actionName: String,
                pageMeta: Map<String, Any?>?,
                eventMeta: Map<String, Any?>?,
                customProps: Map<String, String>,
                locationProps: Map<String, Any?>,
                section: String
            ) {
                // locationProps is stripped of null values in both branches, while customProps is
                // passed as is.
                if (eventMeta != null)
                tracker.trackPageViewEventMeta(
                    page = page,
                    actionName = actionName,
                    eventMeta = eventMeta.withoutNullValues(),
                    customProps = customProps,
                    locationProps = locationProps.withoutNullValues(),
                    section = section
                )
                else
                tracker.trackPageView(
                    page = page,
                    actionName = actionName,
                    customProps = customProps,
                    locationProps = locationProps.withoutNullValues(),
                    section = section
                )

                AppLogger.i("TelriToTracker.trackPageView : actionName:${actionName}, section:${section},  eventMeta:${eventMeta}")
            }

            override fun trackUsageEvent(
                page: String,
                duration: String,
                scrollPercent: String?,
                scrollHeight: String?,
                scrollTop: String?,
                scrollInnerHeight: String?,
                scrollBottom: String?,
                section: String,
                props: Map<String, String>
            ) {
                // Forwarded unchanged; the nullable scroll values reach the Tiara tracker as they
                // are.
                tracker.trackUsageEvent(
                    page = page,
                    duration = duration,
                    scrollPercent = scrollPercent,
                    scrollHeight = scrollHeight,
                    scrollTop = scrollTop,
                    scrollInnerHeight = scrollInnerHeight,
                    scrollBottom = scrollBottom,
                    section = section,
                    props = props,
                )

                AppLogger.i("TelriToTracker.trackUsageEvent : page:${page}, section:${section},  duration:${duration}")
            }

            // Only uploads the message and writes no local log line.
            override fun uploadLog(msg: String) {
                apiContainer.logApi.uploadLog(msg)
            }
        }

    /**
     * Created on the first tracked event and reused by every tracker object that the getter
     * returns.
     */
    private val tracker: TiaraTracker by lazy { KnaviTracker() }

    private class KnaviTracker : TiaraTracker {

        /**
         * Section used when a caller gives none of its own.
         */
        override val defaultSection: String = "knavi"

        /**
         * Fetched from FlavorStringProvider on first read, then kept for this tracker's lifetime.
         */
        override val svcDomain: String by lazy { get<FlavorStringProvider>().newTiaraServiceDomain }
    }
}

/**
 * Tiara takes no null values, so entries without a value are left out.
 */
private fun Map<String, Any?>.withoutNullValues(): Map<String, Any> =
    mapNotNull { (key, value) -> value?.let { key to it } }.toMap()
