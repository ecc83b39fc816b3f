/*
 * Drives a place-search screen that moves between four layouts: recent destinations,
 * recent-destination editing, keyword suggestions and paged search results. Writing to currKeyword
 * switches the layout between recent default and suggestions, and a search sets searchParams,
 * whose switchMap opens a new paging stream and moves to the result layout. Choosing a result or a
 * recent entry saves it as a recent destination, then emits ShowSearchLocation with WGS84
 * coordinates. One-shot UI commands go out through actionEvent. The mapping of items reads
 * searchPageType at the time it runs, so that value should be set before loading or searching.
 */
package com.brisavik.navi.vertical.electro.presentation.ui.search

import app.livedata.update
import app.livedata.updateEvent
import androidx.paging.PagingData
import androidx.paging.insertHeaderItem
import androidx.paging.map
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import vertical.api.handleApi
import app.bootstrap.AppHolder
import com.brisavik.navi.vertical.electro.presentation.base.BaseElectroViewModel
import app.destination.RecentDestination
import app.livedata.Event2
import app.config.server.KatecPoint
import app.util2.CoordinateConverter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import app.search.RecentSearchEditItem
import app.search.RecentSearchItem
import app.search.SearchDestinationItem
import app.search.SearchLocation
import app.search.SearchRequest
import app.search.SearchSuggestItem
import app.search.toEditItemModel
import app.search.toItemModel
import app.checkpoint.PageType
import app.common2.Result2
import electro.tracking.ScreenTracker
import app.navi.search.DeleteRecentSearchesUseCase
import app.navi.search.PoiSearchFlow
import app.navi.search.RecentDestinationLoader
import app.navi.search.RecentDestinationSaver
import app.navi.search.SearchSuggestLoader
import java.util.Date

/**
 * 장소 검색 뷰모델.
 */
class SearchViewModel(
    private val getPoiSearchStream: PoiSearchFlow,
    private val getPoiSearchSuggests: SearchSuggestLoader,
    private val getRecentSearchDestinations: RecentDestinationLoader,
    private val saveRecentSearchDestination: RecentDestinationSaver,
    private val deleteRecentSearchDestinations: DeleteRecentSearchesUseCase
) : BaseElectroViewModel() {
    /**
     * One-shot commands for the screen, each wrapped in Event2.
     */
    private val mutableActionEvent = MutableLiveData<Event2<SearchAction>>()
    val actionEvent: LiveData<Event2<SearchAction>> get() = mutableActionEvent

    /**
     * The initial value keeps onBackPressed from returning early on a null layout.
     */
    private val mutableCurrLayoutType = MutableLiveData<LayoutType>(LayoutType.RECENT_DEFAULT)
    val currLayoutType: LiveData<LayoutType> get() = mutableCurrLayoutType

    private val mutableSuggestKeywords = MutableLiveData<List<SearchSuggestItem>>()
    val suggestKeywords: LiveData<List<SearchSuggestItem>> get() = mutableSuggestKeywords

    /**
     * Public and mutable so the view can write the keyword directly; it starts empty.
     */
    val currKeyword = MutableLiveData("")
    /**
     * Keyword of the previous search, compared when a new stream is built. It starts empty, so the
     * first real search counts as changed.
     */
    private var lastKeyword = ""
    /**
     * Each emitted value also switches the layout as a side effect: "" gives RECENT_DEFAULT and
     * "ab" gives SUGGEST_KEYWORD. This only happens while the mapped LiveData is observed.
     */
    val isKeywordEmpty = currKeyword.map {
        it.isEmpty().also { isEmpty ->
            if (isEmpty) {
                updateLayoutType(LayoutType.RECENT_DEFAULT)
            } else {
                updateLayoutType(LayoutType.SUGGEST_KEYWORD)
            }
        }
    }
    /**
     * Only searchByKeyword sets this, and each value replaces the paging stream below.
     */
    private val searchParams = MutableLiveData<SearchRequest>()
    /**
     * Any value other than DEFAULT counts as a custom page when items are mapped.
     */
    private var searchPageType = PageType.DEFAULT

    /**
     * The flag in the Pair is fixed once per stream. Searching "cafe" after "bank" tags every page
     * of that stream true, and repeating "cafe" tags them false.
     */
    val poiSearchResultStream: LiveData<Pair<Boolean, PagingData<SearchDestinationItem>>> =
        searchParams.switchMap {
            val isKeywordChanged = lastKeyword != it.keyword

            // Each page maps entities to items and puts EmptyItem in front as the header.
            getPoiSearchStream.invoke(it.keyword, it.x, it.y).map { resource ->
                resource.map { entity ->
                    entity.toItemModel(it.keyword, isCustomSearchPageType()) as SearchDestinationItem
                }.insertHeaderItem(item = SearchDestinationItem.EmptyItem)
            }.map { resource ->
                Pair(isKeywordChanged, resource)
            }.asLiveData().also { _ ->
                lastKeyword = it.keyword
                // This update and lastKeyword run when the LiveData is created, before any page
                // arrives.
                updateLayoutType(LayoutType.RESULT)
            }
        }

    /**
     * Filled by loadData from the same result as the edit list, so the two lists stay in step.
     */
    private val mutableRecentSearchDestinationItems = MutableLiveData<List<RecentSearchItem>>()
    val recentSearchDestinationItems: LiveData<List<RecentSearchItem>>
        get() = mutableRecentSearchDestinationItems// 최근 설정 목적지
    /**
     * True when the loaded list has no entries.
     */
    val isRecentSearchDestinationItemsEmpty =
        recentSearchDestinationItems.map { it.isEmpty() }

    /**
     * Holds the isChecked flags that the edit clicks toggle and that the delete functions read.
     */
    private val mutableRecentSearchDestinationEditItems = MutableLiveData<List<RecentSearchEditItem>>()
    val recentSearchDestinationEditItems: LiveData<List<RecentSearchEditItem>>
        get() = mutableRecentSearchDestinationEditItems // 최근 설정 장소들 삭제 기능

    /**
     * 키워드 업데이트 이벤트.
     */
    fun updateKeyword(keyword: String) {
        // Only emits the event; currKeyword is left for the view to set.
        updateEvent(mutableActionEvent, SearchAction.UpdateKeyword(keyword))
    }

    /**
     * 레이아웃 타입 업데이트.
     */
    fun updateLayoutType(type: LayoutType) {
        update(mutableCurrLayoutType, type)
    }

    /**
     * Each suggestion is paired with the typed keyword. Only onSuccess updates the list, so a
     * failed call leaves the earlier suggestions in place.
     */
    fun getSuggestKeywords(keyword: String) =
        viewModelScope.launch {
            getPoiSearchSuggests.invoke(keyword).handleApi(onSuccess = {
                update(mutableSuggestKeywords, it.map { suggest -> SearchSuggestItem(keyword, suggest) })
            })
        }

    /**
     * A null or empty keyword emits ShowEmptyKeywordError instead of searching.
     */
    fun getSearchResultBySearchAction() {
        val keyword = currKeyword.value

        if (keyword.isNullOrEmpty()) {
            updateEvent(mutableActionEvent, SearchAction.ShowEmptyKeywordError)
        } else {
            searchByKeyword(keyword)
        }
    }

    fun clickSuggestKeyword(item: SearchSuggestItem) {
        updateKeyword(item.name)
        // The name is passed directly, so the search does not wait for the view to apply
        // UpdateKeyword.
        searchByKeyword(item.name)
    }

    fun clickResultDestination(item: SearchDestinationItem.KeywordItem) {
        // A null address is saved as an empty string.
        saveAndSelectLocation(item.poiId, item.name, item.address ?: "", item.x, item.y)

        electroTracker.sendEventMeta(
            ScreenTracker.ElectroScreen.SEARCH,
            ScreenTracker.ElectroScreenEvent.CLICK_SEARCH_RESULT_SET_LOCATION
        )
    }

    /**
     * A failed load is treated like empty history, so both lists become empty.
     */
    fun loadData() = viewModelScope.launch {
        getRecentSearchDestinations.invoke().let { result ->
            if (result is Result2.Success) result.result else emptyList()
        }.also {
            update(mutableRecentSearchDestinationItems, it.map { item -> item.toItemModel(isCustomSearchPageType()) })
            update(mutableRecentSearchDestinationEditItems, it.map { item -> item.toEditItemModel() })
        }
    }

    fun clickRecentSearchDestination(item: RecentSearchItem) {
        saveAndSelectLocation(item.poiId, item.name, item.address, item.x, item.y)

        electroTracker.sendEventMeta(
            ScreenTracker.ElectroScreen.SEARCH,
            ScreenTracker.ElectroScreenEvent.CLICK_SEARCH_RECENT_SET_LOCATION
        )
    }

    /**
     * Flips isChecked only on entries matching poiId. Nothing changes if the edit list has not
     * been loaded yet.
     */
    fun clickRecentSearchDestinationEdit(poiId: String) {
        val updated = recentSearchDestinationEditItems.value?.map {
            if (it.poiId == poiId) {
                it.copy(isChecked = it.isChecked.not())
            } else {
                it
            }
        }

        updated?.apply {
            update(mutableRecentSearchDestinationEditItems, this)
        }
    }

    /**
     * If nothing is checked, the delete call still runs with an empty id list.
     */
    fun deleteCheckedRecentSearchDestination() =
        viewModelScope.launch {
            recentSearchDestinationEditItems.value?.let { items ->
                deleteDestinations(items.filter { it.isChecked }.map { it.poiId })
            }
        }

    /**
     * Sends every loaded poiId, checked or not.
     */
    fun deleteAllRecentSearchDestination() =
        viewModelScope.launch {
            recentSearchDestinationEditItems.value?.let { items ->
                deleteDestinations(items.map { it.poiId })
            }
        }

    private fun isCustomSearchPageType(): Boolean {
        return searchPageType != PageType.DEFAULT
    }

    fun setSearchPageType(searchPageType: PageType) {
        this.searchPageType = searchPageType
    }

    /**
     * Back steps RESULT to SUGGEST_KEYWORD and RECENT_EDIT to RECENT_DEFAULT. Any other layout
     * dismisses the screen.
     */
    fun onBackPressed() {
        when (mutableCurrLayoutType.value ?: return) {
            LayoutType.RESULT -> updateLayoutType(LayoutType.SUGGEST_KEYWORD)
            LayoutType.RECENT_EDIT -> updateLayoutType(LayoutType.RECENT_DEFAULT)
            else -> {
                updateEvent(mutableActionEvent, SearchAction.Dismiss)
            }
        }
    }

    /**
     * The progress indicator is hidden on every exit path of this coroutine.
     */
    private fun searchByKeyword(keyword: String) = viewModelScope.launch {
        showProgress()

        if (keyword.isEmpty()) {
            hideProgress()
            return@launch
        }

        // Without a GPS fix the search is dropped without any error event.
        val currentLocation = AppHolder.delegate.location.currentGpsPoint() ?: run { hideProgress(); return@launch }
        // The search request takes KATEC x/y, so the GPS point is converted first.
        val currKatec = CoordinateConverter.toKatec(currentLocation)

        update(searchParams, SearchRequest(keyword, currKatec.x, currKatec.y))

        hideProgress()
    }

    /**
     * coordX and coordY are KATEC values, as held by the search and recent items.
     */
    private fun saveAndSelectLocation(poiId: String, name: String, address: String, coordX: Int, coordY: Int) =
        viewModelScope.launch {
            RecentDestination(
                poiId = poiId,
                name = name,
                address = address,
                x = coordX,
                y = coordY,
                date = Date()
            ).let {
                // Saving is called before the location event is emitted.
                saveRecentSearchDestination.invoke(it)
            }

            // Converted back to WGS84 for the event consumer.
            SearchLocation(name, address, CoordinateConverter.toWgs84(KatecPoint(coordX, coordY)))
                .also {
                    updateEvent(mutableActionEvent, SearchAction.ShowSearchLocation(it))
                }
        }

    /**
     * Success and error both leave delete mode by returning to RECENT_DEFAULT.
     */
    private suspend fun deleteDestinations(poiIds: List<String>) =
        deleteRecentSearchDestinations(poiIds).handleApi(
            onSuccess = {
                // DELETE MODE OFF
                updateLayoutType(LayoutType.RECENT_DEFAULT)
            },
            onError = { _ ->
                // DELETE MODE OFF
                updateLayoutType(LayoutType.RECENT_DEFAULT)
                true
            }
        )

    /**
     * Commands the screen handles once each, delivered through actionEvent.
     */
    sealed class SearchAction {
        class UpdateKeyword(val keyword: String) : SearchAction()
        object ShowEmptyKeywordError : SearchAction()
        class ShowSearchLocation(val searchLocation: SearchLocation) : SearchAction()
        object Dismiss : SearchAction()
    }

    /**
     * The four screen states, stepped between by keyword changes, searches and onBackPressed.
     */
    enum class LayoutType {
        RECENT_DEFAULT, RECENT_EDIT, SUGGEST_KEYWORD, RESULT
    }
}
