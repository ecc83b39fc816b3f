/*
 * Handler for a MainTabItem.SubMenu that ignores the item passed in.
 */
package app.tabs

object NoOpSubmenuItemLambda : (MainTabItem.SubMenu) -> Unit {
    override fun invoke(it: MainTabItem.SubMenu) { /* no-op */ }
}
