/*
 * Turns a raw JSON push payload into a ValetPush and routes it to the user. PICK_STATUS, UNPAID,
 * FAIL and CANCEL_REGISTER are posted on the event bus. If the matching booking screen is open,
 * they show as a toast; otherwise they become a system notification. Other known types go straight
 * to a notification. processPushMessage is the entry point, and showNotification reparses the
 * payload itself so it can also be called on its own. Unparseable or UNKNOWN payloads are dropped
 * without output.
 */
package valet.push

import android.content.Context
import android.widget.Toast
import app.bootstrap.AppHolder
import app.toast.showToast
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import valet.model.ValetPush
import valet.event.ValetEventBus
import valet.ValetSdk
import valet.notification.ValetNotifications
import app.logging2.AppLogger
import valet.mapper.ValetPushMapper
import valet.dto.ValetPushPayload

object ValetPushHandler {

    const val VALET_DEFAULT_NOTIFICATION_ID = 101

    /**
     * The reified type feeds an anonymous TypeToken subclass, so Gson receives the full generic
     * type of T rather than an erased class.
     */
    inline fun <reified T> Gson.fromJson(json: String): T {
        return fromJson(json, object : TypeToken<T>() {}.type)
    }

    fun getValetPush(payload: String): ValetPush? {
        val gson = GsonBuilder().create()
        // A null result leads to a null return; a malformed string throws and is not caught here.
        val payloadObj: ValetPushPayload? = gson.fromJson(payload)
        // The mapper receives both the parsed DTO and the original JSON string.
        return payloadObj?.let { ValetPushMapper.toValetPush(it, payload) }
    }

    fun processPushMessage(context: Context, payload: String) {
        AppLogger.i("valet processPushMessage payload:$payload")
        try {
            val valetPush = getValetPush(payload) ?: return
            if (valetPush.type === ValetPush.ValetPushType.UNKNOWN) {
                return
            }
            val bookingId = valetPush.bookingId
            // This refresh runs before routing, so it happens for PICK_STATUS even when bookingId
            // is null.
            if (valetPush.type === ValetPush.ValetPushType.PICK_STATUS) {
                AppHolder.delegate.pick.refreshActiveCalls() // 내차찾기 화면 갱신
            }
            when (valetPush.type) {
                ValetPush.ValetPushType.PICK_STATUS,
                ValetPush.ValetPushType.UNPAID,
                ValetPush.ValetPushType.FAIL,
                ValetPush.ValetPushType.CANCEL_REGISTER -> {
                    // 버스 이벤트 post
                    ValetEventBus.post(valetPush)
                    // Without a bookingId no screen can be matched, so the push always falls back
                    // to a notification.
                    if (bookingId != null) {
                        // 예약 상세 화면 갱신
                        ValetSdk.delegate.refreshBookingScreen(bookingId)
                        // When the user is already viewing this booking, a toast replaces the
                        // system notification.
                        if (ValetSdk.delegate.isShowingBookingScreen(bookingId)) {
                            // Main.immediate runs the toast at once if already on the main thread;
                            // otherwise it dispatches there.
                            ValetSdk.coroutineScope.launch(Dispatchers.Main.immediate) {
                                context.showToast(
                                    (if ((valetPush.message.isNullOrEmpty())) valetPush.title else valetPush.message) ?: "",
                                    Toast.LENGTH_LONG)
                            }
                        } else {
                            showNotification(context, payload)
                        }
                    } else {
                        showNotification(context, payload)
                    }
                }
                else -> showNotification(context, payload)
            }
        } catch (e: Exception) {
            AppLogger.e("processPushMessage exception")
            e.printStackTrace()
            AppLogger.e(e)
        }
    }


    fun showNotification(context: Context, payload: String) {
        // This parse sits outside the try below, so a malformed payload throws to the caller here.
        val valetPush : ValetPush = getValetPush(payload) ?: return
        if (valetPush.type === ValetPush.ValetPushType.UNKNOWN) {
            return
        }
        try {
            // An empty message swaps the roles. For example, message null and title "Ready" gives
            // the fixed default title with body "Ready".
            val title = if (valetPush.message.isNullOrEmpty()) "스마트 주차" else valetPush.title
            val message = if ((valetPush.message.isNullOrEmpty())) valetPush.title else valetPush.message
            // EXIT_REQUEST, PARKING and RESERVED use the service channel, and CANCELED uses the
            // error channel. A null or any other status uses the default channel.
            val channel = when (valetPush.pickStatus) {
                "EXIT_REQUEST" -> ValetNotifications.NOTIFICATION_CHANNEL_SERVICE
                "PARKING" -> ValetNotifications.NOTIFICATION_CHANNEL_SERVICE
                "RESERVED" -> ValetNotifications.NOTIFICATION_CHANNEL_SERVICE
                "CANCELED" -> ValetNotifications.NOTIFICATION_CHANNEL_ERROR
                else -> ValetNotifications.NOTIFICATION_CHANNEL_DEFAULT
            }
            // Null title or message become empty strings, and the raw payload travels with the
            // notification.
            val notification = ValetNotifications.createPushNotification(title ?: "", message ?: "", payload, channel)
            ValetSdk.delegate.showPushNotification(context, notification)
        } catch (e: Exception) {
            AppLogger.e("showNotification exception")
            e.printStackTrace()
            AppLogger.e(e)
        }
    }
}
