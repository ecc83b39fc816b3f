/*
 * Holds the insurance-based drive-mode state for the home screen. updateMelneNoData reads the
 * cached account insurances, maps them and posts the supported insurance into
 * supportedMelneNoInfos. prepareSafetyDriveData later reads the booking id from that value to send
 * safety drive data. isMelneNoTurnOn and postTurnOff post TurnOn or TurnOff, wrapped in Event,
 * through uiEvent. Every API call runs in viewModelScope, so it is tied to this ViewModel's
 * lifetime.
 */
package app.home.viewmodel

import app.livedata.updatePost
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.torravan.ApiContainer
import app.carowner.mapper.toVerticalIns
import app.data.api.AccountRepository2
import app.livedata.Event2 as Event
import app.livedata.LiveDataHelper
import app.vertical.MelneNoData
import app.vertical.DriveMode
import app.vertical.VerticalMelneNoDriveData
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

class MelneNoViewModel : ViewModel(), KoinComponent, LiveDataHelper {
    private val userRepository by inject<AccountRepository2>()
    private val melneNoManager by inject<ApiContainer>()

    /**
     * Holds null until updateMelneNoData posts a result, so prepareSafetyDriveData sends nothing
     * before that.
     */
    var supportedMelneNoInfos: LiveData<MelneNoData.Insurance> = MutableLiveData()
    /**
     * Declared read-only for observers, but backed by MutableLiveData so updatePost can write to
     * it.
     */
    val uiEvent: LiveData<Event<UiEvent?>> = MutableLiveData()

    sealed class UiEvent {
        object TurnOn : UiEvent()
        object TurnOff : UiEvent()
    }

    /**
     * Launched without waiting; any result or failure of the call is not observed here.
     */
    fun endTrackingWithUnFinishedTripInfo() {
        viewModelScope.launch {
            melneNoManager.melneNoApi.endTrackingDriveIfNeed()
        }
    }

    fun isMelneNoTurnOn(code: String) {
        viewModelScope.launch {
            val melneNo = melneNoManager.melneNoApi
            // The == true check treats both null and false as off, so a null answer posts TurnOff.
            if (melneNo.getMelneNoAutoApplyInDrive(code) == true) {
                updatePost(uiEvent, Event(UiEvent.TurnOn))
            } else {
                updatePost(uiEvent, Event(UiEvent.TurnOff))
            }
        }
    }

    fun postTurnOff() {
        updatePost(uiEvent, Event(UiEvent.TurnOff))
    }

    fun prepareSafetyDriveData(payload: String? = null) {
        viewModelScope.launch {
            // Nothing to send without a supported insurance booking
            val bookingId = supportedMelneNoInfos.value?.bookingId ?: return@launch
            melneNoManager.melneNoApi.setMelneNoDriveData(
                VerticalMelneNoDriveData(
                    mode = DriveMode.Safety_Normal,
                    bookingId = bookingId.toLong(),
                    transId = payload,
                    isTurnOnMelneNo = melneNoManager.melneNoApi.getMelneNoAutoApplyInDrive() == true
                )
            )
        }
    }

    fun updateMelneNoData() {
        viewModelScope.launch {
            // A failure in the cache read, the mapping or the API call is only logged, and
            // supportedMelneNoInfos keeps its previous value.
            try {
                // If there is no cached user or no insurance list, null is passed on to the API.
                val insurances = userRepository.getUserInfoFromCached()?.insurances
                    ?.map { it.toVerticalIns() }
                updatePost(
                    supportedMelneNoInfos,
                    melneNoManager.melneNoApi.getSupportedMelneNoFromInsList(insurances)
                )
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }
}
