/*
 * Backs a screen that edits either the search history or the recent destinations, depending on the
 * type passed in. At construction it fills one list: search history by collecting the use case's
 * flow, or recent destinations by a one-shot fetch. Delete calls check whether the selection
 * covers the whole current list, then run a bulk clear or a per-item remove in viewModelScope.
 * Each delete turns the loading event on around the work and posts failures to the error event.
 * Bulk clears also set finish to true, and recent-destination deletions refetch the list
 * afterwards because nothing observes it.
 */
package com.brisavik.navi.home.ui.search.history

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.drive.theme2.SingleEventLiveData
import app.place.RecentDestination
import app.search2.SearchHistory
import app.search3.HistoryUseCase
import com.brisavik.navi.home.ui.search.history.EditSearchHistoryActivity.EditSearchHistoryType
import java.util.concurrent.CancellationException
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import timber.log.Timber

class HistoryViewModel(
    private val type: EditSearchHistoryType,
    private val historyUseCase: HistoryUseCase
) : ViewModel(), KoinComponent {

    private val loadingState = SingleEventLiveData<Boolean>()
    private val errorState = SingleEventLiveData<Exception>()
    private val finishState = MutableLiveData<Boolean>()

    val finish: LiveData<Boolean> get() = finishState

    fun showError(): SingleEventLiveData<Exception> = errorState

    fun showLoading(): SingleEventLiveData<Boolean> = loadingState

    /**
     * Holds an empty list until the history flow first emits, so deleteHistory compares against
     * size 0 before then.
     */
    private val mutableHistories = MutableStateFlow<ImmutableList<SearchHistory>>(persistentListOf())
    val histories: StateFlow<ImmutableList<SearchHistory>> get() = mutableHistories

    private val mutableRecentDests = MutableStateFlow<ImmutableList<RecentDestination>>(persistentListOf())
    val recentDests: StateFlow<ImmutableList<RecentDestination>> get() = mutableRecentDests

    /**
     * Any other type loads nothing, so both lists stay empty.
     */
    init {
        when(type) {
            EditSearchHistoryType.RECENT_DEST -> loadRecentDestinations()
            EditSearchHistoryType.SEARCH_HISTORY -> observeSearchHistory()
            else -> {}
        }
    }

    private fun clearSearchHistory() {
        loadingState.value = true

        viewModelScope.launch {
            try {
                historyUseCase.clearSearchHistory() // 전체 검색 기록 삭제

                // After a successful clear, this keeps loading shown for 200 ms more before the
                // finally block hides it.
                delay(200)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                e.printStackTrace()

                Timber.e(e)

                loadingState.value = false
                errorState.value = Exception(e)
            } finally {
                loadingState.value = false
                finishState.value = true
            }
        }
    }

    private fun clearRecentDestinations() {
        loadingState.value = true

        viewModelScope.launch {
            try {
                historyUseCase.removeAllRecentDest()
                delay(200)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                e.printStackTrace()

                Timber.e(e)

                loadingState.value = false
                errorState.value = Exception(e)
            } finally {
                // 최근 목적지 리스트 업데이트
                loadRecentDestinations()

                loadingState.value = false
                finishState.value = true
            }
        }
    }

    private fun observeSearchHistory() {
        // distinctUntilChanged skips an emission equal to the previous list. catch only sees
        // upstream errors, and collection stops after the first one.
        historyUseCase.history
            .distinctUntilChanged()
            .onEach { histories ->
                mutableHistories.value = histories.toImmutableList()
            }.catch { e ->
                errorState.value = Exception(e)
            }.launchIn(viewModelScope)
    }

    /**
     * A one-shot read: recentDests changes only when this runs again, which is why the
     * recent-destination deletes call it afterwards.
     */
    private fun loadRecentDestinations() {
        viewModelScope.launch {
            try {
                val dests = historyUseCase.getRecentDestList()
                mutableRecentDests.emit(dests.toImmutableList())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                e.printStackTrace()

                Timber.e(e)

                errorState.value = Exception(e)
            }
        }
    }

    fun deleteHistory(historyList: List<SearchHistory>) {
        when {
            // When every shown item is selected, for example 3 of 3, the whole history is cleared
            // and the screen finishes. With 2 of 3, only those two are removed. An empty selection
            // takes the else branch, even when the shown list is also empty.
            historyList.size == mutableHistories.value.size && historyList.isNotEmpty() -> {
                clearSearchHistory()
            }
            else -> {
                loadingState.value = true

                viewModelScope.launch {
                    try {
                        // The list is not reloaded here because mutableHistories follows the
                        // observed history flow.
                        historyUseCase.removeSearchHistory(historyList)

                        delay(200)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Throwable) {
                        e.printStackTrace()

                        Timber.e(e)

                        loadingState.value = false
                        errorState.value = Exception(e)
                    } finally {
                        loadingState.value = false
                    }
                }
            }
        }
    }

    fun deleteRecentDest(list: List<RecentDestination>) {
        when {
            // Same rule as deleteHistory: selecting every shown destination clears them all and
            // finishes, while a partial selection or an empty one removes items one by one and
            // stays on the screen.
            list.size == mutableRecentDests.value.size && list.isNotEmpty() -> {
                clearRecentDestinations()
            }
            else -> {
                loadingState.value = true

                viewModelScope.launch {
                    try {
                        historyUseCase.removeRecentDestinations(list)

                        delay(200)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Throwable) {
                        e.printStackTrace()

                        Timber.e(e)

                        loadingState.value = false
                        errorState.value = Exception(e)
                    } finally {
                        // The refetch runs even after a failed removal, so the shown list is
                        // re-read from the use case either way.
                        loadingState.value = false

                        // 최근 목적지 리스트 업데이트
                        loadRecentDestinations()
                    }
                }
            }
        }
    }
}
