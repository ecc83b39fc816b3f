/*
 * Handles navigation-app push messages. The data map is parsed into a NaviFirebaseMessage,
 * messages flagged for the SDK are dropped, and the rest are routed by code to a feedback,
 * advertising or info notification while a wake lock is held. Every notification goes out through
 * pushApi with the same id, 1323, so a new one replaces the one on screen and cancelNotification
 * removes it. Settings, repository, analytics, the push API and the impression tracker come lazily
 * from Koin on first use. Advertising pushes also depend on the marketing setting and are stored
 * through the repository.
 */
package app.push

import android.content.Context
import android.net.Uri
import androidx.core.app.NotificationManagerCompat
import app.torravan.ApiContainer
import app.data.api.NotificationRepository
import app.drive.common.WakeLockHolder
import app.lab.Notification
import app.navi.settings2.AppSettings
import app.res2.StringIds
import app.util4.CrashLogger
import app.util4.NotificationHelper
import analytics2.AnalyticsLogger
import app.action.ActionLink
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.google.gson.reflect.TypeToken
import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.SentryLevel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import push.message.NaviFirebaseMessage
import notification4.NotificationInfo
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object NaviPushHandler: PushMessageHandler(), KoinComponent {
    private val settings: AppSettings by inject()
    private val repository: NotificationRepository by inject()
    private val analytics: AnalyticsLogger by inject()
    private val pushApi: ApiContainer by inject()
    private val impressionTracker: ActionLink by inject()


    /**
     * Reads one query parameter without letting a failure escape. Uri.getQueryParameter throws for
     * opaque URIs such as a mailto: link; the error is then recorded in CrashLogger, sent to
     * Sentry as a tagged warning, and null is returned. The breadcrumb is added first so the
     * captured event carries the URI and key.
     */
    private fun getSafeQueryParameter(uri: Uri, key: String): String? {
        Sentry.addBreadcrumb("getSafeQueryParameter : $uri , key : $key")
        return try {
            uri.getQueryParameter(key)
        } catch (e: Exception) {
            CrashLogger.recordException(e)
            val event = SentryEvent(e)
            event.level = SentryLevel.WARNING
            event.setTag("x.alert_event", "true")
            Sentry.captureEvent(event)
            return null
        }
    }

    /**
     * Always logs the analytics event, with ref taken from the URI query and "NONE" when it is
     * absent or unreadable. It records an impression, shows the notification and stores it only
     * when both the marketing setting and system notifications are on. The message id doubles as
     * the adId.
     */
    private fun handleLandingMessage(context: Context, message: NaviFirebaseMessage, coroutineScope: CoroutineScope) {
        val title = context.getString(StringIds.navi_app_name)
        val isMarketingEnabled = settings.pushMarketing
        val isNotificationActive = NotificationManagerCompat.from(context).areNotificationsEnabled()
        val uri = Uri.parse(message.payload.uri)
        val ref = getSafeQueryParameter(uri, "ref") ?: "NONE"
        analytics.sendActionLinkPageViewPushTest(
                "내비앱푸시_안드로이드",
                ref, isMarketingEnabled, isNotificationActive)

        if (isMarketingEnabled && isNotificationActive) {
            impressionTracker.impression("내비앱푸시", uri)
            showPromotionNotification(context, message.id.toString(), title, message)
            saveNotification(
                message.id,
                message.code,
                title,
                message.payload.message,
                message.payload.uri,
                coroutineScope
            )
        }
    }

    /**
     * Info pushes skip the marketing check and stop only if notifications are off. A null push
     * type or landing page becomes an empty string in the intent params, and the impression is
     * then logged for an empty URI. Nothing is stored in the repository.
     */
    private fun showLandingNotification(context: Context, message: NaviFirebaseMessage) {
        val isNotificationActive = NotificationManagerCompat.from(context).areNotificationsEnabled()
        if (!isNotificationActive) return
        val params: Map<String, String> = mapOf(
            "push_type" to (message.payload.pushType ?: ""),
            "uri" to (message.payload.landingPage ?: ""),
            "code" to message.code
        )
        val uri = Uri.parse(message.payload.landingPage ?: "")
        impressionTracker.impression("내비앱푸시", uri)
        val pendingIntent = pushApi.pushApi.createPushPendingIntent(
            context = context,
            requestCode = 100,
            params = params
        )
        val title = context.getString(StringIds.navi_app_name)
        val text = message.payload.message
        pushApi.pushApi.showPushNotification(
            context = context,
            notiInfo = NotificationInfo(
                title = title,
                message = text,
                notificationId = 1323,
                pendingIntent = pendingIntent,
                channel = NotificationHelper.NOTIFICATION_CHANNEL_COMMON_SERVICE_INFO,
                channelGroup = NotificationHelper.NOTIFICATION_GROUP_COMMON
            )
        )
    }

    /**
     * Feedback pushes are shown without checking whether notifications are enabled, and the intent
     * carries the payload id and code.
     */
    private fun showFeedbackNotification(context: Context, message: NaviFirebaseMessage) {
        val params: Map<String, String> = mapOf(
            "id" to message.payload.id,
            "code" to message.code
        )
        val pendingIntent = pushApi.pushApi.createPushPendingIntent(
            context = context,
            requestCode = 100,
            params = params
        )
        // The title resource is a format string that receives the app name.
        val title = String.format(context.getString(StringIds.user_feedback_push_title), context.getString(StringIds.navi_app_name))
        val text = message.payload.message
        pushApi.pushApi.showPushNotification(
            context = context,
            notiInfo = NotificationInfo(
                title = title,
                message = text,
                notificationId = 1323,
                pendingIntent = pendingIntent,
                channel = NotificationHelper.NOTIFICATION_CHANNEL_COMMON_SERVICE_INFO,
                channelGroup = NotificationHelper.NOTIFICATION_GROUP_COMMON
            )
        )
    }

    /**
     * Stores the notification in the background through the given scope. Because launch returns at
     * once, the caller does not wait for the save. The stored id joins message id and code, so 42
     * and "ad" give "42ad".
     */
    private fun saveNotification(
        id: Long,
        code: String,
        title: String,
        text: String,
        uri: String,
        coroutineScope: CoroutineScope
    ) {
        val notification = Notification(
            id = id.toString() + code,
            code = code,
            title = title,
            msg = text,
            uri = uri
        )
        coroutineScope.launch {
            repository.saveNotification(notification)
        }
    }

    /**
     * Same layout as the other notifications but posted to the promotion channel, with adId, uri
     * and code as intent params.
     */
    private fun showPromotionNotification(context: Context, adId: String, title: String, message: NaviFirebaseMessage) {
        val params: Map<String, String> = mapOf(
            "adId" to adId,
            "uri" to message.payload.uri,
            "code" to message.code
        )
        val pendingIntent = pushApi.pushApi.createPushPendingIntent(
            context = context,
            requestCode = 100,
            params = params
        )
        val text = message.payload.message
        pushApi.pushApi.showPushNotification(
            context = context,
            notiInfo = NotificationInfo(
                title = title,
                message = text,
                notificationId = 1323,
                pendingIntent = pendingIntent,
                channel = NotificationHelper.NOTIFICATION_CHANNEL_COMMON_PROMOTION_INFO,
                channelGroup = NotificationHelper.NOTIFICATION_GROUP_COMMON
            )
        )
    }

    /**
     * Removes whichever of the three notification kinds is showing, since they all share id 1323.
     */
    fun cancelNotification(context: Context) {
        NotificationManagerCompat.from(context).cancel(1323)
    }

    override fun handleMessage(
        context: Context,
        remoteMessage: RemoteMessage?,
        coroutineScope: CoroutineScope
    ) {
        val rawMessage = remoteMessage ?: return
        val gson = GsonBuilder().create()
        // Gson returning null ends handling before the wake lock is taken.
        val message: NaviFirebaseMessage = gson.fromJson(
            JsonObject().apply {
                // Each data value is read as JSON where it parses, and as plain text otherwise.
                rawMessage.data.forEach { (key, value) ->
                    add(key, try { JsonParser.parseString(value) } catch (e: JsonParseException) { JsonPrimitive(value) })
                }
            },
            object : TypeToken<NaviFirebaseMessage>() {}.type
        ) ?: return

        if (message.isForKakaoTsdk) return

        // The wake lock keeps the device awake while the notification is built. The finally block
        // releases it even if a branch throws, and a code that matches no branch just acquires and
        // releases it.
        val wakelockHolder = WakeLockHolder(context)
        wakelockHolder.acquire()
        try {
            when (message.code) {
                NaviFirebaseMessage.PushType.FeedbackPushType.code -> {
                    showFeedbackNotification(context, message)
                }
                NaviFirebaseMessage.PushType.AdPushType.code -> {
                    handleLandingMessage(context, message, coroutineScope)
                }
                NaviFirebaseMessage.PushType.InfoPushType.code -> {
                    showLandingNotification(context, message)
                }
            }
        } finally {
            wakelockHolder.release()
        }
    }


}
