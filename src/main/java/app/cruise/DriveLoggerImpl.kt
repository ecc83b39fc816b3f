/*
 * Routes drive-module logging to several sinks. Click, page-view and usage events are unpacked
 * into the tracker calls inherited from TiaraTracker. Text logs and exceptions go to both
 * Crashlytics and Sentry. Drive and safety start/end events go to DriveFacade's delegate.
 * initialize passes the Application to initLogSender.
 */
package app.cruise

import android.app.Application
import app.analytics3.TiaraTracker
import app.drive3.DriveFacade
import app.flavor.FlavorStringProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.brisavik.navi.drive.sdk.domain.model.NPError
import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.SentryLevel

class DriveLoggerImpl(
    flavorStringProvider: FlavorStringProvider,
) : DriveGuideLogger, TiaraTracker {
    /**
     * This is the fixed default section. svcDomain is read once from the flavor provider when the
     * object is constructed.
     */
    override val defaultSection: String = "knavi"
    override val svcDomain: String = flavorStringProvider.getNewTiaraServiceDomain()

    override fun initialize(application: Application) {
        initLogSender(application)
    }

    override fun sendAppsFlyer(type: DriveEventType) {
        // Only the four start/end types map to a delegate call. Any other DriveEventType falls
        // through to Unit and is ignored.
        when (type) {
            DriveEventType.DriveStart -> DriveFacade.delegate.sendAppsFlyerDrivingStart()
            DriveEventType.DriveEnd -> DriveFacade.delegate.sendAppsFlyerDrivingEnd()
            DriveEventType.SafetyStart -> DriveFacade.delegate.sendAppsFlyerSafeDrivingStart()
            DriveEventType.SafetyEnd -> DriveFacade.delegate.sendAppsFlyerSafeDrivingEnd()
            else -> Unit
        }
    }

    /**
     * Copies each event field one to one into trackClickEvent. Null layers and copy are passed
     * along unchanged.
     */
    override fun sendClickEvent(clickEvent: DriveLoggerClickEvent) {
        trackClickEvent(
            page = clickEvent.pageView,
            actionName = clickEvent.action,
            clickLayer1 = clickEvent.layer1,
            clickLayer2 = clickEvent.layer2,
            clickLayer3 = clickEvent.layer3,
            clickCopy = clickEvent.copy,
            props = clickEvent.props,
            eventMeta = clickEvent.eventMeta
        )
    }

    override fun sendLog(message: String) {
        FirebaseCrashlytics
            .getInstance()
            .log(message)
        // The same message is also added as a Sentry breadcrumb in the "drive" category, so it
        // appears in the trail of events Sentry captures later.
        Sentry.addBreadcrumb(message, "drive")
    }

    override fun sendPageView(pageView: DriveLoggerPageView) {
        val section = pageView.pageView
        // The page view's action becomes the actionName of trackPageView.
        val svcSection = pageView.action
        val props = pageView.props
        trackPageView(
            page = section,
            actionName = svcSection,
            pageMeta = pageView.pageMeta,
            customProps = props,
        )
    }

    override fun sendRecordException(e: Exception) {
        FirebaseCrashlytics
            .getInstance()
            .recordException(e)
        // Sentry gets its own event at WARNING level, separate from the Crashlytics record of the
        // same exception.
        val event = SentryEvent(e)
        event.setLevel(SentryLevel.WARNING)
        // Only NPError carries a code. Its code value is added as a tag on the Sentry event.
        if (e is NPError) {
            event.setTag("x.alert_event.sdk", e.code.code)
        }
        Sentry.captureEvent(event)
    }

    override fun sendUsage(usage: DriveLoggerUsage) {
        val section = usage.pageView
        val svcSection = usage.action
        // The duration is forwarded exactly as the String the usage object holds.
        trackUsageEvent(
            page = section,
            duration = usage.duration,
            actionName = svcSection,
        )
    }
}
