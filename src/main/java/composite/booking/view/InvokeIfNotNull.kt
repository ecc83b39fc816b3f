/*
 * Wraps a nullable action into a non-null callback that does nothing when the action is null.
 */
package composite.booking.view

private class InvokeIfNotNull(private val action: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        action?.invoke()
    }
}
