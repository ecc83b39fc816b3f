/*
 * Forwards each invocation to the wrapped no-argument callback unchanged.
 */
package drive.view.dialog

private class CallbackRunner(
    private val callback: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
