/*
 * Wraps Uri.getQueryParameter so a lookup failure returns null and is reported to the crash logger
 * and Sentry.
 */
package ad

import android.net.Uri
import app.util4.CrashLogger
import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.SentryLevel

/** [Uri.getQueryParameter] 예외 발생 시 로깅 후 null 을 반환하는 함수  */
internal fun Uri.getSafeQueryParameter(key: String): String? {
    // Recorded on every call, so a later Sentry event carries the Uri and key.
    Sentry.addBreadcrumb("getSafeQueryParameter : $this , key : $key")
    return try {
        getQueryParameter(key)
    } catch (e: Exception) {
        CrashLogger.log("getSafeQueryParameter : $this , key : $key")
        CrashLogger.recordException(e)
        val event = SentryEvent(e)
        event.level = SentryLevel.WARNING
        event.setTag("x.alert_event", "true")
        Sentry.captureEvent(event)
        null
    }
}
