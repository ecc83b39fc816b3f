/*
 * Converts a package item plus a key into an OnClickPackageDetail action and sends it through the
 * view model's UI event path.
 */
package search.keyword

import app.guide.PoiAction
import app.search2.SearchPackage

internal class ItemKeyEventSender(private val viewModel: SearchViewModel2) : (SearchPackage.Item, String) -> Unit {
    override fun invoke(item: SearchPackage.Item, key: String) {
        viewModel.sendUiEvent(PoiAction.OnClickPackageDetail(item, key))

    }
}
