/*
 * Receives Firebase Cloud Messaging callbacks, logs each incoming message and sends it to one of
 * two push handlers. The message's data map is turned into JSON and parsed by Gson into a
 * BaseFirebaseMessage. If NaviFirebaseMessage.find recognizes its code, NaviPushHandler gets it;
 * otherwise GenericPushHandler does. Both handlers get the service's IO scope, whose SupervisorJob
 * is cancelled in onDestroy. Deleted-message callbacks are reported to analytics.
 */
package com.brisavik.navi.home.firebase

import analytics2.AnalyticsLogger
import app.push.GenericPushHandler
import app.push.NaviPushHandler
import app.push.PushMessageHandler.BaseFirebaseMessage
import com.google.gson.reflect.TypeToken
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.GsonBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import push.message.NaviFirebaseMessage
import timber.log.Timber

class NaviFirebaseMessagingService : FirebaseMessagingService(), KoinComponent {

    /**
     * Subclassing TypeToken keeps the BaseFirebaseMessage type available at runtime for Gson's
     * fromJson.
     */
    class PushMessageTypeToken : TypeToken<BaseFirebaseMessage>()

    /**
     * With a SupervisorJob, a failing child coroutine does not cancel its siblings or the scope.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.IO + job)

    private val analytics: AnalyticsLogger by inject()

    private fun logRemoteMessage(remoteMessage: RemoteMessage?) {
        /**
         * The body is logged as an empty string when the message has no notification part.
         */
        Timber.d("=T= ${remoteMessage?.notification?.body ?: ""}" )
        Timber.d("=T= firebase Data : ${remoteMessage?.data}")
    }

    override fun onDeletedMessages() {
        super.onDeletedMessages()
        analytics.sendEventBasicEventMeta("내비앱푸시삭제", "push_deleted", emptyMap())
    }


    override fun onNewToken(token: String) {
        super.onNewToken(token)
    }

    override fun onDestroy() {
        // Cancelling here stops any handler coroutines still running in the scope before the
        // service is torn down.
        job.cancel()
        super.onDestroy()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        logRemoteMessage(remoteMessage)
        val gson = GsonBuilder().create()
        // If parsing yields null, the message is dropped and neither handler runs.
        val message = gson.fromJson<BaseFirebaseMessage>(
            gson.toJson(remoteMessage.data),
            PushMessageTypeToken().type
        ) ?: return

        // Codes known to the navi app go to its own handler, the rest to the generic one
        if (NaviFirebaseMessage.find(message.code) == null) {
            GenericPushHandler.handleMessage(applicationContext, remoteMessage, scope)
        } else {
            NaviPushHandler.handleMessage(applicationContext, remoteMessage, scope)
        }
    }
}
