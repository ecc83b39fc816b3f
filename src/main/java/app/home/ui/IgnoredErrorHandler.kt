/*
 * Swallows any Throwable passed to it and does nothing with it.
 */
package app.home.ui

object IgnoredErrorHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {}
}
