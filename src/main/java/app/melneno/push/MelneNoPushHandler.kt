/*
 * Turns a raw JSON push payload into a MelneNoPush, shows a system notification for it and
 * broadcasts its type to in-process collectors. processPushMessage parses the payload, drops it if
 * parsing yields null or an UNKNOWN type, then calls showNotification and setMelneNoPush in that
 * order. showNotification parses the same string again on its own, so it can also be called
 * directly. The only shared state is the hot SharedFlow that setMelneNoPush writes to and
 * melneNoPushFlow exposes.
 */
package app.melneno.push

import android.content.Context
import app.melneno.MelneNoPush
import app.melneno.MelneNoPush.MelneNoPushType
import app.melneno.logger.MelneNoLogger
import app.melneno.mapper.toMelneNoPush
import app.melneno.payload.MelneNoPushPayload
import app.braleto.MelneNoManager
import com.google.gson.reflect.TypeToken
import app.notification2.NotificationSetup
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object MelneNoPushHandler {
    const val CAR_INS_DEFAULT_NOTIFICATION_ID = 201

    /**
     * No replay and one extra buffer slot. A type emitted while nothing collects is lost. If one
     * value is still waiting for a slow collector, the next tryEmit returns false and that value
     * is dropped.
     */
    private val mutablePushFlow = MutableSharedFlow<MelneNoPushType>(extraBufferCapacity = 1)
    private val pushFlow = mutablePushFlow.asSharedFlow()

    // Deserializes using a type token built from the reified type argument
    inline fun <reified T> Gson.fromJson(json: String): T {
        val type = object : TypeToken<T>() {}.type
        return fromJson(json, type)
    }

    fun getMelneNoPush(payload: String): MelneNoPush? {
        val gson = GsonBuilder().create()
        val pushPayload: MelneNoPushPayload? = gson.fromJson(payload)
        // The raw payload string is passed on to the mapper together with the parsed object.
        return pushPayload?.let { it.toMelneNoPush(payload) }
    }

    val melneNoPushFlow: SharedFlow<MelneNoPushType>
        get() = pushFlow

    fun processPushMessage(context: Context, payload: String) {
        MelneNoLogger.i("melneNo processPushMessage payload:$payload")
        try {
            // Parse errors thrown here, or thrown by showNotification's own parse, are caught
            // below and only logged.
            val melneNoPush = getMelneNoPush(payload) ?: return
            if (melneNoPush.type == MelneNoPushType.UNKNOWN) return
            // The notification is posted before the type is emitted. A payload with a null title
            // still reaches the flow, because showNotification then returns without throwing.
            showNotification(context, payload)
            setMelneNoPush(melneNoPush.type)
        } catch (e: Exception) {
            MelneNoLogger.e("processPushMessage exception")
            MelneNoLogger.e(e.stackTraceToString())
        }
    }

    fun setMelneNoPush(melneNoPushType: MelneNoPushType) {
        mutablePushFlow.tryEmit(melneNoPushType)
    }

    fun showNotification(context: Context, payload: String) {
        val melneNo = getMelneNoPush(payload) ?: return
        if (melneNo.type == MelneNoPushType.UNKNOWN) return
        // When title is null, nothing is shown and no exception is raised.
        if (melneNo.title == null) return
        try {
            // With an empty or null message, a fixed title is used and the push title becomes the
            // body. For example, title "A" and message "" give the fixed title with body "A",
            // while title "A" and message "B" give "A" and "B".
            MelneNoManager.delegate.showPushNotification(
                context,
                NotificationSetup.createPushNotification(
                    title = if (melneNo.message.isNullOrEmpty()) { "자동차 보험" } else melneNo.title,
                    message = if (melneNo.message.isNullOrEmpty()) { melneNo.title } else melneNo.message,
                    payloadString = payload,
                    targetChannel = NotificationSetup.NOTIFICATION_CHANNEL_SERVICE
                )
            )
        } catch (e: Exception) {
            MelneNoLogger.e("showNotification exception")
            MelneNoLogger.e(e.stackTraceToString())
        }
    }
}
