/*
 * Reads the search and route history of one product (search history also by optional target) into
 * a single LiveData when the ViewModel is created. delete removes the chosen entries from both
 * repositories in turn, then posts to deleteCompleted; it does not reload histories itself.
 */
package com.kakao.t.library.searchhistory

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.kakao.t.library.core.model.SearchTarget
import kotlinx.coroutines.launch

class SearchHistoryManagerViewModel(
    private val searchHistoryRepository: SearchHistoryRepository,
    private val routeHistoryRepository: RouteHistoryRepository,
    private val product: String,
    private val target: SearchTarget?,
) : ViewModel() {

    /**
     * isEmpty is true only when both lists are empty.
     */
    data class HistoryData(val searchHistoryList: List<SearchHistoryData>, val routeHistoryList: List<RouteHistoryData>) {
        val isEmpty: Boolean get() = searchHistoryList.isEmpty() && routeHistoryList.isEmpty()
    }
    private val _histories = MutableLiveData<HistoryData>()
    val histories: LiveData<HistoryData> = _histories

    private val _deleteCompleted = MutableLiveData<Unit>()
    val deleteCompleted: LiveData<Unit> = _deleteCompleted

    init {
        // refresh suspends, so init runs it in viewModelScope; histories has no value until this
        // first load posts one.
        viewModelScope.launch {
            refresh()
        }
    }

    private suspend fun refresh() {
        // postValue may be called from any thread; observers get the value later on the main
        // thread.
        _histories.postValue(
            HistoryData(
                searchHistoryRepository[product, target],
                routeHistoryRepository[product]
            )
        )
    }

    fun delete(searchHistoryList: List<SearchHistoryData>, routeHistoryList: List<RouteHistoryData>) {
        viewModelScope.launch {
            // Empty lists skip the repository call entirely.
            if (searchHistoryList.isNotEmpty()) {
                searchHistoryRepository.remove(searchHistoryList)
            }
            if (routeHistoryList.isNotEmpty()) {
                routeHistoryRepository.remove(routeHistoryList)
            }
            // Posted only after both removals have returned, search history first.
            _deleteCompleted.postValue(Unit)
        }
    }
}
