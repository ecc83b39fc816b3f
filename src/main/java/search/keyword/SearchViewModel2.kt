/*
 * Holds the state of a keyword search screen: a query is checked, tied to the device location or a
 * given map point, and then either sent to a category page (for listed keywords) or run as a paged
 * search. The paged search publishes its results, its request and a loading flag to the UI. Only
 * one search runs at a time because each new search cancels the last one's job. Sort changes,
 * filter picks and the search-again button all reuse the keyword, cidx and location of the last
 * request that produced results. Meta updates from the facade rebuild the sort filter list.
 * Selection, package, tooltip and marker state sit in flows, Compose state and LiveData for the
 * screen to read.
 */
package search.keyword

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.analytics3.TiaraTracker
import app.config.server.GeoPoint
import app.config.server.KatecPoint
import app.data.api.LocalPreferences
import app.data.api.LocationRepository
import app.drive.theme2.SingleEventLiveData
import app.guide.DestinationButtonType
import app.guide.ExpandMode
import app.guide.PackageState
import app.guide.PoiAction
import app.guide.SearchStep
import app.guide.SelectedItemState
import app.lab.FuelType
import app.livedata.LiveDataHelper
import app.map.layer.SearchLayer
import app.navi.setting.FuelTypeProvider
import app.repository.SearchPagingSource
import app.search2.PoiItem
import app.search2.RedirectParam
import app.search2.SearchFilter
import app.search2.SearchPackage
import app.search2.SearchRequest
import app.search2.SearchResultMeta
import app.search3.HistoryUseCase
import app.search3.SearchFacade
import app.util2.checkQueryValidation
import app.util2.isOutOfRangeKatec
import app.util2.toKatec
import app.config.server.QueryValidationResult
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.picker.PickerItem
import org.koin.core.component.KoinComponent
import timber.log.Timber
import java.io.IOException
import kotlin.math.min

class SearchViewModel2(
        private val searchUseCase: SearchFacade,
        private val prefRepository: LocalPreferences,
        private val historyUseCase: HistoryUseCase,
        private val locationRepository: LocationRepository,
        private val getFuelTypeUseCase: FuelTypeProvider,
        private val logger: TiaraTracker,
) : ViewModel(), KoinComponent, LiveDataHelper {

    /**
     * Job of the running search. performSearch cancels it before starting another. Its being null
     * while no request is stored marks the first search since creation or finish.
     */
    private var searchJob: Job? = null

	/**
	 * Holds only POI map markers; updateMarker fills it and getSearchMarkerItems reads it back.
	 */
	private val searchMarkerItems = MutableLiveData<List<SearchLayer.PoiItem>>()

    /**
     * Package panel state. emitPackageState replaces it whole and onClickPackageItem changes its
     * selection in place.
     */
    private val packageStateFlow = MutableStateFlow(PackageState(searchPackage = SearchPackage()))
    internal val packageState: StateFlow<PackageState> = packageStateFlow

    private val validationErrorEvents = SingleEventLiveData<QueryValidationResult>()
    private val errorEvents = SingleEventLiveData<SearchPagingSource.SearchErrorType>()
    /**
     * Selection in the result list: item index, guide index, scroll flag, guide list mode and
     * refresh flag, in constructor order. It starts at item 0, while finish resets it to item -1.
     */
    private val selectedItemFlow = MutableStateFlow(SelectedItemState(0, -1, true, ExpandMode.COLLAPSE, true))
    val selectedItemState: StateFlow<SelectedItemState> = selectedItemFlow
    private val currentSearchResultItemFlow = MutableStateFlow<PoiItem?>(null)
    private val uiStateHolder = mutableStateOf(SearchStep.INPUT)
    /**
     * Latest paged result. It starts empty and is replaced on each PagingData emitted by the
     * running search.
     */
    private val searchResultFlow = MutableStateFlow(PagingData.empty<PoiItem>())
    val bannerExposeLog = SingleEventLiveData<PoiItem.Poi>()
    /**
     * Last non-null meta from the facade; the public addHistory takes its keyword from here.
     */
    private val metaFlow = MutableLiveData<SearchResultMeta?>()
    /**
     * Request of the last search that delivered results. It is set only inside the result
     * collector, so a search that fails, is out of range or redirects leaves the previous request
     * in place. Re-searches copy from it, and it is the second fallback for the sort option.
     */
    private val requestFlow = MutableLiveData<SearchRequest.KeywordRequest?>()
    /**
     * Only the KEYWORD type lets listed keywords redirect in performSearch.
     */
    var searchType = DestinationButtonType.KEYWORD
    private val searchWhiteListEvents = SingleEventLiveData<RedirectParam>()

    private val initZoomLevelEvents = SingleEventLiveData<Boolean>()
    private val showResultTooltipState = mutableStateOf(false)

    private val showLoadingEvents = SingleEventLiveData<Boolean>()
    val showLoading: LiveData<Boolean> = showLoadingEvents
    private val portraitState = MutableLiveData<Boolean>()

    private val mapLocationState = MutableLiveData<GeoPoint?>()
    private val showBtnSearchAgainState = mutableStateOf(false)
    private val filterListState = mutableStateOf<List<SearchFilter>>(emptyList())
    private val uiEventChannel = SingleEventLiveData<PoiAction>()

    /**
     * Set from enableCategorySearch on each result emission of a search, or directly through
     * updateChangeZoomLevel.
     */
    var changeZoomLevel = true
        private set

    init {
        // Each distinct non-null meta is stored and turns into the sort filter list. The catch
        // comes before filterNotNull, so an upstream error is printed and ends this observation
        // for the rest of the ViewModel's life.
        searchUseCase.observeMeta()
                .distinctUntilChanged()
                .catch { e -> e.printStackTrace() }
                .filterNotNull()
                .onEach {
                    metaFlow.value = it
                    applyRequestSortOptions(it)
                }
                .launchIn(viewModelScope)
    }

    /**
     * 요청의 정렬 옵션으로 필터 목록 갱신
     */
    private fun applyRequestSortOptions(meta: SearchResultMeta) {
        // Only keyword requests rebuild the list; other request kinds leave the current filters as
        // they are. The result is a single sort filter copied from the defaults. Only the option
        // whose fieldValue equals the request's sortOption is selected, so "POPULAR" selects that
        // option and an unmatched value selects none.
        when (val request = meta.request) {
            is SearchRequest.KeywordRequest -> {
                val sortOptions = SearchFilter.defaultSortOptions.copy(
                        optionList = SearchFilter.defaultSortOptions.optionList.map {
                            when (it.fieldValue) {
                                request.sortOption -> it.copy(selected = true)
                                else -> it.copy(selected = false)
                            }
                        }
                )
                val filters = listOf(sortOptions)
                setFilterList(filters)
            }
            else -> {}
        }
    }

    fun setState(state: SearchStep) {
        // Any loading indicator is hidden before the step changes.
        showLoadingEvents.update(false)
        setUiState(state)
    }

    fun getFilterListState() = filterListState.value

    private fun getCurrentRequest() = requestFlow.value

    /**
     * Runs in order: location lookup, range check, building the request, whitelist redirect, then
     * the paged search. cidx and radius go into the request unchanged.
     */
    private fun performSearch(
            keyword: String,
            sortOption: String?,
            cidx: Int? = null,
            searchLocation: KatecPoint,
            radius: Int? = null,
            enableCategorySearch: Boolean,
            isFrequent: Boolean
    ) {
        // Fires the zoom-level event only for the first search after creation or after finish, the
        // only times both the job and the last request are null.
        if (searchJob == null && getCurrentRequest() == null) {
            initZoomLevelEvents.update(true)
        }
        // The paging cache is tied to the job, so cancelling it also drops the previous search's
        // cached pages.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            // The device location, or the repository default when none is known, is converted to
            // KATEC. An IOException ends the search with an UNKNOWN error event.
            val currentLocation = try {
                (locationRepository.fetchCurrentLocation() ?: LocationRepository.DEFAULT_LOCATION).toKatec()
            } catch (e: IOException) {
                e.printStackTrace()
                errorEvents.update(SearchPagingSource.SearchErrorType.UNKNOWN)
                return@launch
            }
            // 검색 위치가 지정되지 않았으면 현재 위치를 사용한다
            val location = if (searchLocation.x == 0 && searchLocation.y == 0)
                currentLocation
            else
                searchLocation

            // The chosen search point is range checked, not the device location. Outside the range
            // the search ends with an OVERSEAS error and nothing is stored.
            if (isOutOfRangeKatec(location.x, location.y)) {
                errorEvents.update(SearchPagingSource.SearchErrorType.OVERSEAS)
                return@launch
            }
            // x and y always carry the device location, while searchLocation carries the point
            // searched. The sort comes from the argument, else the last request's sort, else
            // "POPULAR".
            val request = SearchRequest.KeywordRequest(
                    keyword = keyword,
                    sortOption = sortOption ?: getCurrentRequest()?.sortOption ?: "POPULAR",
                    x = currentLocation.x,
                    y = currentLocation.y,
                    searchLocation = location,
                    cidx = cidx,
                    radius = radius,
            )
            // Loading shows only when the caller set enableCategorySearch.
            showLoadingEvents.update(enableCategorySearch)
            // The redirect applies only to the KEYWORD page type and listed keywords. With no
            // filter, or one whose categoryCode is -1, the code falls through to the normal
            // search.
            if (searchType == DestinationButtonType.KEYWORD && CategoryWhiteList.isCategoryWhiteList(keyword)) {
                val filter = searchUseCase.getCategoryFilter(keyword)
                if (filter != null && filter.categoryCode != -1) {
                    showLoadingEvents.update(false)
                    // The redirect carries the built request, the searched point and the filter's
                    // code, search filter and action link. The keyword is saved to history before
                    // returning, and requestFlow keeps its previous value.
                    searchWhiteListEvents.update(
                            RedirectParam(request, location, filter.categoryCode, filter.searchFilter, filter.actionLink)
                    )
                    addHistory(keyword)
                    return@launch
                }
            }

            logger.trackEventMeta(
                    "공통_검색이력",
                    "공통_검색이력_화이트리스트키워드",
                    mapOf("id" to "일반 검색"))

            // cachedIn(this) scopes the page cache to this search coroutine. Errors only hide the
            // loading indicator and are otherwise dropped. collectLatest handles each new
            // PagingData.
            searchUseCase
                    .searchByKeyword(request, true)
                    .distinctUntilChanged()
                    .cachedIn(this)
                    .catch { e ->
                        showLoadingEvents.update(false)
                    }
                    .collectLatest { result ->
                        changeZoomLevel = enableCategorySearch
                        showLoadingEvents.update(false)
                        // Storing the request only here, after results arrive, is what later
                        // re-searches and the sort fallback read.
                        requestFlow.update(request)
                        searchResultFlow.emit(result)
                        // Counts toward the tooltip limit once for each PagingData emitted while
                        // isFrequent is set.
                        if (isFrequent) {
                            updateToolTip()
                        }
                    }
        }
    }

    /**
     * Re-runs the last search with the filter's first selected option as sort, keeping the
     * keyword, cidx and search location. Radius is not carried over, and the filter list is not
     * changed here.
     */
    fun onChangeSortOption(filter: SearchFilter, items: List<PickerItem>) {
        // Names of checked items are joined with commas and the trailing comma is cut: checked A
        // and C give "A,C", and nothing checked gives an empty string.
        val labels = StringBuilder().apply {
            items.forEach { if (it.checked) append(it.name + ",") }
        }.let {
            if (!it.isEmpty())
                it.substring(0, it.length - 1)
            else
                ""
        }
        logger.trackEventMeta(
                "공통_검색결과",
                "공통_검색결과_필터적용",
                mutableMapOf("id" to filter.name, "subcategory" to labels).toMap())

        // Because also is inline, the return on a null request leaves onChangeSortOption itself,
        // after the log has been sent.
        requestFlow.value.also { request ->
            request ?: return
            // If no option is selected, no search runs.
            filter.optionList.firstOrNull { it.selected }?.also {
                performSearch(
                        keyword = request.keyword,
                        sortOption = it.fieldValue,
                        cidx = request.cidx,
                        searchLocation = request.searchLocation,
                        isFrequent = false,
                        enableCategorySearch = false,
                )
            }
        }
    }

    /**
     * The chosen filter takes the place of the one for the same field, and the last request runs
     * again with the filter's first selected option as its sort. Without a request nothing runs.
     */
    fun selectFilter(filter: SearchFilter) {
        // Filters are matched by fieldName. Because this is a map, a filter whose field is not in
        // the list is dropped, not added.
        setFilterList(filterListState.value.map { if (it.fieldName == filter.fieldName) filter else it })
        val request = requestFlow.value ?: return
        filter.optionList.firstOrNull { it.selected }?.also {
            performSearch(
                    keyword = request.keyword,
                    sortOption = it.fieldValue,
                    cidx = request.cidx,
                    searchLocation = request.searchLocation,
                    isFrequent = false,
                    enableCategorySearch = false,
            )
        }
    }

    /**
     * A further page of the result has arrived: a loading indicator still up is hidden.
     */
    fun loadMore() {
        showLoadingEvents.update(false)
    }

    /**
     * Tapping an item other than the current one moves the selection there with guide index -1,
     * scroll on and EXPAND. Tapping the current item keeps its guide index, turns scroll off and
     * toggles EXPAND and COLLAPSE. For example, with item 2 selected and collapsed, tapping 5
     * gives (5, -1, scroll, EXPAND), and tapping 2 gives (2, same guide, no scroll, EXPAND).
     */
    fun onClickBtnMore(itemIndex: Int) {
        val curState = selectedItemFlow.value
        val isSameItem = itemIndex != curState.itemIndex
        val listState = when (curState.guideListState) {
            ExpandMode.EXPAND -> ExpandMode.COLLAPSE
            ExpandMode.COLLAPSE -> ExpandMode.EXPAND
        }
        val updated = curState.copy(
                itemIndex = itemIndex,
                guideIndex = if (isSameItem) -1 else curState.guideIndex,
                needToScroll = itemIndex != curState.itemIndex,
                guideListState = if (isSameItem) ExpandMode.EXPAND else listState
        )
        setSelectedIndexState(updated)
    }

    /**
     * Re-runs the last request's keyword, sort and cidx around targetLocation with the given
     * radius; without a last request nothing happens. CancellationException is rethrown so
     * cancellation still works; other errors are only logged.
     */
    fun onClickBtnSearchAgain(targetLocation: KatecPoint, radius: Int) = viewModelScope.launch {
        try {
            getCurrentRequest()?.also {
                performSearch(
                        keyword = it.keyword,
                        sortOption = it.sortOption,
                        cidx = it.cidx,
                        searchLocation = targetLocation,
                        radius = radius,
                        enableCategorySearch = false,
                        isFrequent = false,
                )
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            e.printStackTrace()
            Timber.e(e)
        }
    }

    fun onClickPackageItem(item: SearchPackage.Item) {
        // The category is looked up from the item's category in the current package; the item is
        // stored as given.
        packageStateFlow.update {
            it.copy(
                    selectedCategory = it.searchPackage.findCategory(item.category),
                    selectedItem = item
            )
        }
    }

    fun refreshSelected() {
        currentState.let {
            // Re-publishes the current selection with the scroll flag set, so the list scrolls to
            // it again.
            setSelectedIndexState(it.copy(needToScroll = true))
        }
    }

    fun search(context: Context,
               query: String?,
               cidx: Int? = null,
               searchLocation: KatecPoint = KatecPoint(0, 0),
               radius: Int? = null,
               showLoading: Boolean,
               showToolTip: Boolean = true,
    ) {
        // An invalid query only posts a validation event. A valid one always starts sorted by
        // "POPULAR", so the previous keyword's sort is not reused. showToolTip maps to isFrequent
        // and showLoading to enableCategorySearch. query!! relies on a valid result meaning the
        // query is non-null.
        checkQueryValidation(context, query).let {
            when {
                it.isValid -> performSearch(
                        query!!,
                        sortOption = "POPULAR",
                        cidx = cidx,
                        searchLocation = searchLocation,
                        radius = radius,
                        isFrequent = showToolTip,
                        enableCategorySearch = showLoading,
                )
                else -> validationErrorEvents.value = it
            }
        }
    }

    fun sendActionLinkLog(item: PoiItem?) {
        (item as? PoiItem.Poi)?.also {
            bannerExposeLog.update(it)
        }
    }

    fun sendUiEvent(event: PoiAction) {
        uiEventChannel.update(event)
    }

    fun showValidationError(): SingleEventLiveData<QueryValidationResult> {
        return validationErrorEvents
    }

    fun initZoomLevel(): SingleEventLiveData<Boolean> {
        return initZoomLevelEvents
    }

    fun setBtnSearchAgainVisibility(visibility: Boolean) {
        setShowBtnSearchAgain(visibility)
    }

    fun setMapLocation(location: GeoPoint) {
        mapLocationState.update(location)
    }

    fun setOrientation(isPortrait: Boolean) {
        portraitState.value = isPortrait
    }

    val isPortrait: LiveData<Boolean> get() {
        return portraitState
    }

    fun updateChangeZoomLevel(newValue: Boolean) {
        changeZoomLevel = newValue
    }

	fun updateMarker(items: List<SearchLayer>) {
		// Keeps only the POI kind of layer items, in their order.
		val filtered = items.mapNotNull { if (it is SearchLayer.PoiItem) it else null }
        searchMarkerItems.update(filtered)
	}

    fun updateSelectItem(item: PoiItem) {
        currentSearchResultItemFlow.value = item
    }

    /**
     * Builds a new selection, so the old refresh and scroll flags are not carried over. Scroll is
     * set when guideIndex is negative or the item changed. An expanded list collapses only for
     * guideIndex -1 on a different item, and a collapsed list expands only when guideIndex is
     * above 1. So from COLLAPSE, guideIndex 2 expands and guideIndex 1 stays collapsed.
     */
    fun updateSelectedIndex(itemIndex: Int, guideIndex: Int, isRefresh: Boolean) {
        val curState = selectedItemFlow.value
        val isSameItem = curState.itemIndex != itemIndex
        val scroll = guideIndex < 0 || isSameItem
        val listState = when (curState.guideListState) {
            ExpandMode.EXPAND -> {
                when {
                    guideIndex == -1 && isSameItem -> ExpandMode.COLLAPSE
                    else -> ExpandMode.EXPAND
                }
            }
            ExpandMode.COLLAPSE -> {
                when {
                    guideIndex > 1 -> ExpandMode.EXPAND
                    else -> ExpandMode.COLLAPSE
                }
            }
        }
        val updated = SelectedItemState(itemIndex, guideIndex, scroll, listState, isRefresh)
        setSelectedIndexState(updated)
    }

    /**
     * 검색 횟수가 4회 미만일 때만 결과 툴팁을 보여준다
     */
    fun updateToolTip() {
        // The stored count goes up by one but is capped at 4. From 2 it becomes 3 and the tooltip
        // shows; from 3 it becomes 4 and the tooltip hides; at 4 it stays 4.
        prefRepository.searchCount.also {
            it.set(min(it.get() + 1, 4))
            setShowResultTooltip(it.get() < 4)
        }
    }

    fun hideToolTip() {
        setShowResultTooltip(false)
    }

    fun trackLocationSearch(tracker: TiaraTracker) {
        // Uses the tracker passed in, not the injected logger.
        tracker.trackEventMeta("공통_검색결과", "공통_검색결과_위치검색클릭")
    }

    /**
     * searchPackages 가 있는 경우만
     */
    fun emitPackageState(item: PoiItem) {
        // Builds a new PackageState from the item's place info and packages instead of copying the
        // old one; items without packages leave the state unchanged.
        item.searchPackages?.let { p ->
            packageStateFlow.update { PackageState(item.placeInfo, p) }
        }
    }

    fun finish() {
        // With both the request and the job cleared, the next search fires the zoom-level event
        // again. The selection resets to item -1, unlike the item 0 it starts with.
        this.requestFlow.value = null
        this.searchJob?.cancel()
        searchJob = null
        this.currentSearchResultItemFlow.value = null
        this.selectedItemFlow.value = SelectedItemState(-1, -1, true, ExpandMode.COLLAPSE, true)
        // viewModelScope stays active, so later searches, history saves and meta updates still
        // run.
    }

    fun addHistory(): Job = viewModelScope.launch {
        // Saves the keyword of the latest meta. A missing or empty keyword saves nothing, and a
        // failure is only printed.
        val keyword = metaFlow.value?.keyword
        if (!keyword.isNullOrEmpty()) {
            try {
                historyUseCase.addHistory(keyword)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Used by the whitelist redirect, which saves the keyword it was given rather than the meta
     * keyword.
     */
    private fun addHistory(keyword: String): Job = viewModelScope.launch {
        try {
            historyUseCase.addHistory(keyword)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    val currentSearchResultItem: StateFlow<PoiItem?> get() {
        return currentSearchResultItemFlow
    }

    val fuelType: FuelType get() {
        // Read from the provider on every access.
        return getFuelTypeUseCase.invoke()
    }

    val mapLocation: GeoPoint? get() {
        return mapLocationState.value
    }

    val searchKeyword: String? get() {
        // Null when no result item is selected.
        return currentSearchResultItemFlow.value?.keyword
    }

	/**
	 * Empty until updateMarker has run.
	 */
	fun getSearchMarkerItems() = searchMarkerItems.value ?: emptyList()

    val searchResult: Flow<PagingData<PoiItem>> get() {
        return searchResultFlow
    }

    fun getSelectedIndex(): Pair<Int, Int> {
        // Item index and guide index of the current selection, in that order.
        return currentState.let { Pair(it.itemIndex, it.guideIndex) }
    }

    val showBtnSearchAgain: Boolean get() {
        return showBtnSearchAgainState.value
    }

    val showResultTooltip: Boolean get() {
        return showResultTooltipState.value
    }

    val uiState: SearchStep get() {
        return uiStateHolder.value
    }

    private val currentState get() = selectedItemFlow.value

    fun isEmpty(): Boolean {
        // True when no result item is selected, such as before updateSelectItem or after finish.
        return currentSearchResultItemFlow.value == null
    }

    fun searchWhiteList(): SingleEventLiveData<RedirectParam> {
        return searchWhiteListEvents
    }

    fun showError(): SingleEventLiveData<SearchPagingSource.SearchErrorType> {
        return errorEvents
    }

    fun uiEvent(): SingleEventLiveData<PoiAction> {
        return uiEventChannel
    }


    private fun setFilterList(filters: List<SearchFilter>) {
        filterListState.value = filters
    }

    fun setSearchPageType(newType: DestinationButtonType) {
        searchType = newType
    }

    private fun setShowBtnSearchAgain(value: Boolean) {
        showBtnSearchAgainState.value = value
    }

    /**
     * Unlike the other setters this one is public, so the UI can set the tooltip directly as well
     * as through updateToolTip and hideToolTip.
     */
    fun setShowResultTooltip(value: Boolean) {
        showResultTooltipState.value = value
    }

    private fun setUiState(value: SearchStep) {
        uiStateHolder.value = value
    }

    private fun setSelectedIndexState(value: SelectedItemState) {
        selectedItemFlow.value = value
    }

}
