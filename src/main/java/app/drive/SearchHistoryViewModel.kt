/*
 * Loads search history and text suggestions into a shared PoiSearchTemplateData and also records
 * the current mode and search text there. Loading runs in a coroutine, writes the result to the
 * template, then calls the caller's callback on the main dispatcher. History can also be filled at
 * once from a cached list capped by listLimit.
 */
package app.drive

import app.autodrive.CachedSearchSuggestListUseCase
import app.autodrive.SearchSuggestListUseCase
import app.autodrive.SearchTextSuggestListUseCase
import app.car.screens.ListLimits
import app.template.PoiSearchTemplateData
import app.template.SearchItemType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchHistoryViewModel(
    val templateData: PoiSearchTemplateData,
    private val getSearchHistoryListUseCase: SearchSuggestListUseCase,
    private val getSearchHistoryListCacheUseCase: CachedSearchSuggestListUseCase,
    private val getSearchSuggestListUseCase: SearchTextSuggestListUseCase,
    private val listConstraintManager: ListLimits
) : BaseViewModel() {

    /**
     * The cap is the smaller of 20 and the platform limit: a limit of 12 gives 12, and a limit of
     * 50 gives 20.
     */
    private val listLimit: Int get() = MAX_PAGE_COUNT.coerceAtMost(listConstraintManager.getListLimitSize())

    fun getSearchHistoryList(complete: () -> Unit) {
        launch {
            // A failed load becomes null and replaces any earlier history, so
            // isExistSearchHistoryList then returns false.
            val list = getSearchHistoryListUseCase().getOrNull()

            templateData.searchHistoryList = list

            // The callback runs only after the template field is written, so it sees the new list.
            withContext(Dispatchers.Main.immediate) {
                complete()
            }
        }
    }

    fun getSearchHistoryListCache() {
        templateData.searchHistoryList = getSearchHistoryListCacheUseCase(listLimit)
    }

    fun getSearchSuggestList(searchText: String, complete: () -> Unit) {
        launch {
            // As with history, a failure stores null and clears any earlier suggestions.
            val list = getSearchSuggestListUseCase(searchText = searchText).getOrNull()

            templateData.suggestItemList = list

            withContext(Dispatchers.Main.immediate) {
                complete()
            }
        }
    }

    fun isExistSearchHistoryList(): Boolean = templateData.searchHistoryList != null

    fun setMode(searchMode: SearchItemType) {
        templateData.mode = searchMode
    }

    fun setSearchText(searchText: String) {
        templateData.searchText = searchText
    }

    companion object {
        const val MAX_PAGE_COUNT = 20
    }
}
