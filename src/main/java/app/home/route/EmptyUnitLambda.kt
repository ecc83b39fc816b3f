/*
 * A shared no-argument callback that does nothing when invoked.
 */
package app.home.route

object EmptyUnitLambda: () -> Unit {
    override fun invoke() {
    }
}
