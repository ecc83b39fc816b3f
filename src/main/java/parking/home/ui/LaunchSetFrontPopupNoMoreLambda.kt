/*
 * Returns a lambda whose every call launches setFrontPopupNoMoreCoroutine in viewModelScope on the
 * IO dispatcher, without waiting.
 */
package parking.home.ui

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun ParkingHomeViewModel.launchSetFrontPopupNoMoreLambda(): () -> Unit = {
    viewModelScope.launch(Dispatchers.IO) {
        setFrontPopupNoMoreCoroutine()
    }
}
