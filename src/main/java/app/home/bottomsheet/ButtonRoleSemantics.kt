package app.home.bottomsheet

import f4.Role
import f4.SemanticsPropertyReceiver
import f4.role

/**
 * Sets the Button role; as an object, one instance serves all callers.
 */
internal object ButtonRoleSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.role = Role.Button
    }
}
