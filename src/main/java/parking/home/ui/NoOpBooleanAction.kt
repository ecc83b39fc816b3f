/*
 * A Boolean callback that ignores its argument and does nothing.
 */
package parking.home.ui

internal object NoOpBooleanAction : (Boolean) -> Unit {
    override fun invoke(value: Boolean) = Unit
}
