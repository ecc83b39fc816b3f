/*
 * Wraps a no-argument callback and runs it each time this is invoked.
 */
package drive.view.dialog

class InvokeUnitCallbackAlt(private val callbackString: () -> Unit) : () -> Unit {
    override fun invoke() {
        callbackString.invoke()
    }
}
