/*
 * Shared singleton callback that ignores every invocation and returns nothing.
 */
package app.tabs

object NoOpCallback : () -> Unit {
    override fun invoke() { /* no-op */ }
}
