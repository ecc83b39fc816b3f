/*
 * Screen state for the locked PIN; the reset-required dialog shows by default.
 */
package pin.setting

import com.airbnb.mvrx.MavericksState

data class PinLockedState(
  val dialog: PinDialogState = PinDialogState.ResetPinNeededState
): MavericksState
