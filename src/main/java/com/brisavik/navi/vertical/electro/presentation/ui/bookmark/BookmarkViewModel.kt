/*
 * Backs a bookmark and recent-search editing screen. loadData fills a StateFlow with bookmark rows
 * and a LiveData grid with recent-search entries. The toggle handlers flip an isChecked flag in
 * that state, and the two delete actions send the checked ids to the use cases and then rebuild
 * the state from the results. Bookmark state moves from Loading to a Success value whose rows
 * carry callbacks back into this class, so toggles only take effect once a Success state exists.
 * Recent-search state is a list of StationEdit entries followed by placeholders, and the enabled
 * and empty flags are derived from it.
 */
package com.brisavik.navi.vertical.electro.presentation.ui.bookmark

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.bookmark.BookmarkHomeAndWork
import app.bookmark.BookmarkUiState
import app.bookmark.GridEntry
import app.common2.Result2
import app.electro.model.PlaceCategory
import app.electro.search.HomeAnalyticsTracker
import app.electro.usecase.DeleteBookmarkElectroStationsUseCase
import app.electro.usecase.DeleteRecentElectroSearchUseCase
import app.electro.usecase.GetBookmarkElectroStationsUseCase
import app.electro.usecase.GetRecentSearchStationsUseCase
import app.electro.usecase.UpdateElectroBookmarkStationUseCase
import app.grid.getGridPositionPlaceHolderItems
import app.livedata.Event2
import app.mapping4.toBookmarkItem
import app.mapping4.toRecentSearchItemEditStationModel
import app.preference.PreferenceRepositoryWrapper
import com.brisavik.navi.vertical.electro.presentation.base.BaseElectroViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import vertical.api.handleApi

/**
 * Holds two separate pieces of screen state, _bookmarkUiState and recentSearchItems; loadData
 * loads them one after the other, but each is edited and deleted on its own.
 */
class BookmarkViewModel(
    private val getBookmarkElectroStations: GetBookmarkElectroStationsUseCase,
    private val updateEvbeLioBookmarkHomeWork: UpdateElectroBookmarkStationUseCase,
    private val deleteBookmarkElectroStations: DeleteBookmarkElectroStationsUseCase,
    private val getRecentSearchElectroStations: GetRecentSearchStationsUseCase,
    private val deleteRecentSearchElectroStations: DeleteRecentElectroSearchUseCase,
    private val preferenceManager: PreferenceRepositoryWrapper,
): BaseElectroViewModel() {
    enum class EditLayoutType {
        BOOKMARK_EDIT, RECENT_SEARCH_ELECTRO_STATION_EDIT
    }

    val actionEvent: LiveData<Event2<ActionEvent>> = MutableLiveData()

    val currLayoutType: LiveData<EditLayoutType> = MutableLiveData(EditLayoutType.BOOKMARK_EDIT)
    /**
     * Starts empty, so the flags derived below begin as false and true.
     */
    val recentSearchItems: LiveData<List<GridEntry>> = MutableLiveData(emptyList())

    /**
     * Becomes Success only after a successful bookmark fetch; on an error it stays at its previous
     * value and only the API error is shown.
     */
    private val _bookmarkUiState = MutableStateFlow<BookmarkUiState>(BookmarkUiState.Loading)

    val bookmarkUiState = _bookmarkUiState.asStateFlow()

    /**
     * True when at least one station entry is checked; placeholders are ignored, so a grid of only
     * placeholders gives false.
     */
    val btnRecentSearchEnabled: LiveData<Boolean> =
        recentSearchItems.map { list ->
            list.filterIsInstance<GridEntry.StationEdit>().any { it.isChecked }
        }

    /**
     * Counts only StationEdit entries, so a list holding just placeholders still reports empty.
     */
    val isRecentSearchItemsEmpty: LiveData<Boolean> =
        recentSearchItems.map { list ->
            list.filterIsInstance<GridEntry.StationEdit>().isEmpty()
        }

    /**
     * Takes the first HOME and the first WORK station, if any, for the two fixed slots, and keeps
     * every other station up to ELECTRO_STATION_MAX_BOOKMARK. For example, 14 stations with one
     * home and one work leave 12 others, of which the first 10 become rows. Each row gets a
     * callback bound to this class, so clicks update this same state.
     */
    private suspend fun loadBookmarkItems() {
        getBookmarkElectroStations()
            .handleApi(
                onSuccess = {
                    val stations = it
                    val homeItem =
                        stations.find { it.category == PlaceCategory.HOME }?.let { station ->
                            BookmarkHomeAndWork.Item(
                                station = station,
                                onClick = ::onClickBookmarkHome,
                            )
                        }
                    val workItem =
                        stations.find { it.category == PlaceCategory.WORK }?.let { station ->
                            BookmarkHomeAndWork.Item(
                                station = station,
                                onClick = ::onClickBookmarkWork,
                            )
                        }

                    val bookmarkHomeAndWork = BookmarkHomeAndWork(
                        home = homeItem,
                        work = workItem,
                    )

                    val bookmarkItems =
                        stations.filter { it.category != PlaceCategory.HOME && it.category != PlaceCategory.WORK }.take(ELECTRO_STATION_MAX_BOOKMARK).map { station ->
                            station.toBookmarkItem(::onClickBookmark)
                        }

                    val successState = BookmarkUiState.Success(
                        bookmarkHomeAndWork = bookmarkHomeAndWork,
                        bookmarkItems = bookmarkItems,
                        onClickBtn = ::onClickDeleteBookmarks
                    )
                    _bookmarkUiState.update { successState }
                },
                onError = {
                    showApiError(it.message)
                    true
                }
            )
    }

    /**
     * On an error the previous grid stays unchanged.
     */
    private suspend fun loadRecentSearchItems() {
        when (val response = getRecentSearchElectroStations()) {
            is Result2.Success -> {
                val stations = response.result

                // Each entry gets the total count and its own index, so the mapping can depend on
                // its position in the list.
                val recentSearchItems = stations.mapIndexed { index, station ->
                    station.toRecentSearchItemEditStationModel(
                        size = stations.size,
                        index = index
                    )
                }
                // Placeholders are computed from the station count and appended after the real
                // entries, so stations always come first in the grid.
                val placeHolders =
                    getGridPositionPlaceHolderItems(stations.size).map { GridEntry.PlaceHolder(it) }

                this.recentSearchItems.update(recentSearchItems + placeHolders)
            }
            is Result2.Error -> Unit
        }
    }

    /**
     * Matches on item.id, while deletion later reads stationId. For example, with rows whose ids
     * are 1, 2 and 3, clicking 2 flips only the second row.
     */
    private fun onClickBookmark(id: Int) {
        // When the current state yields no success value, the elvis keeps the state unchanged, so
        // clicks during Loading do nothing.
        _bookmarkUiState.update { currentState ->
            currentState()?.let { successState ->
                val updatedItems = successState.bookmarkItems.map { item ->
                    if (item.id == id) {
                        item.copy(isChecked = !item.isChecked)
                    } else {
                        item
                    }
                }
                successState.copy(bookmarkItems = updatedItems)
            } ?: currentState
        }
    }

    /**
     * An absent home entry also leaves the state unchanged, because the inner let returns null and
     * falls through to the elvis.
     */
    private fun onClickBookmarkHome() {
        _bookmarkUiState.update { currentState ->
            currentState()?.let { successState ->
                successState.bookmarkHomeAndWork.home?.let { home ->
                    val updatedHome = home.copy(isChecked = !home.isChecked)
                    successState.copy(
                        bookmarkHomeAndWork = successState.bookmarkHomeAndWork.copy(
                            home = updatedHome
                        )
                    )
                }
            } ?: currentState
        }
    }

    /**
     * Mirrors onClickBookmarkHome for the work slot.
     */
    private fun onClickBookmarkWork() {
        _bookmarkUiState.update { currentState ->
            currentState()?.let { successState ->
                successState.bookmarkHomeAndWork.work?.let { work ->
                    val updatedWork = work.copy(isChecked = !work.isChecked)
                    successState.copy(
                        bookmarkHomeAndWork = successState.bookmarkHomeAndWork.copy(
                            work = updatedWork
                        )
                    )
                }
            } ?: currentState
        }
    }

    /**
     * Clears the checked home and work slots through the update use case and deletes the other
     * checked rows through the delete use case, running all three concurrently. The new state is
     * built from the snapshot taken at the start, so toggles made while the requests run are
     * overwritten.
     */
    private fun onClickDeleteBookmarks(): Job {
        return viewModelScope.launch {
            showProgress()
            val currentState = _bookmarkUiState.value()
            // With no Success state there is nothing to delete; progress is hidden before
            // returning so the indicator is not left showing.
            if (currentState == null) {
                hideProgress()
                return@launch
            }

            val deferredHome = async {
                val home = currentState.bookmarkHomeAndWork.home
                // An unchecked or absent home entry is kept as is. After a successful call the
                // slot becomes null, and after an error the old entry stays.
                if (home == null || !home.isChecked) return@async currentState.bookmarkHomeAndWork.home

                when (updateEvbeLioBookmarkHomeWork(null, true)) {
                    is Result2.Success -> null
                    is Result2.Error -> currentState.bookmarkHomeAndWork.home
                }
            }

            // Same as the home branch, but passes false as the second argument.
            val deferredWork = async {
                val work = currentState.bookmarkHomeAndWork.work
                if (work == null || !work.isChecked) return@async currentState.bookmarkHomeAndWork.work

                when (updateEvbeLioBookmarkHomeWork(null, false)) {
                    is Result2.Success -> null
                    is Result2.Error -> currentState.bookmarkHomeAndWork.work
                }
            }

            val toDeleteIds = currentState.bookmarkItems
                .filter { it.isChecked }
                .map { it.stationId }

            val deferredItems = async {
                // With nothing checked, the delete call is skipped and the list is kept.
                if (toDeleteIds.isEmpty()) return@async currentState.bookmarkItems

                // Treats the list as one request. On success every checked row is dropped, and on
                // error every row is kept. For example, rows A, B (checked) and C (checked) become
                // [A] on success and stay [A, B, C] on error.
                when (deleteBookmarkElectroStations(toDeleteIds)) {
                    is Result2.Success -> currentState.bookmarkItems.filterNot { it.isChecked }
                    is Result2.Error -> currentState.bookmarkItems
                }
            }

            // All three results are awaited before the single write, so home, work and the list
            // change together.
            _bookmarkUiState.update {
                val newHome = deferredHome.await()
                val newWork = deferredWork.await()
                val newItems = deferredItems.await()

                currentState.copy(
                    bookmarkHomeAndWork = currentState.bookmarkHomeAndWork.copy(
                        home = newHome,
                        work = newWork
                    ),
                    bookmarkItems = newItems,
                )
            }
            // Sent once for each delete action, whatever the individual results were.
            HomeAnalyticsTracker.sendClickBookmarkEditDel()

            hideProgress()
        }
    }

    /**
     * Placeholders and non-matching entries pass through unchanged; with no grid value yet, the
     * call returns without writing.
     */
    fun clickRecentSearchEditItem(stationId: Int) {
        val newItems = recentSearchItems.value?.toMutableList()?.map { gridEntry ->
            if (gridEntry is GridEntry.StationEdit && gridEntry.stationId == stationId) {
                gridEntry.copy(isChecked = !gridEntry.isChecked)
            } else {
                gridEntry
            }
        } ?: return

        recentSearchItems.update(newItems)
    }

    fun deleteCheckedRecentSearchElectroStations(): Job {
        return viewModelScope.launch {
            // Checked ids are read from the grid when the coroutine runs, not when the call is
            // made.
            val currItems = recentSearchItems.value ?: return@launch
            val checkedStationIds = currItems.filterIsInstance<GridEntry.StationEdit>()
                .filter { it.isChecked }
                .map { it.stationId }

            // After a successful delete the grid is reloaded from the source instead of being
            // filtered locally.
            deleteRecentSearchElectroStations(checkedStationIds)
                .handleApi(
                    onSuccess = { loadRecentSearchItems() },
                    onError = { true }
                )
            HomeAnalyticsTracker.sendClickRecentDestinationEditDel()
        }
    }

    /**
     * Runs both loads one after the other in one coroutine, bookmarks first, and keeps progress
     * visible until both have returned.
     */
    fun loadData(): Job {
        return viewModelScope.launch {
            showProgress()

            loadBookmarkItems()

            loadRecentSearchItems()

            hideProgress()
        }
    }

    sealed class ActionEvent {
        data object Refresh : ActionEvent()

        data object Dismiss : ActionEvent()
    }

    companion object {
        /**
         * Caps only the rows other than home and work, which each take at most one slot.
         */
        private const val ELECTRO_STATION_MAX_BOOKMARK = 10
    }
}
