/*
 * Holds the processing flag and current referrer type in two state flows, read through plain
 * getters and updated through setters.
 */
package recognition.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import teltevio.referrer.ReferrerType

class TelteVioRecognitionDataSource(private val scope: CoroutineScope) {
    /**
     * Starts false, so getIsProcessing reports false until setIsProcessing runs.
     */
    private val isProcessingFlow: MutableStateFlow<Boolean> = MutableStateFlow(value = false)
    private val referrerTypeFlow: MutableStateFlow<ReferrerType> = MutableStateFlow(ReferrerType.HEY_KAKAO)

    fun getIsProcessing(): Boolean = isProcessingFlow.value

    fun getReferrerType(): ReferrerType = referrerTypeFlow.value

    fun setIsProcessing(isProcessing: Boolean) {
        // A state flow drops a value equal to its current one, so repeating the current flag
        // changes nothing.
        isProcessingFlow.tryEmit(isProcessing)
    }

    fun setReferrerType(type: ReferrerType) {
        // tryEmit on a MutableStateFlow never fails, so the type updates before this returns.
        referrerTypeFlow.tryEmit(type)
    }
}
