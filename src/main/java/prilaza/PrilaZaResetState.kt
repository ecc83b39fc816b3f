/*
 * The default state starts with the verification action pending and no dialog, so the screen
 * launches identity verification when it first composes.
 */
package prilaza

import com.airbnb.mvrx.MavericksState
import app.identity2.VerificationMode

data class PrilaZaResetState(
    val scene: PinSelection = PinSelection.None,
    val dialog: SettingPinDialog = SettingPinDialog.NoDialog,
    val action: SettingPinSideEffect = SettingPinSideEffect.ShowIdentityVerification(
        VerificationMode.Validation
    ),
) : MavericksState
