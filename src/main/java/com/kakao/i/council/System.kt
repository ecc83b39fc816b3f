package com.kakao.i.council

import android.content.Context
import com.kakao.i.Constants
import com.kakao.i.TelteVio
import com.kakao.i.http.TelteVioClient
import com.kakao.i.master.AudioMaster
import com.kakao.i.message.Division
import com.kakao.i.message.Events
import com.kakao.i.message.Instruction
import com.kakao.i.message.MessageBody
import com.kakao.i.message.SettingsBody
import com.kakao.i.message.StateProvide
import com.kakao.i.message.SystemStateBody
import timber.log.Timber

/**
 * The System division: keeps the device's own settings that SystemController hands over for this
 * AIID (suite.systemStateCallback()), reports them back in System.SynchronizeState and as the
 * SystemState, and sends System.Exception when an instruction or a component fails.
 */
@Division(value = "System", version = "1.0")
open class System(
    protected val context: Context,
    protected val telteVioClient: TelteVioClient,
    protected val audioMaster: AudioMaster
) {

    enum class SyncState(val value: String) {
        OnDemanded("onDemanded")
    }

    /** Keys of this device's own settings, as the server names them. */
    enum class SettingKeys(val key: String) {
        VOICE_TYPE("voiceType"),
        TONE_TYPE("toneType"),
        WAKE_WORD("wakeWord"),
        WU_SENSITIVITY("wuSensitivity")
    }

    private val settings = mutableMapOf<String, String>()

    /**
     * Stores the settings the server asked this device to keep (voice and tone types, the
     * recognition timeout ...), also in favor, where the settings screens and
     * loadRecognitionTimeout read them.
     */
    open fun onRequestSynchronize(newSettings: Map<String, String>) {
        synchronized(settings) { settings.putAll(newSettings) }
        val favor = TelteVio.suite.favor
        newSettings.forEach { (key, value) -> favor[key] = value }
    }

    /** Echoes the stored settings back to the server. */
    open fun onSynchronizeState(cause: SyncState) {
        telteVioClient.send(Events.FACTORY.systemSynchronizeState(cause.value, settingList()))
    }

    @StateProvide("SystemState")
    protected open fun provideSystemState(): SystemStateBody = SystemStateBody().also {
        it.properties = settingList()
    }

    open fun onException(e: Throwable) {
        Timber.tag(TAG).e(e)
        onException(null, MessageBody().also {
            it.type = "INTERNAL_ERROR"
            it.message = e.message ?: e.javaClass.name
        })
    }

    open fun onException(instruction: Instruction?, error: MessageBody) {
        telteVioClient.send(Events.FACTORY.newSystemException(instruction?.header?.type, error))
    }

    /** Forgets the settings of the previous session. */
    open fun refresh() {
        synchronized(settings) { settings.clear() }
    }

    private fun settingList(): List<SettingsBody.Setting> = synchronized(settings) {
        settings.map { (k, v) ->
            SettingsBody.Setting().apply {
                key = k
                value = v
            }
        }
    }

    companion object {
        private const val TAG = "System"
        private const val DEFAULT_RECOGNITION_TIMEOUT = 10_000L

        /** The longest a recognition stream may run, in milliseconds, as the server last set it. */
        @JvmStatic
        fun loadRecognitionTimeout(): Long =
            TelteVio.suite?.favor?.get(Constants.RECOGNITION_TIMEOUT, "")?.toLongOrNull()
                ?: DEFAULT_RECOGNITION_TIMEOUT
    }
}
