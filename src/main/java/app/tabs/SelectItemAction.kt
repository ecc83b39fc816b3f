/*
 * Binds one MainTabItem to a selection handler, passing it on each invoke.
 */
package app.tabs

class SelectItemAction(
    private val onSelect: (MainTabItem) -> Unit,
    private val item: MainTabItem
) : () -> Unit {
    override fun invoke() { onSelect(item) }
}
