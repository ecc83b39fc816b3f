/*
 * Gives access to the user's cars and to car selection and car registration screens. The getters
 * and the dialog suspend, while the move methods just open a screen for the given activity.
 */
package app.car

import androidx.appcompat.app.AppCompatActivity
import navi.car.NaviCarInfo

interface CarSelector {

    suspend fun getCarInfoList(): List<NaviCarInfo>?
    suspend fun getSelectedCarInfo(): NaviCarInfo?
    suspend fun setSelectedCar(activity: AppCompatActivity, carId: String)

    /**
     * Defaults live in the interface, so callers may pass only context, verticalCode and
     * onSelected. The optional callbacks stay null unless supplied.
     */
    suspend fun showCarSelectDialog(
        context: AppCompatActivity,
        verticalCode: String,
        carAddBtnText: String? = null,
        isShowNumberEmptyCarList: Boolean = true,
        isNeedShowCarAddScreenDirectly: Boolean = false,
        carAddRegType: String = "DEFAULT",
        onSelected: (NaviCarInfo) -> Unit,
        extraOnCarAdded: (() -> Unit)? = null,
        onCancel: (() -> Unit)? = null,
    )

    fun moveCarAddScreen(
        context: AppCompatActivity,
        regType: String? = null,
        verticalCode: String,
        addParam: String? = null
    )

    fun moveCarAddParkingPassScreen(
        context: AppCompatActivity,
        verticalCode: String,
        addParam: String? = null
    )

    fun moveCarManagementScreen(context: AppCompatActivity, verticalCode: String)
}
