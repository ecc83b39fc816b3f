/*
 * Runs the car-info sync use case on viewModelScope and publishes any non-null diff result to
 * uiEvent as a one-shot DriveInfoLoaded event. A null result publishes nothing.
 */
package driveinfo.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.carservice.vertical.CarOwnerCarInfo
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.livedata.Event2
import app.livedata.LiveDataHelper
import org.koin.core.component.KoinComponent
import app.data.DriveInfoDiffResult
import app.map2.CarInfoSyncUseCase

class DriveInfoViewModel(
    private val diffDriveInfoFromCarInfo: CarInfoSyncUseCase,
) : ViewModel(), KoinComponent, LiveDataHelper {

    sealed class UiEvent {
        class DriveInfoLoaded(
            val driveInfoResult: DriveInfoDiffResult,
        ) : UiEvent()
    }

    val uiEvent: LiveData<Event2<UiEvent>> = MutableLiveData()

    /**
     * Returns the launched Job so the caller can cancel or await it. A null carInfo goes to the
     * use case unchanged.
     */
    fun checkDriveInfo(carInfo: CarOwnerCarInfo? = null): Job {
        return viewModelScope.launch {
            val diffResult = diffDriveInfoFromCarInfo.execute(carInfo) ?: return@launch
            uiEvent.updateEvent(UiEvent.DriveInfoLoaded(diffResult))
        }
    }
}
