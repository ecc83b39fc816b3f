package app.popup3

import androidx.lifecycle.MutableLiveData as t0_2
import app.viewmodel.BaseViewModel
import app.livedata.Event2

class PopupViewModel : BaseViewModel() {

    val eventClose: t0_2<Event2<*>> = t0_2()

    fun onClickClose() {
        // The payload carries no data; each click posts a new Event2 to eventClose.
        eventClose.value = Event2(Object())
    }
}
