/*
 * Backs a search screen by keeping one immutable VerticalSearchUiState in a state flow. Each
 * update reads the current value, copies it with the changed fields and emits the copy from a
 * viewModelScope coroutine. Search history is loaded when the model is created and again after
 * each deletion. Keyword suggestions and paged POI results come from the two use cases and are
 * unwrapped by handleApi. Results go to a replaying flow, while one-shot actions and search errors
 * go to shared flows with no replay, so the screen must already be collecting when they are sent.
 */
package com.brisavik.bridge.carowner.search.presentation

import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.map
import app.common2.Result2
import app.common2.handleApiWithRetrofit
import com.brisavik.navi.vertical.common.exception.VerticalApiException
import app.util2.isOutOfRangeKatec
import app.util2.toKatec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import app.ui.mapper.toUiModel
import app.search.SearchDestinationItem
import app.search6.PoiSearchUseCase
import app.search6.SearchHistoryUseCase
import app.search.toItemModel
import app.bootstrap.AppHolder
import search.SearchAction
import search.SearchSuggestItem
import search.VerticalSearchHistoryItem
import search.VerticalSearchUiState
import search.getCheckedSize
import search.isSelected
import search.isSelectedAll
import app.search4.KeywordPagingSource
import timber.log.Timber
import app.search.model.SearchType
import java.util.concurrent.CancellationException

class SearchViewModel2 constructor(
    private val searchUseCase: PoiSearchUseCase,
    private val searchHistoryUseCase: SearchHistoryUseCase
) : SearchViewModel() {

    var searchType = SearchType.UNKNOWN

    private val mutableUiState = MutableStateFlow(VerticalSearchUiState())

    val uiState: StateFlow<VerticalSearchUiState> = mutableUiState.asStateFlow()

    /**
     * With no replay and no buffer, emit waits for collectors, and an action sent while nothing
     * collects is lost; updateUiEvent therefore emits from its own coroutine so callers never
     * suspend.
     */
    private val mutableUiEvent = MutableSharedFlow<SearchAction>()

    val uiEvent: SharedFlow<SearchAction> = mutableUiEvent.asSharedFlow()

    // No data until the first search: the paging library (3.4) settles an empty PagingData's refresh at once,
    // which the screen would take for a finished search with no results.
    private val mutableSearchResult = MutableSharedFlow<PagingData<SearchDestinationItem>>(replay = 1)

    val searchResult: Flow<PagingData<SearchDestinationItem>> = mutableSearchResult

    /**
     * Carries statuses that search decides before any request is made, such as OVERSEAS; like
     * uiEvent, it keeps nothing for late collectors.
     */
    private val mutableShowError = MutableSharedFlow<KeywordPagingSource.SearchStatus>()

    val showError: SharedFlow<KeywordPagingSource.SearchStatus> = mutableShowError.asSharedFlow()

    init {
        loadSearchHistory()
    }

    /**
     * Routes every use-case result through handleApiWithRetrofit with the app-wide Retrofit
     * instance, and calls onSuccess only with the unwrapped value; both error callbacks are
     * optional and are passed through unchanged.
     */
    private suspend fun <T : Any> handleApi(
        result: Result2<T>,
        onSuccess: suspend (T) -> Unit,
        onApiError: (suspend (e: VerticalApiException) -> Boolean)? = null,
        onError: (suspend (e: VerticalApiException) -> Boolean)? = null
    ) {
        result.handleApiWithRetrofit(
            AppHolder.delegate.retrofit, onApiError, onError
        ) {
            onSuccess(it)
        }
    }

    private fun isNotSearchResultMode() =
        uiState.value.searchMode != VerticalSearchUiState.SearchMode.SEARCH_RESULT

    private fun loadSearchHistory() {
        // The request runs on the IO dispatcher, and its result is applied on Main, so it cannot
        // interleave with the other state updates.
        viewModelScope.launch(Dispatchers.IO) {
            handleApi(
                result = searchHistoryUseCase.getSearchHistory(),
                onSuccess = {
                    // The state is read, copied and written on the main thread, as every other update is.
                    withContext(Dispatchers.Main) {
                        mutableUiState.emit(
                            uiState.value.copy(
                                historyList = it.map { item -> item.toUiModel() })
                        )

                        // 기록 모두 제거
                        if (uiState.value.searchMode == VerticalSearchUiState.SearchMode.EDIT && it.isEmpty()) {
                            // When the last history item disappears while in EDIT mode, the screen
                            // falls back to INPUT mode instead of staying in an edit mode with
                            // nothing to edit.
                            mutableUiState.emit(
                                uiState.value.copy(
                                    searchMode = VerticalSearchUiState.SearchMode.INPUT
                                )
                            )
                        }
                    }
                }
            )
        }
    }

    fun checkHistoryItemAll(isCheckedAll: Boolean) = viewModelScope.launch {
        mutableUiState.emit(
            uiState.value.copy(
                historyList = uiState.value.historyList.map { item ->
                    item.copy(isChecked = isCheckedAll)
                }
            ))
    }

    /**
     * Enables the delete button when everything is selected, or when between 1 and the use case's
     * limit are checked. For example, with a limit of 5, six of twenty checked gives false, while
     * all twenty checked gives true.
     */
    fun validateButton(): Boolean {
        val deleteLimitationCount = searchUseCase.getDeleteLimitationCount()
        val historyList = uiState.value.historyList
        val checkedCount = historyList.getCheckedSize()
        val enableButton =
            historyList.isSelectedAll() || (historyList.isSelected() && 1 <= checkedCount && checkedCount <= deleteLimitationCount)
        // Shows the limit toast only on the transition from enabled to disabled while something is
        // still checked, so repeated calls do not stack toasts.
        if (wasButtonEnabled && !enableButton && checkedCount > 0) {
            updateUiEvent(
                SearchAction.ToastDeleteLimitation(deleteLimitationCount)
            )
        }
        wasButtonEnabled = enableButton
        return enableButton
    }

    /**
     * Holds the previous result of validateButton, which is needed for that transition check; it
     * starts disabled.
     */
    private var wasButtonEnabled = false

    /**
     * Holds the job of the latest search, so a new search can stop the previous one.
     */
    private var searchJob: Job? = null

    fun deleteHistory() {
        viewModelScope.launch {
            try {
                // Keeps only checked items and splits them so that HISTORY entries are deleted as
                // search keywords and every other type is deleted as a recent destination.
                val (historyList, recentDestList) = uiState.value.historyList
                    .filter { it.isChecked }
                    .partition {
                        it.type == VerticalSearchHistoryItem.HistoryItemType.HISTORY
                    }
                // If everything is selected, recent destinations are cleared in one call rather
                // than item by item; keyword history is still deleted from the checked list.
                if (uiState.value.historyList.isSelectedAll()) {
                    searchHistoryUseCase.deleteAllRecentDest()
                } else {
                    searchHistoryUseCase.deleteRecentDest(recentDestList)
                }
                searchHistoryUseCase.deleteSearchHistory(historyList)
                loadSearchHistory()
            } catch (exp: CancellationException) {
                throw exp
            } catch (exp: Throwable) {
                Timber.e(exp)
            } finally {
                // The dialog is dismissed whether the deletion succeeded or only logged an error.
                updateUiEvent(SearchAction.Dismiss)
            }
        }
    }

    fun getSuggestKeywords(keyword: String) = viewModelScope.launch {
        // An empty keyword sends no request and leaves the previous suggestions in place.
        if (keyword.isEmpty()) {
            return@launch
        }
        // Each suggestion pairs the keyword as typed with the suggested name, using the radius and
        // count from the companion object.
        handleApi(
            result = searchUseCase.getPoiSearchSuggests(
                keyword,
                SEARCH_SUGGEST_RADIUS,
                SEARCH_SUGGEST_COUNT
            ),
            onSuccess = {
                mutableUiState.emit(
                    uiState.value.copy(
                        suggestItemList = it.map { suggest ->
                            SearchSuggestItem(
                                keyword = keyword,
                                name = suggest.name
                            )
                        }
                    )
                )
            }
        )
    }

    suspend fun saveRecentSearchKeyword(searchItem: SearchDestinationItem.KeywordItem) {
        handleApi(
            result = searchHistoryUseCase.setRecentSearchKeyword(searchItem),
            onSuccess = {

            }
        )
    }

    fun search(keyword: String) = viewModelScope.launch {
        // Without a current GPS fix, the search ends silently and emits neither a result nor an
        // error.
        val currentGpsPoint = AppHolder.delegate.location.currentGpsPoint() ?: return@launch
        val searchPoint = currentGpsPoint.toKatec()
        // A point that isOutOfRangeKatec rejects is reported as OVERSEAS, and no search request is
        // sent.
        if (isOutOfRangeKatec(searchPoint.x, searchPoint.y)) {
            mutableShowError.emit(KeywordPagingSource.SearchStatus.OVERSEAS)
        } else {
            // collectLatest forwards each new PagingData from the stream. The mode flag is read
            // inside the item mapping, so it reflects the state at the time each item is mapped.
            handleApi(
                result = searchUseCase.getPoiSearchStream(keyword, searchPoint.x, searchPoint.y),
                onSuccess = {
                    it.collectLatest { data ->
                        mutableSearchResult.emit(data.map { item ->
                            item.toItemModel(
                                keyword,
                                isNotSearchResultMode()
                            )
                        })
                    }
                }
            )
        }

    }.also {
        // Runs after the new search has been launched: the earlier job is cancelled, so only the
        // newest keyword keeps emitting results.
        searchJob?.cancel()
        searchJob = it
    }

    fun setType(type: SearchType) {
        searchType = type
    }

    fun updateCheckedHistoryItem(
        selectedIndex: Int, isChecked: Boolean
    ) = viewModelScope.launch {
        // Only the item at selectedIndex changes; an index outside the list leaves every item as
        // it was.
        mutableUiState.emit(
            uiState.value.copy(
                historyList = uiState.value.historyList.mapIndexed { index, item ->
                    if (index == selectedIndex) {
                        item.copy(isChecked = isChecked)
                    } else {
                        item
                    }
                }
            ))
    }

    fun updateSearchKeyword(keyword: TextFieldValue) = viewModelScope.launch {
        mutableUiState.emit(
            uiState.value.copy(searchKeyword = keyword)
        )
    }

    fun updateUiEvent(uiEvent: SearchAction) = viewModelScope.launch {
        mutableUiEvent.emit(uiEvent)
    }

    /**
     * Null arguments keep the current values, so suggestions are cleared by passing an empty list,
     * not null.
     */
    fun updateUiState(
        searchMode: VerticalSearchUiState.SearchMode? = null,
        suggestItemList: List<SearchSuggestItem>? = null,
    ) = viewModelScope.launch {
        mutableUiState.emit(
            uiState.value.copy(
                searchMode = searchMode ?: uiState.value.searchMode,
                suggestItemList = suggestItemList ?: uiState.value.suggestItemList
            )
        )
    }

    companion object {
        private const val SEARCH_SUGGEST_COUNT = 10
        private const val SEARCH_SUGGEST_RADIUS = 3
    }
}
