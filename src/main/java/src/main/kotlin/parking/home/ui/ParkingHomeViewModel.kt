package parking.home.ui

import app.parking.tracking2.ApiResultHandler
import app.bootstrap.AppHolder
import carinfo.CarInfo
import com.brisavik.navi.vertical.common.exception.VerticalApiException
import com.brisavik.navi.vertical.parking.presentation.base.ParkingBaseViewModel
import deeplink.DeepLink
import app.parking.filter.BookingState
import app.parking.filter.FilterOption
import app.parking.filter.LocalParkingResult
import app.parking.filter.ParkingHomeUiState
import app.parking.filter.ParkingSelection
import app.parking.filter.ParkingStateBase
import app.parking.filter.RecommendResult
import app.parking.filter.TicketSuggestState
import kotlinx.coroutines.flow.update
import parking3.InOutLog
import parking3.PassUserInfo
import parking.log.ParkingLogRepository
import parking.log.ParkingLogger
import parking4.ParkingPush
import app.parking11.CreatePickRequest
import app.navigation2.NaviVerticalStringIds
import app.parking7.ParkingRequestUseCase
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ParkingHomeViewModel : ParkingBaseViewModel() {

    private val parkingRequestUseCase by inject(ParkingRequestUseCase::class.java)

    class CarSelectionHandler(
        private val viewModel: ParkingHomeViewModel,
        private val deepLink: DeepLink,
    ) : (CarInfo) -> Unit {
        override fun invoke(car: CarInfo) {
            viewModel.selectCar(
                car.id,
                (deepLink as DeepLink.CarSelected).ref,
            )
        }
    }

    class StateUpdater(
        private val viewModel: ParkingHomeViewModel,
        private val text: String,
    ) {
        suspend fun update() {
            viewModel.searchState.update { currentState -> currentState.copy(text) }
        }
    }

    class RegisterParkingSession(
        private val viewModel: ParkingHomeViewModel,
        private val inOutLog: InOutLog,
        private val passUser: PassUserInfo,
    ) {
        suspend operator fun invoke() {
            // The progress shown here is hidden either in onSuccess or by ServerErrorHandler on
            // failure.
            viewModel.showProgressOneMinuteWithTimeout()
            val locationProvider = AppHolder.delegate.location
            val currentPoint = locationProvider.currentGpsPoint()
            // The origin is "latitude,longitude", e.g. "37.5,127.0".
            val origin = "${currentPoint.latitude},${currentPoint.longitude}"
            // Without a device UUID, no pick request is sent.
            val userDeviceUuid =
                AppHolder.delegate.user.deviceUuid
                    ?: return
            val request =
                CreatePickRequest(
                    parkingLogId = inOutLog.id.toLong(),
                    carId = inOutLog.car.id.toInt(),
                    carNumber = inOutLog.car.number,
                    parkingLotId = inOutLog.parkingLot.id.toInt(),
                    origin = origin,
                    amanoCardId = passUser.cardKey,
                    amanoType = "CARD",
                    deviceUuid = userDeviceUuid,
                    createdAt =
                        SimpleDateFormat(
                            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                            Locale.getDefault(),
                        ).format(Date(System.currentTimeMillis())),
                )
            ApiResultHandler.handleApi(
                result = viewModel.parkingRequestUseCase(request),
                showLoading = {},
                onFail = ServerErrorHandler(viewModel),
                onSuccess = { hideProgressSds ->
                    viewModel.hideProgressOneMinuteWithTimeout()
                },
            )
        }
    }

    class ServerErrorHandler(
        private val viewModel: ParkingHomeViewModel,
    ) : suspend (VerticalApiException) -> Boolean {
        override suspend fun invoke(e: VerticalApiException): Boolean {
            // The progress is hidden before the error is shown, so the error is not covered by it.
            viewModel.hideProgressOneMinuteWithTimeout()
            // Only server errors carry an error code
            viewModel.showApiErrorByErrorCode(
                e.message,
                errorCode = (e as? VerticalApiException.ServerErrException)?.errorCode,
            )
            return true
        }
    }

    class CarMatchHandler(
        private val viewModel: ParkingHomeViewModel,
        private val carNumber: String,
        private val carId: String,
    ) {
        suspend operator fun invoke(passList: List<PassUserInfo>) {
            // The IDs are compared as strings, and the first matching pass wins. With no match,
            // the user is sent to pass registration.
            val match = passList.firstOrNull { it.carId.toString() == carId }
            if (match != null) {
                viewModel.updateUiEvent(
                    ParkingHomeViewModel.UiEvent.OpenPassUser(match, carNumber = carNumber),
                )
            } else {
                viewModel.updateUiEvent(
                    ParkingHomeViewModel.UiEvent.MoveRegisterPassPage(carNumber),
                )
            }
            // The sheet closes whether or not a matching pass was found.
            viewModel.setSheetType(ParkingStateBase.Closed)
        }
    }

    class HomeStateCombiner {
        suspend operator fun invoke(
            nearbyData: RecommendResult,
            displayData: LocalParkingResult,
            selection: ParkingSelection,
            filter: FilterOption,
            booking: BookingState,
            ticketSuggest: TicketSuggestState,
            sheetType: ParkingStateBase,
        ): ParkingHomeUiState =
            ParkingHomeUiState(
                nearbyData,
                displayData,
                selection,
                filter,
                booking,
                ticketSuggest,
                sheetType,
            )
    }

    /**
     * Every exception is reported as true, whatever its type.
     */
    class ErrorSuppressor {
        suspend operator fun invoke(e: VerticalApiException): Boolean = true
    }

    /**
     * Every exception is reported as true, whatever its type.
     */
    class ApiErrorSuppressor {
        suspend operator fun invoke(e: VerticalApiException): Boolean = true
    }

    class PushHandler(
        private val push: ParkingPush,
        private val viewModel: ParkingHomeViewModel,
    ) {
        suspend fun handle() {
            ParkingLogger.w("ParkingHomeViewModel handlePush data : $push")
            // A null pushType becomes -1 and falls through to the else branch, which only logs.
            when (push.pushType?.pushTypeMapping() ?: -1) {
                1, 2 -> {
                    val currentPoint = AppHolder.delegate.location.currentGpsPoint()
                    // searchNearby takes KATEC coordinates, so the WGS84 GPS point is converted
                    // first.
                    val currentKatec =
                        AppHolder.delegate.location.wgs84ToKatec(
                            currentPoint.latitude,
                            currentPoint.longitude,
                        )
                    viewModel.searchNearby(currentKatec.x, currentKatec.y)
                }

                3, 4, 5 -> {
                    // A push with no booking stops here, so the token is not stored, the progress
                    // stays as it is and the booking is not opened.
                    val booking = push.pickBooking ?: return
                    push.pick_token?.let { token ->
                        ParkingLogRepository.createdPick(token)
                    }
                    viewModel.hideProgressOneMinuteWithTimeout()
                    viewModel.updateUiEvent(ParkingHomeViewModel.UiEvent.OpenBooking(booking))
                }

                // Type 6 is ignored without the "do nothing" log.
                6 -> return
                7, 8 -> {
                    // The toast is shown before the progress is hidden.
                    viewModel.showToast(
                        NaviVerticalStringIds.navi_vertical_parking_home_pass_register_failed_msg,
                    )
                    viewModel.hideProgressOneMinuteWithTimeout()
                    return
                }

                else -> {
                    ParkingLogger.w("handlePush do nothing")
                }
            }
        }
    }
}
