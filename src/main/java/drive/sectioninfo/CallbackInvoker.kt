/*
 * A function object that runs the wrapped callback each time it is invoked.
 */
package drive.sectioninfo

private class CallbackInvoker(
    private val callback: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
