/*
 * Holds the reset screen's scene, dialog and pending navigation; by default, identity verification
 * is already requested.
 */
package pin.setting

import app.identity2.VerificationMode
import com.airbnb.mvrx.MavericksState

data class PinResetState(
    val scene: OptionalValue = OptionalValue.None,
    val dialog: IdentityDialog = IdentityDialog.NoIdentityDialog,
    val action: IdentityNavigation = IdentityNavigation.ShowIdentityVerification(VerificationMode.Validation)
) : MavericksState
