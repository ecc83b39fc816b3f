package app.home.bottomsheet

import f4.Role
import f4.SemanticsPropertyReceiver
import f4.role

/**
 * Same Button role as ButtonRoleSemantics, kept as a separate singleton object.
 */
internal object ButtonRoleSemanticsTwo : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.role = Role.Button
    }
}
