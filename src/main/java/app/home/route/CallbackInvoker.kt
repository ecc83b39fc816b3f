/*
 * Wraps a no-argument callback so invoking this object runs it.
 */
package app.home.route

internal class CallbackInvoker(
    private val callback: () -> Unit
) : () -> Unit {

    override fun invoke() {
        callback()
    }
}
