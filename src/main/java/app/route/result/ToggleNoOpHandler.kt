/*
 * Boolean callback singleton whose invocation has no effect at all.
 */
package app.route.result

object ToggleNoOpHandler : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) = Unit
}
