/*
 * Acts as a reusable semantics lambda that sets no properties on its receiver.
 */
package navi.drive.sign

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal object SemanticsNoOp : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        // intentionally empty
    }
}
