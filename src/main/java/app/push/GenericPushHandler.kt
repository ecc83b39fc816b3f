package app.push

import android.content.Context
import app.torravan.VerticalPluginHub
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.brisavik.navi.base.util.json.AnyTypeDeserializer
import kotlinx.coroutines.CoroutineScope

object GenericPushHandler: PushMessageHandler() {

    override fun handleMessage(
        context: Context,
        remoteMessage: RemoteMessage?,
        coroutineScope: CoroutineScope
    ) {
        val rawMessage = remoteMessage ?: return
        // Map values are read through AnyTypeDeserializer.
        val gson = GsonBuilder()
            .registerTypeAdapter(object : TypeToken<Map<String, Any?>>() {}.type, AnyTypeDeserializer())
            .create()

        val message: Map<String, Any?> = gson.fromJson(
            rawMessage.data.toString(),
            object : TypeToken<Map<String, Any?>>() {}.type
        ) ?: return

        // Flagged messages pass on the whole data map; others pass only "payload", which becomes
        // "null" when absent.
        val payload: String = if (message["is_for_kakao_t_sdk"] == true) {
            rawMessage.data.toString()
        } else {
            gson.toJson(message["payload"])
        }

        VerticalPluginHub.processPushMessage(
            context = context,
            code = message["code"].toString(),
            payload = payload,
            isClickNotification = false
        )
    }
}
