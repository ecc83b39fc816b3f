/*
 * Turns a raw push payload string into a notification. processPushMessage parses it through
 * getBeldaTiaPush, which reads a BeldaTiaMessage with Gson and PushTypeToken and then maps it with
 * toBeldaTiaPush. Pushes that fail to parse or have type UNKNOWN stop at that point.
 * showNotification parses the payload again, also drops pushes with no title, and passes a
 * NotificationFactory notification to BeldaTiaFacade.delegate. Exceptions in both stages are
 * printed rather than rethrown.
 */
package app.lantaro

import android.content.Context
import app.lanrorel.BeldaTiaFacade
import car.inspection.push.toBeldaTiaPush
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import inspectiondto.BeldaTiaMessage
import inspectionmodel.BeldaTiaPush
import notification.beldatia.NotificationFactory

internal object BeldaTiaPushHandler {


    private fun showNotification(context: Context, payload: String) {
        val beldaTiaPush = getBeldaTiaPush(payload) ?: return
        if (beldaTiaPush.type == BeldaTiaPush.BeldaTiaPushType.UNKNOWN) {
            return
        }
        // The title is used in both branches below, as the title when a message exists and as the
        // body when it does not, so a null title ends here.
        if (beldaTiaPush.title == null) {
            return
        }
        try {
            BeldaTiaFacade.delegate.showPushNotification(
                context,
                NotificationFactory.createPushNotification(
                    // Without a message the title moves into the body and the app name becomes the title
                    title = if (!beldaTiaPush.message.isNullOrEmpty()) {
                        beldaTiaPush.title
                    } else {
                        "예시앱 자동차검사"
                    },
                    message = beldaTiaPush.message.takeUnless {
                        it.isNullOrEmpty()
                    } ?: beldaTiaPush.title,
                    payloadString = payload,
                    targetChannel = NotificationFactory.getNotificationChannel(beldaTiaPush.type)
                )
            )
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Gson returns null for an empty payload, which gives null here, but malformed JSON makes Gson
     * throw and this method does not catch it.
     */
    fun getBeldaTiaPush(payload: String): BeldaTiaPush? {
        val gson: Gson = GsonBuilder().create()
        val type = PushTypeToken().type
        val beldaTiaMessage: BeldaTiaMessage? = gson.fromJson(payload, type)
        return beldaTiaMessage?.toBeldaTiaPush(payload)
    }

    fun processPushMessage(context: Context, payload: String) {
        try {
            val beldaTiaPush = getBeldaTiaPush(payload) ?: return
            if (beldaTiaPush.type == BeldaTiaPush.BeldaTiaPushType.UNKNOWN) {
                return
            }
            // showNotification parses the same payload again and repeats the type check before it
            // applies the title check.
            showNotification(context, payload)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }
}
