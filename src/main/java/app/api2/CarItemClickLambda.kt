/*
 * Handles a tap on a car in a list. It records the tapped index in the repository, starts
 * handleCarSelection for the tapped CarOwnerCarInfo on the main dispatcher, and then passes the
 * matching NaviCarInfo to onSelect.
 */
package app.api2

import androidx.appcompat.app.AppCompatActivity
import app.carservice.vertical.CarOwnerCarInfo
import navi.car.NaviCarInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.repository.CarInfoRepository

internal class CarItemClickLambda(
    private val carInfoRepository: CarInfoRepository,
    private val appApi: AppApiImpl,
    private val onSelect: (NaviCarInfo) -> Unit,
    private val carInfos: List<NaviCarInfo>,
    private val navigator: CarInfoNavigator,
    private val activity: AppCompatActivity
) : (Int, CarOwnerCarInfo) -> Unit {
    override fun invoke(index: Int, item: CarOwnerCarInfo) {
        carInfoRepository.updateCurrentCarIndex(index)

        appApi.verticalScope.launch(Dispatchers.Main.immediate.immediate) {
            navigator.handleCarSelection(
                activity = activity,
                carInfo = item
            )
        }
        // This runs once launch returns. If the tap is already on the main thread, the immediate
        // dispatcher has run handleCarSelection up to its first suspension by then.
        onSelect(carInfos[index])
    }
}
