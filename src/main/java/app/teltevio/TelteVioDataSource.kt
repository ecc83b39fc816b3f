/*
 * Wraps the TelteVio enable flag and pending-speech check, reporting every enable read or write to
 * TelteVioManager, and keeps a mutex-guarded recognition state that callers read, set or collect
 * as a flow.
 */
package app.teltevio

import app.res4.TelteVioManager
import app.speech.RecognitionState
import com.kakao.i.TelteVio
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class TelteVioDataSource {
    fun disposeUserProperties() = TelteVio.disposeUserProperties()
    fun getIsExpectSpeechPending(): Boolean = TelteVio.isExpectSpeechPending()

    /**
     * Reports the value just read, so each query also updates TelteVioManager.
     */
    fun isEnabled() = TelteVio.isEnabled()
        .also { TelteVioManager.reportIsEnableTeltevio(it) }

    fun setEnabled(value: Boolean) {
        TelteVio.setEnabled(value)
        TelteVioManager.reportIsEnableTeltevio(value)
    }

    /**
     * Orders reads and writes of the state; listenTelteVioState does not take it and exposes the
     * flow directly.
     */
    private val mutex = Mutex()
    /**
     * Holds UNKNOWN until the first setTelteVioState. Collectors get the current value at once, and
     * equal consecutive states are not re-emitted.
     */
    private val telteVioState = MutableStateFlow(RecognitionState.UNKNOWN)
    suspend fun getTelteVioState(): RecognitionState = mutex.withLock { telteVioState.value }
    suspend fun setTelteVioState(state: RecognitionState) = mutex.withLock { telteVioState.emit(state) }
    fun listenTelteVioState(): Flow<RecognitionState> = telteVioState.asStateFlow()

    companion object {
        const val AUDIO_ITEM_MELON = "melon"
    }
}
