/*
 * Closed set of identity navigation targets: none, or identity verification in a given
 * VerificationMode.
 */
package pin.setting

import app.identity2.VerificationMode

sealed class IdentityNavigation {
  data object NoNavigation: IdentityNavigation() {
    override fun toString(): String {
      return "None"
    }
  }

  data class ShowIdentityVerification(val identityType: VerificationMode): IdentityNavigation()
}
