/*
 * Wraps a no-argument callback as a Function0 that forwards each invocation.
 */
package electro.main.view

private class InvokeCallbackAction(
    private val callback: () -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        callback()
    }
}
