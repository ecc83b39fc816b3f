/*
 * Wraps a no-argument callback as a function object; each invocation calls it once.
 */
package app.route.result

internal class InvokeCallbackAction(
    private val callback: () -> Unit
) : () -> Unit {

    override fun invoke() = callback()
}
