/*
 * Runs a paged place search within one category. Startup first looks up the category for
 * initSearch.first, then sets the app-bar title and starts the first search. Each search goes
 * through startSearch, which cancels the previous job and pushes PagingData into _searchResult,
 * recording the request in _lastRequest as pages arrive. A separate meta stream from searchUseCase
 * fills searchMeta and rebuilds the filter list. Filter, sort and search-again actions copy
 * _lastRequest and restart the search, while _selectedItemState tracks the selected list item, its
 * guide index and the expand state.
 */
package ui.search.category

import app.livedata.update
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
import app.repository.SearchPagingSource.SearchErrorType
import app.guide.DestinationButtonType
import app.guide.ExpandMode
import app.guide.PoiAction
import app.guide.SelectedItemState
import app.lab.FuelType
import app.livedata.LiveDataHelper
import app.util2.toKatec
import app.navi.route.CoordinateConverter
import app.navi.setting.FuelTypeProvider
import app.picker.PickerItem
import app.search2.PlaceCategory
import app.search2.PoiItem
import app.search2.SearchFilter
import app.search2.SearchRequest
import app.search2.SearchResultMeta
import app.search3.CategoryUseCase
import app.search3.SearchFacade
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import okhttp3.internal.toImmutableList
import org.koin.core.component.KoinComponent
import timber.log.Timber
import java.util.concurrent.CancellationException

class SearchViewModel(
    basePinLocation: KatecPoint,
    val showBaseMarker: Boolean,
    val searchType: DestinationButtonType,
    private val initSearch: Pair<Int, SearchFilter?>,
    private val searchUseCase: SearchFacade,
    private val getCategoryUseCase: CategoryUseCase,
    private val getFuelTypeUseCase: FuelTypeProvider,
    private val prefRepository: LocalPreferences,
    private val locationRepository: LocationRepository,
    private val logger: TiaraTracker,
) : ViewModel(), KoinComponent, LiveDataHelper {

    /**
     * Publicly readable but changed only through changeBaseLocation; the constructor value is the
     * one the first search uses.
     */
    var basePinLocation: KatecPoint = basePinLocation
        private set

    // 첫 검색 결과의 메타 수신 시 페이지뷰 로그를 한 번 남기기 위한 플래그
    private var needPageViewLog = false

    private val uiEventChannel = SingleEventLiveData<PoiAction>()
    /**
     * Holds the coroutine collecting the current search; startSearch cancels it first, so only one
     * search feeds _searchResult at a time.
     */
    private var searchJob: Job? = null

    /**
     * Starts at itemIndex 0, while finish() resets itemIndex to -1.
     */
    private val _selectedItemState = MutableStateFlow(
        SelectedItemState(
            itemIndex = 0,
            guideIndex = -1,
            needToScroll = true,
            guideListState = ExpandMode.COLLAPSE,
            isRefresh = true
        )
    )
    val selectedItemState: StateFlow<SelectedItemState> = _selectedItemState

    /**
     * Latest meta from observeMeta; finish() sets it to null, and isEmptyResult treats null as
     * empty.
     */
    private val searchMeta = MutableLiveData<SearchResultMeta>()
    val bannerExposeLog = SingleEventLiveData<PoiItem.Poi>()
    private val _appbarTitle = mutableStateOf("")
    private val _showBtnSearchAgain = mutableStateOf(false)
    private val _selectedResultItem = mutableStateOf<PoiItem?>(null)
    /**
     * Written inside startSearch's collector, so it holds a request only once that search has
     * emitted PagingData, not as soon as the search is issued.
     */
    private val _lastRequest = MutableLiveData<SearchRequest.CategoryRequest>()
    private val _filterList = mutableStateOf<List<SearchFilter>>(emptyList())
    /**
     * Starts with empty paging data so collectors have a value before any search emits.
     */
    private val _searchResult = MutableStateFlow(PagingData.empty<PoiItem>())
    private val _showResultTooltip = mutableStateOf(false)
    private val _isPortrait = MutableLiveData<Boolean>()
    private val _mapLocation = MutableLiveData<GeoPoint>()
    private val _showError = SingleEventLiveData<SearchErrorType>()

    /**
     * The initial search sets this to true; filter, sort and search-again searches set it to
     * false.
     */
    var changeZoomLevel = true
        private set

    val isPortrait: LiveData<Boolean>
        get() = _isPortrait
    val lastRequest: SearchRequest.CategoryRequest?
        get() = _lastRequest.value
    val appbarTitle: String
        get() = _appbarTitle.value
    val mapLocation: GeoPoint?
        get() = _mapLocation.value

    /**
     * Falls back to the app-bar title until a search has emitted and _lastRequest is set.
     */
    val categoryName: String
        get() = _lastRequest.value?.category?.name ?: appbarTitle

    val filterListState: List<SearchFilter>
        get() = _filterList.value

    val showBtnSearchAgain: Boolean
        get() = _showBtnSearchAgain.value

    val currentSearchResultItem: PoiItem?
        get() = _selectedResultItem.value

    val searchResult: Flow<PagingData<PoiItem>>
        get() = _searchResult

    val showResultTooltip: Boolean
        get() = _showResultTooltip.value

    /**
     * Asks the provider again on every read; nothing is cached.
     */
    val fuelType: FuelType
        get() = getFuelTypeUseCase()

    /**
     * Launches two independent coroutines: one loads the category and starts the search, the other
     * keeps collecting result meta for the ViewModel's lifetime.
     */
    init {
        viewModelScope.launch {
            // CancellationException is rethrown so cancelling viewModelScope is not reported as a
            // lookup failure; any other throwable becomes a failed Result.
            val result = try {
                Result.success(getCategoryUseCase.getCategory(initSearch.first))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Timber.e(e)
                Result.failure(e)
            }
            result.onSuccess { category ->
                setAppbarTitle(if (showBaseMarker) "주변 ${category.name}" else category.name)
                requestInitialSearch(category, initSearch.second, basePinLocation)
            }.onFailure {
                // When the category lookup fails, no search starts and the screen gets an UNKNOWN
                // error.
                _showError.postValue(SearchErrorType.UNKNOWN)
            }
        }
        // distinctUntilChanged skips repeated equal meta. catch only prints the error, and the
        // flow then completes, so no further meta arrives after an upstream error.
        searchUseCase.observeMeta()
            .distinctUntilChanged()
            .catch { it.printStackTrace() }
            .onEach { meta ->
                searchMeta.value = meta
                // A null meta is stored, but the current filter list is left as it is.
                meta?.let {
                    updateFilterOptions(it)
                }
            }.launchIn(viewModelScope)
    }

    /**
     * Acts only when the meta's request is a CategoryRequest. It puts a sort picker first and then
     * appends any filters the server sent.
     */
    private fun updateFilterOptions(meta: SearchResultMeta) {
        (meta.request as? SearchRequest.CategoryRequest)?.let { request ->
            val filters = mutableListOf<SearchFilter>()
            // Each sort option of the category is turned into a filter option using its index and
            // the request's current sort option.
            filters += SearchFilter(
                multiple = false,
                name = "정렬 기준 선택",
                fieldName = "SORT",
                optionList = request.category.sortOptions.mapIndexed { index, sortOption ->
                    with(SearchFilter) { sortOption.toFilterOption(index, request.sortOption) }
                }
            )
            meta.filter?.let { filterFromServer ->
                filters += filterFromServer
            }
            setFilterList(filters.toImmutableList())
            // Set only in requestInitialSearch and cleared here, so the page-view event is sent
            // once, on the first category meta after the initial search.
            if (needPageViewLog) {
                needPageViewLog = false
                // Uses the first search filter's name, or "직접 진입" when the search started without
                // a filter.
                val name = request.searchFilters?.getOrNull(0)?.name ?: "직접 진입"
                logger.trackPageViewEventMeta(
                    "공통_주변검색",
                    "공통_주변검색_페이지뷰",
                    mapOf("id" to request.category.name, "name" to name)
                )
            }
        }
    }

    private fun requestInitialSearch(category: PlaceCategory?, filter: SearchFilter?, basePinLocation: KatecPoint) {
        // Runs only before any search has emitted and only with a category.
        if (lastRequest == null && category != null) {
            val recentPosition = CoordinateConverter.recentGpsPoint
            // For CATEGORY searches the distance origin is the recent GPS point; otherwise it is
            // the base pin. searchLocation is the base pin in both cases, and the sort option is
            // the category's first one.
            val request = SearchRequest.CategoryRequest(
                category = category,
                sortOption = category.sortOptions[0].type,
                x = if (searchType == DestinationButtonType.CATEGORY) recentPosition.x else basePinLocation.x,
                y = if (searchType == DestinationButtonType.CATEGORY) recentPosition.y else basePinLocation.y,
                searchLocation = basePinLocation,
                searchFilters = filter?.let { listOf(it) }
            )
            needPageViewLog = true
            // Passes true for the zoom change; the tooltip update keeps its default of true.
            startSearch(request, true)
        }
    }

    private fun startSearch(
        request: SearchRequest.CategoryRequest,
        shouldChangeZoomLevel: Boolean,
        shouldUpdateToolTip: Boolean = true,
    ) {
        // Cancelling the old job also ends its cachedIn scope, so stale pages stop reaching
        // _searchResult.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            searchUseCase.searchByCategory(request)
                .distinctUntilChanged()
                .cachedIn(this)
                .collectLatest {
                    // These side effects run on every emission of this search, not just the first.
                    updateChangeZoomLevel(shouldChangeZoomLevel)
                    update(_lastRequest, request)
                    _searchResult.emit(it)
                    if (shouldUpdateToolTip) {
                        // Only the initial search leaves this true, so the search counter grows
                        // once per emission of that search.
                        updateToolTip()
                    }
                }
        }
    }

    private fun setAppbarTitle(newValue: String) {
        _appbarTitle.value = newValue
    }

    private fun setSelectedResultItem(newValue: PoiItem?) {
        _selectedResultItem.value = newValue
    }

    private fun setFilterList(newValue: List<SearchFilter>) {
        _filterList.value = newValue
    }

    private fun setShowBtnSearchAgain(newValue: Boolean) {
        _showBtnSearchAgain.value = newValue
    }

    private fun setSelectedItemValue(newStateValue: SelectedItemState) {
        _selectedItemState.value = newStateValue
    }

    fun setShowResultTooltip(show: Boolean) {
        _showResultTooltip.value = show
    }

    /**
     * Returns the one-shot error LiveData itself for observers.
     */
    fun showError() = _showError

    fun changeBaseLocation(location: KatecPoint) {
        basePinLocation = location
    }

    fun updateChangeZoomLevel(newValue: Boolean) {
        changeZoomLevel = newValue
    }

    fun updateSelectItem(item: PoiItem) {
        setSelectedResultItem(item)
    }

    fun isEmptyResult(): Boolean {
        // No meta yet, or meta cleared by finish(), counts as empty.
        return searchMeta.value?.isEmpty ?: true
    }

    /**
     * Resets title, selection, filters, meta and the page-view flag, and stops the running search.
     * _searchResult keeps its last PagingData.
     */
    fun finish() {
        needPageViewLog = false
        _lastRequest.value = null
        searchJob?.cancel()
        searchJob = null
        setAppbarTitle("")
        setSelectedResultItem(null)
        setFilterList(emptyList())
        setSelectedItemValue(
            SelectedItemState(
                itemIndex = -1,
                guideIndex = -1,
                needToScroll = true,
                guideListState = ExpandMode.COLLAPSE,
                isRefresh = true
            )
        )
        searchMeta.value = null
    }

    fun getSelectedIndex(): Pair<Int, Int> {
        return _selectedItemState.value.let {
            Pair(it.itemIndex, it.guideIndex)
        }
    }

    /**
     * Returns the Job so the caller can join or cancel it. Nothing happens when no search has
     * emitted yet.
     */
    fun onClickBtnSearchAgain(
        targetLocation: KatecPoint,
        radius: Int? = null,
    ): Job {
        return viewModelScope.launch {
            try {
                val lastRequest = lastRequest ?: return@launch
                // Keeps the previous origin for non-CATEGORY searches.
                val (lastX, lastY) = Pair(lastRequest.x, lastRequest.y)
                try {
                    // Format is "x,y,radius". For example, target (100, 200) with no radius and a
                    // category radius of 500 gives "100,200,500".
                    val radiusFilter = radius?.let {
                        "${targetLocation.x},${targetLocation.y},$it"
                    } ?: "${targetLocation.x},${targetLocation.y},${lastRequest.category.radius}"

                    // Falls back to DEFAULT_LOCATION when no current location is available, then
                    // converts it to KATEC.
                    val recentPosition =
                        (locationRepository.fetchCurrentLocation() ?: LocationRepository.DEFAULT_LOCATION).toKatec()

                    val request = lastRequest.copy(
                        x = if (searchType == DestinationButtonType.CATEGORY)
                            recentPosition.x else lastX,
                        y = if (searchType == DestinationButtonType.CATEGORY)
                            recentPosition.y else lastY,
                        searchLocation = targetLocation,
                        radiusFilter = radiusFilter,
                        autoExpand = false
                    )
                    // No zoom change and no tooltip update. startSearch launches its own job, so
                    // search errors surface there, not in these catch blocks.
                    startSearch(request, false, false)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    e.printStackTrace()
                    _showError.postValue(SearchErrorType.UNKNOWN)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Timber.e(e)
            }
        }
    }

    /**
     * Each call adds one to the stored count, capped at 4, and the tooltip shows while the count
     * is below 4. For example, 2 becomes 3 and shows; 3 becomes 4 and hides; later calls stay at 4
     * and hidden.
     */
    fun updateToolTip() {
        // SearchLoc 검색 횟수 업데이트
        val searchCount = prefRepository.searchCount
        searchCount.set(minOf(searchCount.get() + 1, 4))
        // SearchLoc 툴팁 업데이트
        setShowResultTooltip(searchCount.get() < 4)
    }

    fun hideToolTip() {
        setShowResultTooltip(false)
    }

    /**
     * Scrolls when no guide is selected or a different item is picked.
     */
    fun updateSelectedIndex(itemIndex: Int, guideIndex: Int, isRefresh: Boolean) {
        val value = _selectedItemState.value
        val isNewItem = value.itemIndex != itemIndex

        setSelectedItemValue(
            SelectedItemState(
                itemIndex = itemIndex,
                guideIndex = guideIndex,
                needToScroll = guideIndex < 0 || isNewItem, // 가이드 미선택 또는 다른 항목 선택 시 스크롤
                guideListState = when (value.guideListState) {
                    // An expanded list collapses only when the guide is cleared (-1) on a
                    // different item.
                    ExpandMode.EXPAND -> if (guideIndex == -1 && isNewItem) ExpandMode.COLLAPSE else ExpandMode.EXPAND
                    // A collapsed list expands only for guideIndex above 1: guideIndex 2 expands
                    // it, while 0 or 1 leave it collapsed.
                    ExpandMode.COLLAPSE -> if (guideIndex > 1) ExpandMode.EXPAND else ExpandMode.COLLAPSE
                },
                isRefresh = isRefresh
            )
        )
    }

    /**
     * A different item is expanded and scrolled to, with its guide selection cleared. The same
     * item toggles between expanded and collapsed and keeps its guide index.
     */
    fun onClickBtnMore(itemIndex: Int) {
        val value = _selectedItemState.value
        val isNewItem = value.itemIndex != itemIndex
        val guideIndex = if (isNewItem) -1 else value.guideIndex
        setSelectedItemValue(
            value.copy(
                itemIndex = itemIndex,
                guideIndex = guideIndex,
                needToScroll = isNewItem,
                guideListState = if (isNewItem) {
                    ExpandMode.EXPAND
                } else {
                    when (value.guideListState) {
                        ExpandMode.EXPAND -> ExpandMode.COLLAPSE
                        ExpandMode.COLLAPSE -> ExpandMode.EXPAND
                    }
                }
            )
        )
    }

    /** 필터 옵션 변경 */
    fun onChangeFilterOption(filter: SearchFilter, items: List<PickerItem>?) {
        // Ignored until a search has emitted a request.
        val request = _lastRequest.value ?: return
        // The changed filter goes first. Earlier filters with the same fieldName are dropped
        // below, so the change replaces that field's filter.
        val filterOptions = mutableListOf(filter)
        items?.let { check ->

            val subcategory = StringBuilder().apply {
                // Joins the checked names with commas, without a trailing comma. For example,
                // checked A and C give "A,C", and nothing checked gives "".
                check.forEach { if (it.checked) append("${it.name},") }
            }.run { if (isNotEmpty()) substring(0, length - 1) else "" }
            val selectedFilterSize = check.count { it.checked }

            mutableMapOf(
                "id" to filter.name,
                "category" to request.category.name,
                "subcategory" to subcategory,
                "type" to selectedFilterSize
            ).toMap().also {
                logger.trackEventMeta("공통_주변검색", "공통_주변검색_필터적용", it)
            }
        }
        filterOptions += request.searchFilters?.filter { it.fieldName != filter.fieldName }.orEmpty()

        // Keeps the current zoom and the tooltip counter.
        startSearch(request.copy(searchFilters = filterOptions), false, false)
    }

    fun onChangeSortOption(filter: SearchFilter, items: List<PickerItem>) {
        // Ignored until a search has emitted a request.
        val request = _lastRequest.value ?: return
        val subcategory = StringBuilder().apply {
            items.forEach { if (it.checked) append("${it.name},") }
        }.run { if (isNotEmpty()) substring(0, length - 1) else "" }
        mutableMapOf(
            "id" to filter.name,
            "category" to request.category.name,
            "subcategory" to subcategory
        ).toMap().also {
            logger.trackEventMeta("공통_주변검색", "공통_주변검색_필터적용", it)
        }

        // Uses the fieldValue of the first selected option. When nothing is selected the event is
        // still logged, but no new search starts.
        filter.optionList.firstOrNull { it.selected }?.fieldValue?.let { sortOption ->
            val newSortMode = sortOption
            startSearch(request.copy(sortOption = newSortMode), false, false)
        }
    }

    fun uiEvent() = uiEventChannel

    fun sendUiEvent(event: PoiAction) {
        update(uiEventChannel, event)
    }

    fun setOrientation(isPortrait: Boolean) {
        update(_isPortrait, isPortrait)
    }

    fun setBtnSearchAgainVisibility(visibility: Boolean) {
        setShowBtnSearchAgain(visibility)
    }

    fun sendActionLinkLog(item: PoiItem?) {
        (item as? PoiItem.Poi)?.let {
            update(bannerExposeLog, it)
        }
    }

    fun setMapLocation(location: GeoPoint) {
        update(_mapLocation, location)
    }

    /**
     * Changes only needToScroll and leaves the index and expand state as they are.
     */
    fun refreshSelected() {
        setSelectedItemValue(
            _selectedItemState.value.copy(
                needToScroll = true
            )
        )
    }
}
