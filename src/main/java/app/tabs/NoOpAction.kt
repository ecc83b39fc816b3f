/*
 * Zero-argument singleton usable where an action is required but nothing should happen.
 */
package app.tabs

object NoOpAction : () -> Unit {
    override fun invoke() { /* no-op */ }
}
