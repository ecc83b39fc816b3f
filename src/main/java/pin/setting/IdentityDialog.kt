/*
 * Closed set of identity dialog states: none, or a warning carrying its message text.
 */
package pin.setting

sealed class IdentityDialog {
  data object NoIdentityDialog: IdentityDialog() {
    override fun toString(): String {
      return "None"
    }
  }

  data class IdentityWarningDialog(val message: String): IdentityDialog()
}
