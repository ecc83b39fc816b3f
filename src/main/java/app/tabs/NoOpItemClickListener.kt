/*
 * Click callback for a MainTabItem that ignores its argument and does nothing.
 */
package app.tabs

object NoOpItemClickListener : (MainTabItem) -> Unit {
    override fun invoke(p1: MainTabItem) {
        // NO ops
    }
}
