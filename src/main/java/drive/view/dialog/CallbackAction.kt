/*
 * Wraps a plain lambda in a class; each invoke calls onClick directly.
 */
package drive.view.dialog

internal class CallbackAction(private val onClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onClick()
    }
}
