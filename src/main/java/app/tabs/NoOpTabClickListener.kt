/*
 * Click callback for a SubMenu tab item that ignores it and does nothing.
 */
package app.tabs

object NoOpTabClickListener : (MainTabItem.SubMenu) -> Unit {
    override fun invoke(p1: MainTabItem.SubMenu) {
        // No ops
    }
}
