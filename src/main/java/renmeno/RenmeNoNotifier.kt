/*
 * Turns incoming push payloads into user-facing alerts and booking updates. processPushMessage
 * parses the JSON through getRenmeNo and then shows a toast, posts a system notification through
 * showNotification, or shows nothing. After that it broadcasts any message that carries a
 * bookingId and refreshes that booking's screen. showNotification parses the payload again to pick
 * the title, text and channel.
 */
package renmeno

import android.content.Context
import app.bootstrap.AppHolder
import app.electro3.ElectroContext
import app.logging.ElectroLogger
import app.notify.RenmeNoMessage
import app.payload.RenmeNoPayload
import app.push2.toRenmeNo
import com.google.gson.reflect.TypeToken
import app.toast.showToast
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import event.bus.EventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import notification.NotificationChannels

object RenmeNoNotifier {
    const val ELECTRO_DEFAULT_NOTIFICATION_ID = 102

    /**
     * Exceptions from parsing and dispatch are logged and not rethrown, and a payload that parses
     * to null ends processing silently.
     */
    fun processPushMessage(context: Context, payload: String) {
        ElectroLogger.i("Electro processPushMessage payload:$payload")
        try {
            val renmeNo = getRenmeNo(payload) ?: return
            if (renmeNo.presentation) {
                if (renmeNo.isPickPush()) {
                    AppHolder.delegate.pick.refreshActiveCalls()
                    // 탑승예약 화면을 보고있을 때는 alert 을 보여주지 않는다.
                    if (ElectroContext.delegate.isShowingBookingScreen(renmeNo.bookingId.toString())) {
                        // toast 메시지를 보여준다
                        ElectroContext.coroutineScope.launch(context = Dispatchers.Main.immediate) {
                            // The toast text falls back to the title when the message is null or
                            // empty.
                            context.showToast(renmeNo.message.takeIf { message -> !message.isNullOrEmpty() } ?: renmeNo.title, 1)
                        }
                    } else {
                        showNotification(context, payload)
                    }
                } else {
                    showNotification(context, payload)
                }
            }
            // This runs whether or not anything was shown, so pushes with presentation off still
            // reach EventBus listeners and the booking screen.
            if (renmeNo.bookingId != null) {
                EventBus.post(renmeNo)
                ElectroContext.delegate.refreshBookingScreen(renmeNo.bookingId.toString())
            }
        } catch (exception: Exception) {
            ElectroLogger.e("processPushMessage exception")
            exception.printStackTrace()
            ElectroLogger.e(exception.toString())
        }
    }

    private fun showNotification(context: Context, payload: String) {
        // This is called only from inside processPushMessage's try, so a parse error here is still
        // caught there.
        val renmeNo = getRenmeNo(payload) ?: return
        try {
            // With an empty message, the fixed fallback title is shown and the original title
            // becomes the text. CANCELED, FAILED and EXPIRED go to the error channel, ENDED goes
            // to the service channel, and any other value, including null, goes to the default
            // channel.
            ElectroContext.delegate.showPushNotification(
                context, NotificationChannels.createPushNotification(
                    title = if (!renmeNo.message.isNullOrEmpty()) renmeNo.title else "이지무브 전기차 충전",
                    message = renmeNo.message.takeIf { message -> !message.isNullOrEmpty() } ?: renmeNo.title,
                    payloadString = payload,
                    targetChannel = when (renmeNo.pickStatus) {
                        "CANCELED" -> NotificationChannels.NOTIFICATION_CHANNEL_ERROR
                        "ENDED" -> NotificationChannels.NOTIFICATION_CHANNEL_SERVICE
                        "FAILED" -> NotificationChannels.NOTIFICATION_CHANNEL_ERROR
                        "EXPIRED" -> NotificationChannels.NOTIFICATION_CHANNEL_ERROR
                        else -> NotificationChannels.NOTIFICATION_CHANNEL_DEFAULT
                    },
                )
            )
        } catch (exception: Exception) {
            ElectroLogger.e("showNotification exception")
            exception.printStackTrace()
            ElectroLogger.e(exception.toString())
        }
    }

    fun getRenmeNo(payload: String): RenmeNoMessage? {
        val gson = GsonBuilder().create()
        val renmeNoPayload: RenmeNoPayload? = gson.fromJson<RenmeNoPayload?>(payload)
        return (renmeNoPayload?.toRenmeNo(payload))

    }

    /**
     * The anonymous TypeToken subclass keeps the reified type, generic arguments included, at
     * runtime for Gson.
     */
    inline fun <reified REIFIED: Any?> Gson.fromJson(json: String): REIFIED {
        return this.fromJson<REIFIED>(json, object : TypeToken<REIFIED>() {}.type)
    }

}
