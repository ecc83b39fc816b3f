/*
 * Do-nothing callback object matching the () -> Unit function type.
 */
package app.home.bottomsheet

internal object NoOpActionTwo : () -> Unit {
    override fun invoke() = Unit
}
