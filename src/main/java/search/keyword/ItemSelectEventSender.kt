/*
 * Turns a package item and its selected flag into an OnClickPackageItem action and sends it to the
 * view model.
 */
package search.keyword

import app.guide.PoiAction
import app.search2.SearchPackage

internal class ItemSelectEventSender(private val viewModel: SearchViewModel2) : (SearchPackage.Item, Boolean) -> Unit {
    override fun invoke(item: SearchPackage.Item, selected: Boolean) {
        viewModel.sendUiEvent(PoiAction.OnClickPackageItem(item, selected))
    }
}
