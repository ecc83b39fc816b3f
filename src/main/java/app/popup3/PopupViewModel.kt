/*
 * Signals the popup's close request to observers through a one-off event.
 */
package app.popup3

import androidx.lifecycle.MutableLiveData
import app.viewmodel.BaseViewModel
import app.livedata.Event2

class PopupViewModel : BaseViewModel() {

    val eventClose: MutableLiveData<Event2<*>> = MutableLiveData()

    fun onClickClose() {
        // LiveData's value setter must run on the main thread.
        eventClose.value = Event2(Object())
    }
}
