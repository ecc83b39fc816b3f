/*
 * Handles parking push payloads as JSON strings, both on arrival and when the user taps the
 * resulting notification. On arrival, processPushMessage parses the payload and drops it if
 * parsing fails or it has no pushType. Otherwise it shows a toast, or it shows a system
 * notification and posts to ParkingBus, and pushes tied to a booking also trigger refreshes. On
 * tap, actionClickNotification reparses a payload and picks a destination from pushType and from
 * whether pickBooking is set. Parse failures return null, and other exceptions are caught and
 * logged, so neither entry point throws an Exception to its caller.
 */
package app.parking.push

import android.content.Context
import android.widget.Toast

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.events.EventBus
import bus.ParkingBus
import app.events.Tag2
import app.parking5.RalvaLor
import app.toast.showToast
import com.google.gson.reflect.TypeToken
import notification.ParkingNotificationChannels
import parking.log.ParkingLogger
import parking.navigation.ParkingNavigator
import parking4.ParkingIndoorPushResponse
import parking4.ParkingPush
import parking4.ParkingPushResponse
import parking4.PushType

object ParkingPushHandler {

    /**
     * Reads the same payload as the indoor-specific response type, used only for INDOOR_PARKED
     * taps. Any Throwable from Gson, such as malformed JSON, becomes null so the caller can skip
     * the push instead of crashing.
     */
    private fun parseIndoorParkedPayload(payload: String): ParkingIndoorPushResponse? {
        return try {

            val gson: Gson = GsonBuilder().create()
            val item = gson.fromJson<ParkingIndoorPushResponse>(payload)
            item
        } catch (ex: Throwable) {
            null
        }
    }

    /**
     * Same pattern for the general response type that every push goes through first. A new Gson is
     * built on each call, so the two parsers share no state.
     */
    private fun parsePushPayload(payload: String): ParkingPushResponse? {
        return try {

            val gson: Gson = GsonBuilder().create()
            val item = gson.fromJson<ParkingPushResponse>(payload)
            item
        } catch (ex: Throwable) {
            null
        }
    }

    /**
     * 내부 푸시 notification [parkingPush] 표시
     * [payload] 페이로드
     */
    private fun showNotification(context: Context, parkingPush: ParkingPush, payload: String) {
        try {
            ParkingLogger.i("Parking processPushMessage showNotification " + parkingPush)
            val message = parkingPush.message
            // A push without message text produces no notification at all, and nothing is logged
            // for it.
            if (message == null) {
                return
            }
            // Failure, cancellation, warning and coupon types go to the error channel, and the
            // three entry types go to the T_BRAND channel. Everything else, INDOOR_PARKED
            // included, goes to the default channel.
            val notificationChannelId = when (parkingPush.pushType) {
                PushType.PERMANENT_FAILED, PushType.TRANSIENT_FAILED, PushType.PICK_TIME_OVER,
                PushType.CANCELLED, PushType.WARNING,
                PushType.FAILED_DISCOUNT,
                PushType.UNAVAILABLE_TICKET_ENTERED, PushType.COUPON_BLACKLIST
                -> ParkingNotificationChannels.NOTIFICATION_CHANNEL_ERROR
                PushType.LPR_ENTER, PushType.ONSITE_ENTER, PushType.AUTO_ENTER
                -> ParkingNotificationChannels.NOTIFICATION_CHANNEL_T_BRAND
                else -> ParkingNotificationChannels.NOTIFICATION_CHANNEL_DEFAULT
            }

            // The payload attached here is the unmodified string that processPushMessage received,
            // not a re-serialized push object.
            val notiRequest = ParkingNotificationChannels.createPushNotification(
                "모아 주차", message, payload, notificationChannelId
            )
            RalvaLor.delegate.showPushNotification(context, notiRequest)
        } catch (e: Exception) {
            ParkingLogger.e("showNotification exception")
            e.printStackTrace()
            ParkingLogger.e("$Unit")
        }
    }

    fun actionClickNotification(context: Context, payload: String) {
        ParkingLogger.i("Parking actionClickNotification payload:" + payload)
        try {
            // An unparseable payload ends the tap silently, with no screen opened.
            val item = parsePushPayload(payload) ?: return
            // INDOOR_PARKED is handled first and always returns here. If the indoor reparse fails,
            // the tap does nothing, and the EventBus post and car-owner screen below are skipped.
            if (item.push.pushType == PushType.INDOOR_PARKED) {
                val indoor = parseIndoorParkedPayload(payload)
                if (indoor != null) {
                    RalvaLor.delegate.moveIndoorScreen(context, indoor.push)
                }
                return;
            }

            // For every other type, these two steps run before the type-specific navigation. They
            // still happen when a later branch returns early because parkingLotId or token is
            // missing.
            EventBus.post(Tag2.Empty)
            RalvaLor.delegate.moveCarownerScreen()

            // With a booking id, failed types open the parking page with the push message as the
            // error, and every other type opens the composite booking screen for that id. For
            // example, TRANSIENT_FAILED with pickBooking "b1" leads to
            // startParkingPage(errorMessage = message).
            val bookingId: String? = item.push.pickBooking
            if (bookingId != null) {
                when (item.push.pushType) {
                    PushType.PERMANENT_FAILED, PushType.TRANSIENT_FAILED -> {
                        // Dispatchers.Main.immediate runs the block inline when already on the
                        // main thread and dispatches to it otherwise.
                        RalvaLor.coroutineScope.launch(Dispatchers.Main.immediate) {
                            ParkingNavigator.startParkingPage(context, errorMessage = item.push.message)
                        }
                    }
                    else -> {
                        RalvaLor.delegate.navigateToCompositeBookingScreen(context, bookingId)

                    }
                }
            } else {
                when (item.push.pushType) {
                    PushType.PERMANENT_FAILED, PushType.TRANSIENT_FAILED -> {
                        RalvaLor.coroutineScope.launch(Dispatchers.Main.immediate) {
                            ParkingNavigator.startParkingPage(context, errorMessage = item.push.message)
                        }
                    }
                    PushType.BEFORE_READY, PushType.BEFORE_AUTO, PushType.SEASON_TICKET_SINGLE_COMPLETED -> {
                        RalvaLor.coroutineScope.launch(Dispatchers.Main.immediate) {
                            ParkingNavigator.startParkingPage(context)
                        }
                    }
                    PushType.SEASON_TICKET_WILL_EXPIRE -> {
                        // A missing parkingLotId leaves the user on the car-owner screen opened
                        // above.
                        val id = item.push.parkingLotId ?: return
                        ParkingNavigator.goToPoiDetailPage(context, id.toString(), true, null)
                    }
                    PushType.SEASON_TICKET_REGULAR_NOTICE, PushType.SEASON_TICKET_REGULAR_COMPLETED, PushType.SEASON_TICKET_REGULAR_FAIL -> {
                        // A missing token likewise stops here, after the car-owner screen.
                        val token = item.push.token ?: return
                        ParkingNavigator.goToGarriVexDetailPage(context, token)
                    }
                    else -> {
                        RalvaLor.coroutineScope.launch(Dispatchers.Main.immediate) {
                            ParkingNavigator.startParkingPage(context)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            ParkingLogger.e("actionClickNotification exception")
            e.printStackTrace()
            ParkingLogger.e("$Unit")
        }
    }

    /**
     * Because it is inline and reified, each parse helper compiles with its own concrete response
     * type.
     */
    inline fun <reified T> Gson.fromJson(json: String): T {
        // The anonymous TypeToken subclass keeps the reified T, including its generic
        // arguments, at runtime. That lets Gson build the full declared type instead of a raw one.
        return fromJson<T>(json, object : TypeToken<T>() {}.type)
    }

    /**
     * 푸시 메시지 처리
     * @param context pushMessage 를 수신한 context
     * @param payload 푸시로 받은 메시지
     */
    fun processPushMessage(context: Context, payload: String) {
        ParkingLogger.i("Parking processPushMessage payload:$payload")
        try {
            val item = parsePushPayload(payload)
            if (item == null) {
                ParkingLogger.i("Parking processPushMessage parse error :$payload")
                return
            }

            // A null pushType stops processing before any notification, toast, bus post or
            // refresh.
            item.push.pushType ?: run {
                ParkingLogger.i("Parking processPushMessage pushType none :$payload")
                return
            }

            // INDOOR_PARKED only raises a notification, with no bus post and no booking refresh.
            if (item.push.pushType == PushType.INDOOR_PARKED) {
                ParkingLogger.i("Parking processPushMessage ParkingPushType.INDOOR_PARKED")
                showNotification(context, parkingPush = item.push,payload)
                return
            }

            val booking: String? = item.push.pickBooking
            if (booking != null) {
                ParkingLogger.i("Parking processPushMessage bookingId != null")

                // push booking 과 ui 에서 현재 show 한 booking 이 같으면
                if (RalvaLor.delegate.isShowingBookingScreen(booking)) {
                    ParkingLogger.i("Parking processPushMessage isShowingBookingScreen = true push=" + item.push)
                    // The toast is launched onto the main thread. A null message shows nothing,
                    // and the push is not posted to ParkingBus on this path.
                    RalvaLor.coroutineScope.launch(Dispatchers.Main.immediate) {
                        val message = item.push.message
                        if (message != null) {
                            context.showToast(message, Toast.LENGTH_LONG)
                        }
                    }
                } else {
                    // ui 에서 현재 show 한 booking 이 다르면
                    // notification 표시
                    ParkingLogger.i("Parking processPushMessage isShowingBookingScreen = false push=" + item.push)
                    showNotification(context, parkingPush = item.push,payload)

                    // bus 로 전송
                    ParkingBus.post(item.push)
                }

                // Both refreshes run for every booking push, whichever path was taken above.
                RalvaLor.delegate.refreshActiveCalls()

                RalvaLor.delegate.refreshBookingScreen(booking)
            } else {
                ParkingLogger.i("Parking processPushMessage bookingId == null")
                // 메시지 notification 표시
                showNotification(context, parkingPush= item.push, payload)

                // Pushes without a booking are both notified and posted, but trigger no refresh.
                ParkingBus.post(item.push)
            }
        } catch (e: Exception) {
            // Failures are logged as a warning here, while the other handlers use error level, and
            // the push is dropped.
            ParkingLogger.w("processPushMessage exception")
            e.printStackTrace()
            ParkingLogger.e("$Unit")
        }
    }

}
