/*
 * Shared no-argument action that does nothing when invoked.
 */
package app.home.route

internal object NoOpAction: () -> Unit {
    override fun invoke() {}
}
