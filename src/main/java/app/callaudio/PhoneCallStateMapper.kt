/*
 * Maps the sound player's current phone call state to the guide model's call state on each invoke;
 * ringing and active calls both become off-hook.
 */
package app.callaudio

import app.audio2.SoundPlayer
import app.guide.model.CallState
import telephony.CallState as PhoneCallState

class PhoneCallStateMapper(private val soundManager: SoundPlayer) {
  operator fun invoke(): CallState {
    val currentPhoneCallState = this.soundManager.getCurrentPhoneCallState()
    return when (currentPhoneCallState) {
      PhoneCallState.IDLE -> CallState.CALL_STATE_IDLE
      PhoneCallState.CALL, PhoneCallState.RING -> CallState.CALL_STATE_OFFHOOK
    }
  }
}
