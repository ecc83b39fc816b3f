/*
 * Stateless object of the semantics lambda type; invoking it sets only the role property, to
 * Role.Button, on the receiver.
 */
package app.ui.lambdas

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role

/** Assigns the button role during semantics resolution. */
internal object ButtonRoleSetter : (SemanticsPropertyReceiver) -> Unit {

    override operator fun invoke(semantics: SemanticsPropertyReceiver): Unit =
        semantics.run { role = Role.Button }
}
