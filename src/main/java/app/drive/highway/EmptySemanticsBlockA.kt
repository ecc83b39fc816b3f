/*
 * Stateless singleton to pass wherever a SemanticsPropertyReceiver lambda is required; its invoke
 * has an empty body.
 */
package app.drive.highway

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

// Sets no semantics properties.
internal object EmptySemanticsBlockA : (SemanticsPropertyReceiver) -> Unit {
  override fun invoke(receiver: SemanticsPropertyReceiver) {}
}
