/*
 * Adapts SearchViewModel2.sendActionLinkLog into a (PoiItem?) -> Unit callback, passing a null
 * item through as is.
 */
package search.keyword

import app.search2.PoiItem

internal class ActionLinkLogFunctionRef(
        private val receiver: SearchViewModel2
) : (PoiItem?) -> Unit {
    override fun invoke(it: PoiItem?) {
        receiver.sendActionLinkLog(it)
    }
}
