/*
 * Turns each search trigger into a list of rows for the search screen, and handles the actions
 * fired from those rows. The state flow maps every SearchTriggerModel through buildSearchState:
 * one header, then one item per station, then a footer or an empty row. Each item carries lambdas
 * that call back into the private handlers here. The handlers launch coroutines in the shared
 * scope, call a bookmark use case, refresh bookmarks through the injected callbacks, and send
 * toasts or navigation as UiEffect values on actionEvent.
 */
package app.actions

import app.checkpoint.ContentsState
import app.checkpoint.ElectroMainStation
import app.checkpoint.SearchListItem
import app.checkpoint.SearchTriggerModel
import app.checkpoint.UiEffect
import app.checkpoint.PageType
import app.config.server.KatecPoint
import app.electro.model.PlaceCategory
import app.electro.search.HomeAnalyticsTracker
import app.electro.usecase.BookmarkEvbeLioUseCase
import app.electro.usecase.UpdateBookmarkStationUseCase
import app.electro.usecase.UpdateElectroBookmarkStationUseCase
import app.logging.ElectroLogger
import app.resources6.StringIds
import app.search.SearchLocation
import app.context.ContextManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import vertical.api.handleApi

/**
 * The constructor callbacks let the owner react to results without this class holding any station
 * list: updateStationBookmark marks a station, fetchBookmarks reloads, clickStation handles an
 * unfocused row and clearSearchScreen closes the search.
 */
class SearchViewModel(
    override val scope: CoroutineScope,
    override val actionEvent: MutableSharedFlow<UiEffect>,
    private val triggerFlow: Flow<SearchTriggerModel>,
    private val updateEvbeLioBookmarkHomeWork: UpdateElectroBookmarkStationUseCase,
    private val updateBookmarkEvbeLio: BookmarkEvbeLioUseCase,
    private val deleteBookmarkEvbeLio: UpdateBookmarkStationUseCase,
    private val fetchBookmarks: suspend () -> Unit,
    private val updateStationBookmark: (Int, Boolean) -> Unit,
    private val clickStation: (Int) -> Unit,
    private val clearSearchScreen: () -> Unit,
    private val contextManager: ContextManager,
) : ActionEventSource {
    /**
     * Built with map, so this flow is cold: buildSearchState, and the analytics call inside it,
     * run again for every collector and every upstream emission.
     */
    val state: Flow<ContentsState> = triggerFlow.map { action ->
        buildSearchState(action)
    }

    private fun addBookmarkStation(stationId: Int) = scope.launch {
        // Success first marks the station as bookmarked locally, then awaits fetchBookmarks before
        // launching the toast. The toast is launched as its own coroutine and is not awaited.
        updateBookmarkEvbeLio(stationId).handleApi(
            onSuccess = { each ->
                updateStationBookmark(stationId, true)
                fetchBookmarks()
                emitAddBookmarkToast()
            },
            onApiError = {
                it.message?.let { message ->
                    actionEvent.emit(UiEffect.ShowToast(message))
                }
                true
            },
            onError = {
                actionEvent.emit(UiEffect.ShowApiError(title = it.message))
                true
            },
        )
        // This call is outside the handleApi callbacks, so it does not depend on which callback
        // ran.
        HomeAnalyticsTracker.sendClickSearchResultBookmark(isRegistering = true)
    }

    private fun bookmarkHomeWork(stationId: Int, pageType: PageType) = scope.launch {
        // Only the two register page types map to a home or work flag. Any other page type returns
        // from the coroutine before the API call and before the analytics event.
        val isHome = when (pageType) {
            PageType.REGISTER_HOME -> true
            PageType.REGISTER_WORK -> false
            else -> return@launch
        }
        // Unlike addBookmarkStation, every branch here calls clearSearchScreen, so the search
        // closes whether the request succeeds or fails.
        updateEvbeLioBookmarkHomeWork(stationId, isHome).handleApi(
            onSuccess = { each ->
                fetchBookmarks()
                clearSearchScreen()
                emitAddBookmarkToast()
            },
            onApiError = {
                actionEvent.emit(UiEffect.ShowApiError(title = it.message))
                clearSearchScreen()
                true
            },
            onError = {
                actionEvent.emit(UiEffect.ShowApiError(title = it.message))
                clearSearchScreen()
                true
            },
        )
        HomeAnalyticsTracker.sendClickSearchRegister()
    }

    private fun clickSearchResultItem(stationId: Int, isFocus: Boolean) {
        ElectroLogger.w("clickSearchResultItem stationId:$stationId focused:$isFocus")
        // A click on the row that is already focused opens its detail through an effect. Any other
        // row goes to the owner's clickStation callback.
        if (isFocus) {
            emitFocusStation(stationId)
        } else {
            clickStation(stationId)
        }
    }

    private fun deleteBookmarkStation(
        stationId: Int,
        bookmarkCategory: PlaceCategory?,
    ) = scope.launch {
        // A null category means there is no bookmark to delete. The coroutine ends with no
        // request, no toast and no analytics.
        when (bookmarkCategory) {
            null -> return@launch

            else -> {
                deleteBookmarkEvbeLio.invoke(
                    stationId,
                    bookmarkCategory,
                ).handleApi(
                    onSuccess = { each ->
                        updateStationBookmark(stationId, false)
                        fetchBookmarks()
                        emitDeleteBookmarkToast()
                    },
                    onApiError = {
                        actionEvent.emit(UiEffect.ShowApiError(title = it.message))
                        true
                    },
                    onError = {
                        actionEvent.emit(UiEffect.ShowApiError(title = it.message))
                        true
                    },
                )
                HomeAnalyticsTracker.sendClickSearchResultBookmark(isRegistering = false)
            }
        }
    }

    private fun buildSearchState(
        searchTriggerModel: SearchTriggerModel,
    ): ContentsState {
        // While loading, the screen gets ContentsState.Empty and no rows are built, so the
        // empty-result analytics event is not sent.
        if (searchTriggerModel.isLoading) {
            return ContentsState.Empty
        }
        // indexOfFirst gives -1 when no station is focused. If several are flagged, only the first
        // counts.
        val focusedIndex = searchTriggerModel.stations.indexOfFirst { it.focused }
        val result = buildListItems(
            focusedIndex = focusedIndex,
            searchLocation = searchTriggerModel.searchLocation,
            stations = searchTriggerModel.stations,
            type = searchTriggerModel.searchPageType,
            clickSearchResultItem = { stationId, isFocus -> clickSearchResultItem(stationId, isFocus) },
            bookmarkHomeWork = { stationId, pageType -> bookmarkHomeWork(stationId, pageType) },
            addBookmarkStation = { stationId -> addBookmarkStation(stationId) },
            deleteBookmarkStation = { stationId, bookmarkCategory -> deleteBookmarkStation(stationId, bookmarkCategory) },
            moveToRouteScreen = { katec: KatecPoint, name: String, destCode: String? -> moveToRouteScreen(katec, name, destCode) },
        )
        // The second value is the focused position in the row list, shifted by one because the
        // header sits at position 0. A focused station at index 2 gives 3, and no focus (-1) gives
        // 0, which is the header.
        return ContentsState.Success(result, focusedIndex + 1)
    }

    private fun buildListItems(
        focusedIndex: Int,
        searchLocation: SearchLocation,
        stations: List<ElectroMainStation>,
        type: PageType,
        clickSearchResultItem: (stationId: Int, isFocus: Boolean) -> Unit,
        bookmarkHomeWork: (stationId: Int, pageType: PageType) -> Unit,
        addBookmarkStation: (stationId: Int) -> Unit,
        deleteBookmarkStation: (stationId: Int, bookmarkCategory: PlaceCategory?) -> Unit,
        moveToRouteScreen: (KatecPoint, String, String?) -> Unit,
    ): List<SearchListItem> {
        // The header is focused exactly when no station is, so one row is always marked focused.
        val searchResultHeader = SearchListItem.SearchResult2.SearchResultHeader(
            focused = focusedIndex == -1,
            searchLocation = searchLocation,
        )
        val searchResult = toStationItems(
            stations = stations,
            focusedIndex = focusedIndex,
            pageType = type,
            clickSearchResultItem = clickSearchResultItem,
            bookmarkHomeWork = bookmarkHomeWork,
            addBookmarkStation = addBookmarkStation,
            deleteBookmarkStation = deleteBookmarkStation,
            moveToRouteScreen = moveToRouteScreen,
        )

        // The list always starts with the header. Stations are followed by a footer; with no
        // stations, a single empty row follows instead.
        return mutableListOf<SearchListItem>(searchResultHeader).apply {
            if (searchResult.isNotEmpty()) {
                addAll(searchResult)
                add(SearchListItem.SearchResult2.SearchResultFooter)
            } else {
                add(SearchListItem.SearchResult2.SearchResultEmpty(searchLocation))
                // This fires during state building, so it repeats for every empty, non-loading
                // trigger and for every collector of state.
                HomeAnalyticsTracker.sendSearchResultEmptyPageView()
            }
        }
    }

    /**
     * Emits the route effect with the coordinates, name and optional destination code unchanged,
     * then records the drive click.
     */
    private fun moveToRouteScreen(katec: KatecPoint, name: String, destCode: String?) = scope.launch {
        actionEvent.emit(UiEffect.MoveToRouteScreen(katec, name, destCode))
        HomeAnalyticsTracker.sendClickSearchResultNavigateDrive()
    }

    private fun emitFocusStation(stationId: Int) = scope.launch {
        actionEvent.emit(UiEffect.MoveToStationDetail(stationId))
    }

    private fun emitAddBookmarkToast() = scope.launch {
        // The toast text is looked up each time through contextManager rather than cached.
        val message = contextManager.getString(StringIds.electro_search_add_bookmark)
        actionEvent.emit(UiEffect.ShowToast(message))
    }

    private fun emitDeleteBookmarkToast() = scope.launch {
        val message = contextManager.getString(StringIds.electro_search_delete_bookmark)
        actionEvent.emit(UiEffect.ShowToast(message))
    }

    private fun toStationItems(
        stations: List<ElectroMainStation>,
        focusedIndex: Int,
        pageType: PageType,
        clickSearchResultItem: (stationId: Int, isFocus: Boolean) -> Unit,
        bookmarkHomeWork: (stationId: Int, pageType: PageType) -> Unit,
        addBookmarkStation: (stationId: Int) -> Unit,
        deleteBookmarkStation: (stationId: Int, bookmarkCategory: PlaceCategory?) -> Unit,
        moveToRouteScreen: (KatecPoint, String, String?) -> Unit,
    ): List<SearchListItem.SearchResult2.SearchResultItem2> {
        // Each item gets the same callbacks and page type. Only focus and last-item flags differ:
        // with three stations, index 2 is last, and index 0 is both first and last when there is
        // one.
        return stations.mapIndexed { index, station ->
            SearchListItem.SearchResult2.SearchResultItem2(
                focused = index == focusedIndex,
                mainStation = station,
                pageType = pageType,
                isLastItem = index == stations.size - 1,
                clickSearchResultItem = clickSearchResultItem,
                bookmarkHomeWork = bookmarkHomeWork,
                addBookmarkStation = addBookmarkStation,
                deleteBookmarkStation = deleteBookmarkStation,
                moveToRouteScreen = moveToRouteScreen,
            )
        }
    }
}
