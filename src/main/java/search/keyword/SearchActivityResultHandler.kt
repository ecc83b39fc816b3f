/*
 * Routes a SimpleSearchActivity action type to the fragment: place additions relaunch the simple
 * search, while home and work additions are saved with the matching place kind.
 */
package search.keyword

import app.destination.repository.UserPlaceFinder
import com.brisavik.navi.home.ui.place.search.SimpleSearchActivity

/**
 * SimpleSearchActivity 결과 타입을 확인해서 장소 추가, 집/회사 등록을 처리하는 람다 함수
 */
internal class SearchActivityResultHandler(
    private val fragment: SearchByKeywordFragment,
) : (SimpleSearchActivity.SearchActionType) -> Unit {
    override fun invoke(type: SimpleSearchActivity.SearchActionType) {
        // Only ADD_PLACE, ADD_HOME and ADD_WORK do anything; every other action type is ignored.
        when (type) {
            SimpleSearchActivity.SearchActionType.ADD_PLACE -> fragment.launchSimpleSearch(type)
            SimpleSearchActivity.SearchActionType.ADD_HOME -> {
                fragment.saveHomeOrWork(type, UserPlaceFinder.PlaceKind.HOME)
            }
            SimpleSearchActivity.SearchActionType.ADD_WORK -> {
                fragment.saveHomeOrWork(type, UserPlaceFinder.PlaceKind.WORK)
            }
            else -> {
            }
        }
    }
}
