/*
 * Backs a screen that edits the destinations under one tag. It loads them through the use case,
 * tracks the checked count to drive an enable flag and a one-shot delete toast, and turns user
 * requests into UiEvent values. The tag must be set with updateTagName first, since loading and
 * requestEditLeftEvent both read tagName.
 */
package com.brisavik.navi.home.ui.place.tag.edit.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.destination.Destination2
import app.destination.repository.TagDestinationsUseCase
import app.destination2.DestinationManager
import app.drive.theme2.SingleEventLiveData
import app.livedata.Event2
import app.livedata.LiveDataHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent

class DestinationTagEditViewModel(
    private val destinationUseCase: TagDestinationsUseCase,
) : ViewModel(), KoinComponent, LiveDataHelper {

    /**
     * Set through updateTagName. A null value means no tag, which also makes isUserTag false and
     * requestEditLeftEvent do nothing.
     */
    var tagName: String? = null

    private val _destinationList = MutableLiveData<List<Destination2>>()
    val destinationList: LiveData<List<Destination2>>
        get() = _destinationList

    private val _uiEvent = MutableLiveData<Event2<UiEvent>>()
    val uiEvent: LiveData<Event2<UiEvent>>
        get() = _uiEvent

    /**
     * Starts false, so the button stays disabled until a selection size passes validateCount.
     */
    private val _enableBtn = MutableLiveData<Boolean>().apply { value = false }
    val isEnableBtn: LiveData<Boolean> get() = _enableBtn

    private val _showDeleteToast = SingleEventLiveData<Boolean>()
    val showDeleteToast: SingleEventLiveData<Boolean> get() = _showDeleteToast

    private val _checkedItemSize = MutableLiveData<Int>()
    val checkedItemSize: LiveData<Int> get() = _checkedItemSize

    init {
        _checkedItemSize.value = 0
    }

    sealed class UiEvent {
        object DeleteDestination : UiEvent()
        class SaveTag(val tagName: String) : UiEvent()
        class ConfirmTag(val tagName: String) : UiEvent()
    }

    val isUserTag get() = !tagName.isNullOrEmpty()

    fun requestDestinationDelete() {
        _uiEvent.updateEvent(UiEvent.DeleteDestination)
    }

    fun requestEditLeftEvent() {
        tagName?.let {
            // A non-zero checked count asks for confirmation first. With nothing checked, the tag
            // is saved directly.
            when (_checkedItemSize.value != 0) {
                true -> _uiEvent.updateEvent(UiEvent.ConfirmTag(it))
                else -> _uiEvent.updateEvent(UiEvent.SaveTag(it))
            }
        }

    }

    /**
     * Main.immediate runs the body at once when already on the main thread. The returned Job lets
     * the caller wait for or cancel the load.
     */
    fun updateDestinationList(): Job = viewModelScope.launch(Dispatchers.Main.immediate) {
        val list =
            destinationUseCase.execute(TagDestinationsUseCase.FetchTagDestinationData(tagName))
        _destinationList.update(list)
    }

    fun updateDisableBtn() {
        _enableBtn.update(false)
    }

    fun updateSelectItemSize(selectSize: Int) {
        // Read before the update below, so the toast check compares against the previous enable
        // state.
        val beforeEnableBtn = _enableBtn.value == true
        _enableBtn.update(DestinationManager.validateCount(selectSize))
        _checkedItemSize.update(selectSize)

        // Show the toast when the selection turns invalid while the button was enabled
        _showDeleteToast.update(
            !DestinationManager.validateCount(selectSize) && beforeEnableBtn && selectSize != 0
        )
    }

    fun updateTagName(tag: String?) {
        this.tagName = tag
    }
}
