/*
 * Backs a screen for adding destinations to a tag. It loads the tag's current destinations and the
 * full destination list into LiveData, reloads the full list when the sort order changes, and
 * turns the add button on while any item is selected. Events are sent through uiEvent wrapped in
 * Event2. updateTagName should run before updateDestinationList, because the tag query reads
 * tagName at launch time.
 */
package com.brisavik.navi.home.ui.place.tag.add

import app.livedata.update
import app.livedata.updateEvent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.api.DestinationRepository
import app.destination.Destination2
import app.destination.repository.TagDestinationsUseCase
import app.livedata.Event2
import app.livedata.LiveDataHelper
import org.koin.core.component.KoinComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TagAddViewModel(
    private val destinationRepository: DestinationRepository,
    private val destinationUseCase: TagDestinationsUseCase
) : ViewModel(), KoinComponent, LiveDataHelper {

    /**
     * Read when updateDestinationList runs; a null value is passed to the repository unchanged.
     */
    var tagName: String? = null

    val tagDestinationList: LiveData<List<Destination2>> = MutableLiveData()
    val totalDestinationList: LiveData<List<Destination2>> = MutableLiveData()

    val uiEvent: LiveData<Event2<UiEvent>> = MutableLiveData()

    sealed class UiEvent {
        object SortOrderUpdated : UiEvent()
        object AddRequested : UiEvent()
    }

    val isEnableBtn: LiveData<Boolean> = MutableLiveData<Boolean>().apply { value = false }

    fun updateTagName(tag: String?) {
        tagName = tag
    }

    // Loads every destination in the given order into totalDestinationList
    private suspend fun updateTotalDestinationList(order: DestinationRepository.DestinationSortOrder) {
        val list = destinationUseCase.execute(
            TagDestinationsUseCase.FetchTagDestinationData(null, order)
        )

        update(totalDestinationList, list)
    }

    /**
     * Loads the full list in RECENT_VISIT order first, then the tag's own list, both on the main
     * thread.
     */
    fun updateDestinationList() = viewModelScope.launch(Dispatchers.Main.immediate) {
        updateTotalDestinationList(DestinationRepository.DestinationSortOrder.RECENT_VISIT)

        destinationRepository.getTagDestinationList(tagName).let {
            update(tagDestinationList, it)
        }
    }

    fun requestDestinationAdd() {
        updateEvent(uiEvent, UiEvent.AddRequested)
    }

    fun updateSortOrder(order: DestinationRepository.DestinationSortOrder) =
        viewModelScope.launch(Dispatchers.Main.immediate) {
            updateTotalDestinationList(order)

            // Posted only after the reloaded list has been set, so observers see the new order.
            updateEvent(uiEvent, UiEvent.SortOrderUpdated)
        }

    fun updateSelectItemSize(selectSize: Int) {
        // For example, 0 selected items disables the button and 3 enables it; it starts out false.
        update(isEnableBtn, selectSize > 0)
    }
}
