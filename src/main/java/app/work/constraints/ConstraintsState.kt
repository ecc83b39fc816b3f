/*
 * Sealed constraint result: either met, or not met carrying an integer reason.
 */
package app.work.constraints

sealed class ConstraintsState {

    object ConstraintsMet : ConstraintsState()

    data class ConstraintsNotMet(
        val reason: Int,
    ) : ConstraintsState()
}
