/*
 * Holds a click callback and forwards each invoke straight to it.
 */
package prilaza

internal class ClickForwarderTwo(
    private val onClick: () -> Unit
) : () -> Unit {

    override fun invoke() = onClick()
}
