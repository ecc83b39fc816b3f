/*
 * Handles incoming push payload strings: processPushMessage turns each into a CompositePush
 * through getCompositePush, which reads a PushPayload with Gson and converts it. Pushes flagged
 * presentation are shown as notifications, with the channel picked from pickStatus, and pick
 * pushes also refresh active calls. Posting to the EventBus is gated by isBookingPostEnabled,
 * which returns false. Failures inside processPushMessage are caught and logged, so they do not
 * reach the caller.
 */
package push.notification

import android.content.Context
import app.bootstrap.AppHolder
import app.events2.EventBus
import app.logging5.AppLogger
import app.notify.PushNotificationFactory
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import composite.CompositeFacade
import com.google.gson.reflect.TypeToken
import sellavik.toCompositePush
import push.payload.PushPayload
import valsaren.CompositePush

object RenmeNoHandler {
    const val ELECTRO_DEFAULT_NOTIFICATION_ID = 102

    // Posting booking pushes to the event bus is switched off
    private fun isBookingPostEnabled(): Boolean = false

    private fun showNotification(context: Context, payload: String) {
            // The payload is parsed again here, apart from the push parsed in processPushMessage,
            // and the raw payload is attached to the notification.
            val push = getCompositePush(payload) ?: return
            try {

                // Without a message the original title becomes the body under a fixed title
                val title = if (push.message.isNullOrEmpty()) "샘플앱 전기차 충전" else push.title
                val message = if (push.message.isNullOrEmpty()) push.title else push.message
                // ENDED goes to the service channel, EXPIRED, CANCELED and FAILED go to the error
                // channel, and any other value falls back to the default channel.
                val channel = when (push.pickStatus) {
                    "ENDED" -> PushNotificationFactory.NOTIFICATION_CHANNEL_SERVICE
                    "EXPIRED", "CANCELED", "FAILED" -> PushNotificationFactory.NOTIFICATION_CHANNEL_ERROR
                    else -> PushNotificationFactory.NOTIFICATION_CHANNEL_DEFAULT
                }
                CompositeFacade.delegate.showPushNotification(
                    context,
                    PushNotificationFactory.createPushNotification(
                        title,
                        message,
                        payload,
                        channel
                    )
                )
            } catch (e: Exception) {
                AppLogger.e("showNotification exception")
                e.printStackTrace()
                AppLogger.e(e)
            }
    }
    /**
     * Reified helper that passes a TypeToken for T so Gson can read the target type.
     */
    inline fun <reified T> Gson.fromJson(json: String): T =
        fromJson(json, object : TypeToken<T>() {}.type)

    fun getCompositePush(payload: String): CompositePush? {
        val gson = GsonBuilder().create()
        // A null PushPayload, as Gson returns for empty input, makes this method return null;
        // malformed JSON throws to the caller.
        val pushPayload: PushPayload? =
            gson.fromJson(payload, object : TypeToken<PushPayload>() {}.type)
        if (pushPayload != null) {
            return pushPayload.toCompositePush(payload)
        }
        return null
    }

    fun processPushMessage(
        context: Context,
        payload: String
    ) {
        AppLogger.i("Composite processPushMessage payload:" + payload)
        try {
            val push = getCompositePush(payload) ?: return
            if (push.presentation) {
                showNotification(context, payload)
                if (push.isPickPush) {
                    AppHolder.delegate.pick.refreshActiveCalls()
                }
            }
            if(isBookingPostEnabled() && push.bookingId != null) {
                EventBus.post(push)
            }
        } catch (e: Exception) {
            AppLogger.e("processPushMessage exception")
            e.printStackTrace()
            AppLogger.e(e)
        }
    }
}
