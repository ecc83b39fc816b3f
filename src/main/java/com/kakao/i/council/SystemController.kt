/*
 * Keeps a per-target cache of string settings and exchanges settings events with the server
 * through the client. An incoming RequestSynchronizeClientState instruction is merged into the
 * cache, or handed to the system state callback when its target is the local AIID. Listeners are
 * then notified, and the state is echoed back as OnDemanded. Outgoing events are launched on a
 * fresh coroutine scope, IO by default, so sending happens off the caller's thread.
 * requestMissingSettings reads the same cache to decide whether a GetInfo request is needed, and
 * clear empties it.
 */
package com.kakao.i.council

import com.kakao.i.TelteVio
import com.kakao.i.http.TelteVioClient
import com.kakao.i.message.Division
import com.kakao.i.message.Events
import com.kakao.i.message.Handle
import com.kakao.i.message.SettingsBody
import app.launch.ListenerProxy
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Division(
        value = "SystemController", version = "1.0"
)
open class SystemController(
        protected val telteVioClient: TelteVioClient
) {

    enum class SyncAction(val value: String) {
        GetInfo("getInfo"),
        UpdateRequired("updateRequired"),
        OnDemanded("onDemanded")
    }

    enum class TargetType(val value: String) {
        AIID("aiid")
    }

    interface SettingsListener {
        fun onSettingsChanged(aiid: String, settings: Map<String, String>)
    }

    /**
     * Keyed by targetKey ("type.id"); entries are created or merged by storeSettings and removed
     * only by clear.
     */
    private val settingsByTarget = mutableMapOf<String, MutableMap<String, String>>()
    private val listeners = ListenerProxy(SettingsListener::class.java, javaClass.classLoader)

    @Handle("RequestSynchronizeClientState")
    @Suppress("UNUSED", "UNUSED_PARAMETER")
    private fun performRequestSynchronizeClientState(body: SettingsBody) {
        // An instruction without a target is dropped before any caching, notification or echo.
        val target = body.target ?: return
        val keyValues = body.settingsMap()

        storeSettings(target, keyValues)
        // Listeners hear about the change even when storeSettings routed it to the system state
        // callback instead of the cache, but only if the target has an id.
        target.id?.let { aiid ->
            listeners.getProxy().onSettingsChanged(aiid, keyValues)
        }
        // Runs after storeSettings so the echo carries the freshly merged cached values.
        onSynchronizeClientState(SyncAction.OnDemanded, target)
    }

    fun clear() {
        settingsByTarget.clear()
    }

    private fun toTarget(id: String, type: TargetType = TargetType.AIID): SettingsBody.Target {
        return SettingsBody.Target().apply {
            this.id = id
            this.type = type.value
        }
    }

    /**
     * The type is lowercased, so "AIID" and "aiid" share one entry: type "AIID" with id "abc"
     * gives "aiid.abc"; a null part appears as the text "null".
     */
    private fun targetKey(target: SettingsBody.Target) = "${target.type?.lowercase()}.${target.id}"
    private fun toSettingList(settings: Map<String, String>) = settings.map { (k, v) ->
        SettingsBody.Setting().apply {
            key = k
            value = v
        }
    }

    protected fun onSynchronizeClientState(
            from: SyncAction,
            target: SettingsBody.Target,
            defaultDispatcher: CoroutineDispatcher = Dispatchers.IO
    ) {
        // GetInfo always sends an empty list to ask for state. Other actions echo the cached
        // values, or an empty list if the target is unknown. They are copied on the caller's
        // thread, so a later instruction's merge cannot change the cache while it is read.
        val settings = settingsByTarget[targetKey(target)]?.let { map ->
            when (from == SyncAction.GetInfo) {
                true -> emptyList()
                false -> toSettingList(map)
            }
        }.orEmpty()
        // The scope is created per call and not kept, so this class never cancels the launched
        // send.
        CoroutineScope(defaultDispatcher).launch {
            // For the local AIID no event is sent, and the callback always receives OnDemanded,
            // whatever action was passed in.
            if (target.id == TelteVio.getAIID()) {
                TelteVio.suite.systemStateCallback().onSynchronizeState(System.SyncState.OnDemanded)
            } else {
                val body = Events.FACTORY.systemControllerSynchronizeClientState(from.value, target, settings)
                telteVioClient.send(body)
            }
        }
    }

    protected fun onUpdateClientSettingsRequired(
            target: SettingsBody.Target,
            settings: List<SettingsBody.Setting>,
            defaultDispatcher: CoroutineDispatcher = Dispatchers.IO
    ) {
        CoroutineScope(defaultDispatcher).launch {
            val body = Events.FACTORY.systemControllerUpdateSettingsRequired(SyncAction.UpdateRequired.value, target, settings)
            telteVioClient.send(body)
        }
    }

    private fun storeSettings(target: SettingsBody.Target, settings: Map<String, String>) {
        if (target.id == TelteVio.getAIID()) {
            TelteVio.suite.systemStateCallback().onRequestSynchronize(settings)
        } else {
            // Merges over an existing entry: cached {a=1} plus {a=2, b=3} becomes {a=2, b=3}. The
            // first entry for a target is a copy, so later changes to the caller's map do not
            // reach the cache.
            settingsByTarget[targetKey(target)]?.putAll(settings)
                    ?: kotlin.run {
                        settingsByTarget[targetKey(target)] = settings.toMutableMap()
                    }
        }
    }

    fun updateVoiceAndTone(aiid: String, voiceType: String?, toneType: String?) {
        // A null value becomes "", and blank values are dropped; with voice "x" and tone null only
        // the voice key is sent, and with both blank nothing is sent.
        mapOf(
                System.SettingKeys.VOICE_TYPE.key to (voiceType ?: ""),
                System.SettingKeys.TONE_TYPE.key to (toneType ?: "")
        ).filterNot { (_, v) -> v.isBlank() }.takeIf { it.isNotEmpty() }?.let { settings ->
            onUpdateClientSettingsRequired(toTarget(aiid), toSettingList(settings))
        }
    }

    fun requestUpdateWUW(aiid: String, wuw: String?, wuSensitivity: String? = null) {
        // As with voice and tone, a null or blank value is left out, and an empty map sends
        // nothing.
        mutableMapOf<String, String>().apply {
            if (!wuw.isNullOrBlank()) {
                put(System.SettingKeys.WAKE_WORD.key, wuw)
            }
            if (!wuSensitivity.isNullOrBlank()) {
                put(System.SettingKeys.WU_SENSITIVITY.key, wuSensitivity)
            }
        }.takeIf { it.isNotEmpty() }?.let { settings ->
            onUpdateClientSettingsRequired(toTarget(aiid), toSettingList(settings))
        }
    }

    // Asks for the target's info unless every requested key is cached and the connection is up
    fun requestMissingSettings(aiid: String, vararg settings: String) {
        toTarget(aiid).let { target ->
            settingsByTarget[targetKey(target)]?.also {
                // An empty cached entry counts as missing everything.
                if (it.isEmpty()) {
                    onSynchronizeClientState(SyncAction.GetInfo, target)
                    return
                }
                settings.forEach { key ->
                    if (!it.containsKey(key)) {
                        onSynchronizeClientState(SyncAction.GetInfo, target)
                        return
                    }
                }
                // Even when all keys are cached, the request is skipped only while connected;
                // otherwise it falls through to the GetInfo below.
                if (TelteVio.suite.telteVioClient.isConnected) {
                    return
                }
            }
            // Also reached when no entry exists for this target at all.
            onSynchronizeClientState(SyncAction.GetInfo, target)
        }
    }
}
