/*
 * Adapts a single-item submenu handler to an index-and-item callback by ignoring the index.
 */
package app.tabs

class SubmenuItemSelectLambda(
    private val onSelect: (MainTabItem.SubMenu) -> Unit
) : (Int, MainTabItem.SubMenu) -> Unit {
    override fun invoke(index: Int, submenuItem: MainTabItem.SubMenu) {
        onSelect(submenuItem)
    }
}
