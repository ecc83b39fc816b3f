/*
 * Implements CarSelector on top of AppApiImpl. It reads car rows from a CarInfoRepository resolved
 * through a Koin scope, maps them to NaviCarInfo, and opens car screens or the car selection
 * dialog. Each screen move first adds a ResumeObserver to the activity's lifecycle and then passes
 * the call to appApi.screenNavigator. Selecting a car stores its index in the repository and then
 * runs handleCarSelection. That step syncs the car and shows DriveInfoDialog on the main thread
 * when a diff comes back.
 */
package app.api2

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import api.response.CarResp
import app.car.CarSelector
import app.carservice.vertical.CarOwnerCarInfo
import app.data.DriveInfoDiffResult
import app.map2.CarInfoSyncUseCase
import app.repository.CarInfoRepository
import app.resources4.StringResourceIds
import carselect.CarSelectDialog
import driveinfo.ui.DriveInfoDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import navi.car.NaviCarInfo
import org.koin.core.component.KoinScopeComponent
import org.koin.core.scope.Scope

/**
 * 차량 관리, 화면 이동, carSelectDialog.show 등
 */
class CarInfoNavigator(private val appApi: AppApiImpl) : CarSelector {

    /**
     * Evaluated on every access. Uses appApi's own scope when it is a KoinScopeComponent, and
     * Koin's root scope otherwise.
     */
    private val scope: Scope get() = with(appApi) {
        if (this@with is KoinScopeComponent) scope else getKoin().scopeRegistry.rootScope
    }

    internal fun registerLifecycleObserver(context: AppCompatActivity) {
        // Adds a new observer on each call, so repeated moves from one activity attach several
        // observers.
        context.lifecycle.addObserver(ResumeObserver(appApi, context, this))
    }

    // 차량 정보 변경 사항을 확인하고, 결과가 있으면 메인 스레드에서 표시
    internal suspend fun handleCarSelection(activity: Activity, carInfo: CarOwnerCarInfo? = null) {
        // When carInfo is null, the repository's current car is synced instead. A null diff shows
        // no dialog.
        val syncUseCase = scope.get<CarInfoSyncUseCase>()
        val carRepository = scope.get<CarInfoRepository>()
        val diffResult: DriveInfoDiffResult? =
            syncUseCase.execute(carInfo ?: carRepository.fetchCurrentCarInfo())
        if (diffResult != null) {
            // Dialog creation touches the UI. Main.immediate runs in place when already on the
            // main thread and dispatches otherwise.
            withContext(Dispatchers.Main.immediate) {
                DriveInfoDialog.show(
                    activity,
                    activity.getString(StringResourceIds.drive_info_change_title_select),
                    diffResult
                )
            }
        }
    }

    /**
     * Null fields in the response row fall back to defaults: number gets placeholder text, while
     * postNumber and displayName become empty strings. isCarNumberExist is read from the raw
     * number, so the placeholder never counts as a real number.
     */
    private fun CarResp.toCarInfoItem(): NaviCarInfo = NaviCarInfo(
        id = this.id,
        carType = this.carType?.name,
        model = this.model?.let {
            // A null model stays null. Manufacturer fields are copied one to one.
            NaviCarInfo.VehicleModel(
                id = it.id,
                name = it.name,
                manufacturer = NaviCarInfo.VehicleModel.Manufacturer(
                    id = it.manufacturer.id,
                    name = it.manufacturer.name,
                    country = it.manufacturer.country,
                    logo = it.manufacturer.logo,
                    exposure = it.manufacturer.exposure,
                )
            )
        },
        number = this.number ?: "번호 미등록 차량",
        postNumber = this.postNumber ?: "",
        displayName = this.displayName ?: "",
        subDisplayName = this.subDisplayName,
        color = this.color,
        fuel = this.fuel,
        connectorList = this.connectorList,
        stationOperatorList = this.stationOperatorList,
        hipass = this.hipass,
        modelYear = this.modelYear,
        imageUrl = this.imageUrl,
        isCarNumberExist = this.number != null,
        identityVerified = this.isVerified
    )

    /**
     * Queries the repository on each call and keeps its row order.
     */
    override suspend fun getCarInfoList(): List<NaviCarInfo> =
        scope.get<CarInfoRepository>().fetchCarInfoRows().map { it.toCarInfoItem() }

    /**
     * Null when the repository has no current car row.
     */
    override suspend fun getSelectedCarInfo(): NaviCarInfo? =
        scope.get<CarInfoRepository>().fetchCurrentCarInfoRow()?.toCarInfoItem()

    override fun moveCarAddParkingPassScreen(
        context: AppCompatActivity,
        verticalCode: String,
        addParam: String?
    ) {
        // The observer is attached before navigating away, so it exists by the time the user
        // returns to this activity.
        registerLifecycleObserver(context)
        appApi.screenNavigator.moveCarAddParkingPassScreen(context, verticalCode)
    }

    override fun moveCarAddScreen(
        context: AppCompatActivity,
        regType: String?,
        verticalCode: String,
        addParam: String?
    ) {
        registerLifecycleObserver(context)
        // A null regType is sent as "DEFAULT".
        appApi.screenNavigator.moveCarAddScreen(context, regType ?: "DEFAULT", verticalCode, addParam)
    }

    override fun moveCarManagementScreen(context: AppCompatActivity, verticalCode: String) {
        registerLifecycleObserver(context)
        appApi.screenNavigator.moveCarManagementScreen(context, verticalCode)
    }

    override suspend fun setSelectedCar(activity: AppCompatActivity, carId: String) {
        val carRepository = scope.get<CarInfoRepository>()
        val carList = carRepository.fetchCarInfos()
        // For example, ids [a, b, c] with carId "b" give index 1. An unknown id returns without
        // changing the selection.
        val index = carList.indexOfFirst { it.id == carId }
        if (index == -1) return

        carRepository.updateCurrentCarIndex(index)
        // Launched rather than awaited, so this returns right after the index update.
        // carList[index] passes the car already fetched to the sync.
        appApi.verticalScope.launch(Dispatchers.Main.immediate) {
            handleCarSelection(activity, carList[index])
        }
    }

    override suspend fun showCarSelectDialog(
        context: AppCompatActivity,
        verticalCode: String,
        carAddBtnText: String?,
        isShowNumberEmptyCarList: Boolean,
        isNeedShowCarAddScreenDirectly: Boolean,
        carAddRegType: String,
        onSelected: (NaviCarInfo) -> Unit,
        extraOnCarAdded: (() -> Unit)?,
        onCancel: (() -> Unit)?
    ) {
        val carRepository = scope.get<CarInfoRepository>()
        // Filters on the raw row, before mapping replaces a null number with text. With the flag
        // false, numbers ["AB12", null, ""] keep only the first row.
        val carInfos = carRepository.fetchCarInfoRows()
            .filter { isShowNumberEmptyCarList || !it.number.isNullOrEmpty() }
            .map { it.toCarInfoItem() }

        // The filtered carInfos list and the repository go only to CarItemClickLambda. The dialog
        // itself receives just the filter flag and the callbacks.
        CarSelectDialog.show(
            context = context,
            carAddText = carAddBtnText,
            cancel = onCancel,
            isShowNumberEmptyCarList = isShowNumberEmptyCarList,
            addAction = NavigateToCarScreenLambda(
                this,
                context,
                isNeedShowCarAddScreenDirectly,
                appApi,
                carAddRegType,
                verticalCode,
                extraOnCarAdded
            ),
            selectAction = CarItemClickLambda(
                carRepository,
                appApi,
                onSelected,
                carInfos,
                this,
                context
            )
        )
    }
}
