/*
 * Discards any Throwable passed in, so invoking it has no effect.
 */
package app.home.ui

object NoOpErrorHandler2 : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {}
}
