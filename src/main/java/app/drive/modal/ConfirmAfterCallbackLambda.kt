/*
 * Runs the callback and then returns true, so each call confirms after its side effect.
 */
package app.drive.modal

private class ConfirmAfterCallbackLambda(private val callback: () -> Unit) : () -> Boolean {
    override fun invoke(): Boolean {
        callback()
        return true
    }
}
