/*
 * Ignores the Boolean argument and launches the fragment's simple search with the stored action
 * type.
 */
package search.keyword

import com.brisavik.navi.home.ui.place.search.SimpleSearchActivity

internal class SimpleSearchCallback(
    val fragment: SearchByKeywordFragment,
    val actionType: SimpleSearchActivity.SearchActionType
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) = fragment.launchSimpleSearch(actionType)
}
