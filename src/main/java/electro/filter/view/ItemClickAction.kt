/*
 * Binds one group to a group callback, giving a no-argument handler that passes that same group on
 * every call.
 */
package electro.filter.view

import app.electro.model.SearchFilter

internal class ItemClickAction(
    private val onClick: (SearchFilter.FilterGroup) -> Unit,
    private val group: SearchFilter.FilterGroup,
) : () -> Unit {
    override fun invoke() {
        onClick(group)
    }
}
