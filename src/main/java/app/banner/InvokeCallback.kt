/*
 * Wraps a callback in a no-argument function object that just invokes it.
 */
package app.banner

private class InvokeCallback(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
