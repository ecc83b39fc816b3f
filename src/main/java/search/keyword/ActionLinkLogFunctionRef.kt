package search.keyword

import app.search2.PoiItem as SearchResultItem

internal class ActionLinkLogFunctionRef(
        private val receiver: SearchViewModel2
) : (SearchResultItem?) -> Unit {
    /**
     * A null item is passed unchanged to sendActionLinkLog.
     */
    override fun invoke(it: SearchResultItem?) {
        receiver.sendActionLinkLog(it)
    }
}
