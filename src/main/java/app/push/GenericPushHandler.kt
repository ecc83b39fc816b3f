/*
 * Turns an incoming Firebase message into a code and a payload string and hands both to
 * VerticalPluginHub.processPushMessage as a non-click event. The data map is rebuilt as a
 * JsonObject and read by Gson into a generic map. The payload is then chosen by the SDK flag:
 * either the raw data map's text or the re-serialized "payload" entry.
 */
package app.push

import android.content.Context
import app.torravan.VerticalPluginHub
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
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
        val gson = GsonBuilder()
            .registerTypeAdapter(object : TypeToken<Map<String, Any?>>() {}.type, AnyTypeDeserializer())
            .create()

        // A null result from Gson ends handling without forwarding anything.
        val message: Map<String, Any?> = gson.fromJson(
            JsonObject().apply {
                // Each data value is read as JSON where it parses, and as plain text otherwise.
                rawMessage.data.forEach { (key, value) ->
                    add(key, try { JsonParser.parseString(value) } catch (e: JsonParseException) { JsonPrimitive(value) })
                }
            },
            object : TypeToken<Map<String, Any?>>() {}.type
        ) ?: return

        val payload: String = if (message["is_for_kakao_t_sdk"] == true) {
            rawMessage.data.toString()
        } else {
            // A missing payload entry serializes to the text null, and a missing code below
            // likewise becomes the string "null".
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
