/*
 * Wraps a click callback so that invoking this object calls it directly.
 */
package prilaza

internal class ClickForwarderThree(
    private val onClick: () -> Unit
) : () -> Unit {

    override fun invoke() = onClick()
}
