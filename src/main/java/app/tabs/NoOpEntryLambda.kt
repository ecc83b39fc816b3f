/*
 * Handler for a MainTabItem that ignores whatever item it receives.
 */
package app.tabs

object NoOpEntryLambda : (MainTabItem) -> Unit {
    override fun invoke(it: MainTabItem) { /* no-op */ }
}
