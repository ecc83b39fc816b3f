package app.home.bottomsheet

import f4.Role
import f4.SemanticsPropertyReceiver
import f4.role

/**
 * Same Button role as ButtonRoleSemantics, kept as another separate singleton.
 */
internal object ButtonRoleSemanticsThree : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.role = Role.Button
    }
}
