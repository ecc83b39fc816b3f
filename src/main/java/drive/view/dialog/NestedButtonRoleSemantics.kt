/*
 * Semantics block that gives a node the Button accessibility role, usable wherever a semantics
 * lambda is expected.
 */
package drive.view.dialog

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role

internal object NestedButtonRoleSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(p1: SemanticsPropertyReceiver) {
        p1.role = Role.Button
    }
}
