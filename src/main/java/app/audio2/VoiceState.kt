/*
 * Holds mutable voice-guidance flags and the current route request state; release puts every field
 * back to its initial value.
 */
package app.audio2

import app.guide.model.RouteRequestState

class VoiceState {
    var actionFromTelteVio = false
    var isInsuranceMode = false
    var mute = false
    var actionState: RouteRequestState = RouteRequestState.NONE
    // 음성 안내 켜짐 여부
    var startVoiceEnabled: Boolean = true

    fun release() {
        actionFromTelteVio = false
        actionState = RouteRequestState.NONE
        startVoiceEnabled = true
        isInsuranceMode = false
        mute = false
    }
}
