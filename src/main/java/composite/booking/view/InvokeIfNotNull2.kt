/*
 * A non-null callback that skips the call when the wrapped action is null, the same as
 * InvokeIfNotNull.
 */
package composite.booking.view

private class InvokeIfNotNull2(private val action: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        action?.invoke()
    }
}
