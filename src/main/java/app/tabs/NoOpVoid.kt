/*
 * Zero-argument singleton function object; calling it has no effect.
 */
package app.tabs

object NoOpVoid : () -> Unit {
    override fun invoke() { /* no-op */ }
}
