/*
 * Calling this runs the wrapped action only if enabled was true when the object was built.
 */
package electro.filter.view

internal class ConditionalInvoke(
    private val enabled: Boolean,
    private val action: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (enabled) {
            action()
        }
    }
}
