/*
 * Singleton semantics block that sets the Button role on its receiver, so accessibility services
 * can announce a button.
 */
package app.home.bottomsheet

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role

internal object ButtonRoleSemanticsTwo : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.role = Role.Button
    }
}
