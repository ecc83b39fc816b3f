/*
 * Provides a single one-shot UI event stream for tag editing: showTagEditDetailScreen wraps the
 * possibly null tag name in a ShowTagEditDetail event and pushes it through LiveDataHelper's
 * updateEvent.
 */
package com.brisavik.navi.home.ui.place.tag.edit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.livedata.Event2
import app.livedata.LiveDataHelper

class TagEditViewModel : ViewModel(), LiveDataHelper {

    val uiEvent: LiveData<Event2<UiEvent>> = MutableLiveData()

    fun showTagEditDetailScreen(tagName: String?) {
        uiEvent.updateEvent(UiEvent.ShowTagEditDetail(tagName))
    }

    sealed class UiEvent {
        class ShowTagEditDetail(val tagName: String?) : UiEvent()
    }
}
