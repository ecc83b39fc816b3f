package app.ui.lambdas

import semantics.Role
import semantics.SemanticsPropertyReceiver
import semantics.setRole

/** Assigns the button role while applying semantics. */
internal object ButtonRoleSemanticsApplier : (SemanticsPropertyReceiver) -> Unit {

    /**
     * Holds no state, so one instance can be reused across nodes.
     */
    override operator fun invoke(semantics: SemanticsPropertyReceiver): Unit =
        setRole(semantics, Role.Button)
}
