package parking.home.ui

import androidx.lifecycle.Lifecycle
import app.common2.Result2
import app.parking.filter.BookingState
import app.parking.filter.ParkingStateBase
import app.parking.tracking.ParkingEventTracker
import car.CarInfo
import car.SelectedCarInfo
import com.brisavik.navi.vertical.common.exception.VerticalApiException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import parking.log.ParkingLogRepository
import parking3.InOutLog
import parking3.ParkingLot
import parking3.PassUserInfo

class ParkingHomeViewModel {

    class PassErrorHandlerLambda(
        private val viewModel: ParkingHomeViewModel,
        private val closeSheet: Boolean,
        private val selectedCar: SelectedCarInfo
    ) {
        /**
         * Any API error falls back to registration for the selected car with the pass error
         * hidden; true is returned in every case.
         */
        suspend fun invoke(e: VerticalApiException): Boolean {
            val viewModel = viewModel
            viewModel.parkingPassState.update { BookingState.RegisterState(selectedCar) }
            viewModel.showParkingPassError(show = false, forRegister = false)
            if (closeSheet) {
                viewModel.setSheetType(ParkingStateBase.Closed)
            }
            return true
        }
    }

    class ParkingPassSyncLambda(
        private val carInfos: List<CarInfo>,
        private val viewModel: ParkingHomeViewModel,
        private val closeSheet: Boolean,
        private val selectedCar: SelectedCarInfo
    ) {
        suspend fun invoke(list: List<PassUserInfo>): Unit {
            val carInfos = carInfos
            val carIds = carInfos.map { it.id }
            val stateFlow = viewModel.parkingPassState
            val closeSheet = closeSheet
            // An invalid pass on one of the user's cars takes precedence over the selected car.
            val passInfo = list.firstOrNull { !it.isValid && carIds.contains(it.carId.toString()) }
            if (passInfo != null) {
                val carInfo = carInfos.firstOrNull { it.id == passInfo.carId.toString() }
                if (carInfo != null) {
                    stateFlow.update {
                        BookingState.PassInfoState(
                            SelectedCarInfo(
                                id = carInfo.id,
                                number = carInfo.number,
                                name = carInfo.name,
                                identityVerified = carInfo.identityVerified
                            ),
                            passInfo
                        )
                    }
                    viewModel.showParkingPassError(show = true, forRegister = false)
                    viewModel.setSheetType(ParkingStateBase.Closed)
                    ParkingEventTracker.sendEventShowParkingPassPaymentWarning()
                    // The invalid-pass path returns here, so the sheet closes whatever closeSheet
                    // says and the pass error stays visible rather than being hidden below.
                    return
                } else {
                    stateFlow.update { BookingState.RegisterState(selectedCar) }
                }
            } else {
                // With no invalid pass, only a pass for the selected car counts, and car ids are
                // compared as strings.
                val activePass = list.firstOrNull { it.carId.toString() == selectedCar.id }
                if (activePass == null) {
                    stateFlow.update { BookingState.RegisterState(selectedCar) }
                } else {
                    stateFlow.update {
                        // MutableStateFlow.update may rerun its lambda when the value changes
                        // concurrently, so the log count can be fetched more than once.
                        BookingState.ManageState(selectedCar, activePass, viewModel.fetchInOutLogCount())
                    }
                }
            }
            // Every path except the invalid-pass one reaches this, so the pass error is hidden
            // once the register or manage state is set.
            viewModel.showParkingPassError(show = false, forRegister = false)
            if (closeSheet) {
                viewModel.setSheetType(ParkingStateBase.Closed)
            }
        }
    }

    class ShowPassErrorLambda(
        private val viewModel: ParkingHomeViewModel,
        private val closeSheet: Boolean,
        private val selectedCar: SelectedCarInfo
    ) {
        /**
         * Same recovery as PassErrorHandlerLambda: registration state, hidden error, sheet closed
         * only when closeSheet is set.
         */
        suspend fun invoke(e: VerticalApiException): Boolean {
            val viewModel = viewModel
            viewModel.parkingPassState.update { BookingState.RegisterState(selectedCar) }
            viewModel.showParkingPassError(show = false, forRegister = false)
            if (closeSheet) {
                viewModel.setSheetType(ParkingStateBase.Closed)
            }
            return true
        }
    }

    sealed class UiEvent {

        data class OpenInOutLogDetail(
            val id: String,
            val carId: String,
            val parkingLotId: String,
            val label: String
        ) : UiEvent()

        object OnPause : UiEvent()

        object OnResume : UiEvent()
    }

    class ParkingLotSelectLambda(
        private val parkingLot: ParkingLot,
        private val viewModel: ParkingHomeViewModel
    ) {
        suspend fun invoke(): Unit {
            // The repository records the selection before the view model reacts to it.
            ParkingLogRepository.selectParkingLot(parkingLot.id)
            viewModel.onParkingLotSelected(parkingLot)
        }
    }

    class LifecycleEventLambda(
        private val viewModel: ParkingHomeViewModel,
        private val event: Lifecycle.Event
    ) {
        suspend fun invoke(): Unit {
            val viewModel = viewModel
            // Every event is recorded, including ones other than resume and pause, which emit no
            // UiEvent.
            viewModel.lifecycleEvent = event
            val event = event
            if (event == Lifecycle.Event.ON_RESUME) {
                val initialized = viewModel.initialized
                if (initialized) {
                    // Only a resume after initialization waits 100 ms; the first resume emits
                    // OnResume at once. lifecycleEvent is already set, so it reads ON_RESUME
                    // during the wait.
                    delay(100L)
                }
                viewModel.updateUiEvent(UiEvent.OnResume)
            }
            if (event == Lifecycle.Event.ON_PAUSE) {
                viewModel.updateUiEvent(UiEvent.OnPause)
            }
        }
    }

    class CarMatchLambda(
        private val viewModel: ParkingHomeViewModel,
        private val inOutLog: InOutLog,
        private val source: String
    ) {
        suspend fun invoke(): Unit {
            val viewModel = viewModel
            val result = viewModel.passUserInfoUseCase()
            if (result is Result2.Success) {
                @Suppress("UNCHECKED_CAST")
                val list = result.result as Iterable<PassUserInfo>
                val inOutLog = inOutLog
                val source = source
                // Both car ids go through toString so the comparison is by string.
                val matchingPass = list.firstOrNull { it.carId.toString() == inOutLog.car.id.toString() }
                if (matchingPass != null) {
                    // A car with a matching pass enters the log with that pass; otherwise the
                    // detail screen opens, labelled with source.
                    viewModel.launchEnterInOutLog(inOutLog, matchingPass)
                } else {
                    viewModel.updateUiEvent(
                        UiEvent.OpenInOutLogDetail(
                            id = inOutLog.id,
                            carId = inOutLog.car.id.toString(),
                            parkingLotId = inOutLog.parkingLot.id,
                            label = source
                        )
                    )
                }
            } else if (result is Result2.Error) {
                val inOutLog = inOutLog
                val source = source
                viewModel.updateUiEvent(
                    UiEvent.OpenInOutLogDetail(
                        id = inOutLog.id,
                        carId = inOutLog.car.id.toString(),
                        parkingLotId = inOutLog.parkingLot.id,
                        label = source
                    )
                )
            }
        }
    }

    class PassErrorHandlerLambda1(
        private val viewModel: ParkingHomeViewModel,
        private val closeSheet: Boolean,
        private val selectedCar: SelectedCarInfo
    ) {
        suspend fun invoke(e: VerticalApiException): Boolean {
            val viewModel = viewModel
            viewModel.parkingPassState.update { BookingState.RegisterState(selectedCar) }
            viewModel.showParkingPassError(show = false, forRegister = false)
            if (closeSheet) {
                viewModel.setSheetType(ParkingStateBase.Closed)
            }
            return true
        }
    }

    class ApiErrorRecoveryLambda {
        /**
         * The error is ignored and true is always returned.
         */
        suspend fun invoke(e: VerticalApiException): Boolean {
            return true
        }
    }
}
