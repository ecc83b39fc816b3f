/*
 * A no-op function object for places that need a () -> Unit callback.
 */
package app.home.route

object EmptyAction : () -> Unit {
    override fun invoke() = Unit
}
