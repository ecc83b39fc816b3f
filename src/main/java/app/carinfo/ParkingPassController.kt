/*
 * Shows a parking-pass bottom sheet for the currently selected car, with options to add a car,
 * switch cars or open that car's parking pass. fetchParkingHomeCarState combines the stored car
 * list and index with the parking-pass user list into uiState, which the sheet content reads.
 * Switching cars through the picker writes the new index, refetches and logs the change. Each
 * show, click and change is also sent to the tracker.
 */
package app.carinfo

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import app.torravan.ApiContainer
import app.navigation.ScreenNavigator
import app.repository.CarInfoRepository
import app.route.filter.RouteResultTiaraLogger
import app.toast.DialogUtil
import carselect.CarSelectDialog
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

internal class ParkingPassController(private val activity: AppCompatActivity) : KoinComponent {

    private val scope: LifecycleCoroutineScope = activity.lifecycleScope
    private val carRepository: CarInfoRepository = get()
    private val lorveRioHolder: ApiContainer = get()
    private val navigator: ScreenNavigator = get()

    /**
     * Exposed Compose state; the sheet reads uiState.value during composition, so later writes
     * from the car picker redraw the open sheet.
     */
    val uiState: MutableState<SelectedCarState> = mutableStateOf(SelectedCarState.Unselected)

    /**
     * Resolved from Koin only on first use.
     */
    private val tracker by lazy {
        get<RouteResultTiaraLogger>()
    }

    /**
     * The state is fetched before the dialog is built, so the first frame and the show event both
     * see current data.
     */
    fun showParkingPassBottomSheet() = scope.launch {
        fetchParkingHomeCarState()
        // Assigned once the dialog exists so the content can close it.
        var dismissDialog: (() -> Unit)? = null

        val dialog = DialogUtil.showConfirmDialog(
            activity = activity,
            hasFullHeight = false,
            shouldShowButton = false,
        ) {
            MyParkingContent(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                carState = uiState.value,
                onClickClose = { dismissDialog?.invoke() },
                onClickMyCarAdd = { navigator.moveCarAddScreen(activity) },
                onClickMyCarInfos = { launchCarPicker() },
                onClickParkingPass = { carId, passId, cardKey ->
                    moveToParkingPassScreen(
                        carId = carId,
                        passId = passId,
                        cardKey = cardKey
                    )

                    tracker.sendNewTiaraParkingPassBottomSheetClick(
                        state = uiState.value
                    )
                }
            )
        }
        // Assigned after showConfirmDialog returns; if it returned null, closing from the content
        // does nothing.
        dismissDialog = { dialog?.dismiss() }

        tracker.sendNewTiaraParkingPassBottomSheetShow(uiState.value)
    }

    private fun launchCarPicker() = scope.launch {
        CarSelectDialog.show(
            context = activity,
            selectAction = { position, _ ->
                scope.launch {
                    selectCarIndex(position)
                    fetchParkingHomeCarState()
                    tracker.sendNewTiaraParkingPassBottomSheetChange(
                        state = uiState.value
                    )
                }
            },
            addAction = {
                navigator.moveCarAddScreen(context = activity, regType = "DEFAULT")
            }
        )
    }

    private fun selectCarIndex(index: Int) {
        carRepository.updateCurrentCarIndex(index)
    }

    /**
     * Failures of the pass lookup are not thrown; they reduce to an empty list, so the selected
     * car then shows as having no pass.
     */
    suspend fun fetchParkingHomeCarState() {
        val carInfos = carRepository.fetchCarInfos()
        // getOrNull means a stale or negative index gives Unselected rather than an exception;
        // with 2 cars, index 2 gives null.
        val selectedCar = carInfos.getOrNull(index = carRepository.fetchCurrentCarIndex())
        val parkingPassUserInfos = lorveRioHolder.lorveRio.getParkingPassUserInfos()
            .getOrNull() ?: emptyList()
        uiState.value = when {
            selectedCar == null -> SelectedCarState.Unselected
            // Pass entries hold an Int carId while car ids are strings, so they are compared as
            // text: carId 17 matches id "17".
            parkingPassUserInfos.none { it.carId.toString() == selectedCar.id } -> SelectedCarState.SelectedCar(
                VerticalSelectedCarInfo(
                    id = selectedCar.id,
                    number = selectedCar.carNumber ?: "번호 미등록 차량",
                    name = selectedCar.displayName,
                    identityVerified = false
                )
            )

            else -> {
                // The branch above already ruled out "no matching entry", so a match exists here;
                // with duplicates the first is used.
                val parkingPassInfo =
                    parkingPassUserInfos.firstOrNull { it.carId.toString() == selectedCar.id }!!
                // identityVerified is always false and usageCount is always 0 here; only the pass
                // id, carId and cardKey come from the fetched data.
                SelectedCarState.SelectedCarParkingPassRegistered(
                    VerticalSelectedCarInfo(
                        id = selectedCar.id,
                        number = selectedCar.carNumber ?: "번호 미등록 차량",
                        name = selectedCar.displayName,
                        identityVerified = false
                    ),
                    passUserInfo = PassUserInfo(
                        id = parkingPassInfo.id,
                        carId = parkingPassInfo.carId,
                        cardKey = parkingPassInfo.cardKey
                    ),
                    usageCount = 0,
                )
            }
        }
    }

    private fun moveToParkingPassScreen(carId: Int?, passId: Int?, cardKey: String?) {
        lorveRioHolder.lorveRio.moveParkingPassScreen(
            context = activity,
            carId = carId,
            cardKey = cardKey,
            passId = passId
        )
    }
}
