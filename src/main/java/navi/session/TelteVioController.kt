package navi.session

import app.speech.RecognitionState
import kotlinx.coroutines.flow.Flow

interface TelteVioController {

    /**
     * 활성화 상태
     */
    fun getIsEnable(): Boolean

    fun setIsEnable(isEnable: Boolean)

    fun selectRichLocation(token: String, data: Map<String, Any>)

    fun listenTelteVioState(): Flow<RecognitionState>

    /**
     * State get and set suspend and must be called from a coroutine; changes arrive through
     * listenTelteVioState.
     */
    suspend fun setTelteVioState(state: RecognitionState)

    suspend fun getTelteVioState(): RecognitionState

    fun disposeUserProperties()

    fun getIsExpectSpeechPending(): Boolean
}
