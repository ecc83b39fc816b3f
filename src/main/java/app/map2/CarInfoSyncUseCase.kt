/*
 * Merges a car-owner car record into the stored navigation settings and reports what changed. Each
 * incoming field is mapped to the settings' type and falls back to the stored value when it is
 * absent or unmapped. The result is then compared with the stored settings. On a difference, only
 * the supplied fields are written, the truck-route flag is recomputed, the settings are uploaded
 * and a DriveInfoDiffResult is built. Nothing changes when vehicle sync is off or the record is
 * null.
 */
package app.map2

import app.carservice.vertical.CarOwnerCarInfo
import app.data.DriveInfoDiffResult
import app.lab.CarType
import app.lab.ConnectorType2
import app.lab.FuelType
import app.navi.setting.SetCarType
import app.navi.setting.UserEnvUpdater
import app.navi.settings2.NaviSettingRepository
import app.navi.settings2.UserSettingRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.rx2.await
import org.koin.core.component.KoinComponent
import timber.log.Timber

class CarInfoSyncUseCase(
    private val setting: NaviSettingRepository,
    private val uploadUserSettingsUseCase: UserEnvUpdater,
    private val setCarTypeSettingUseCase: SetCarType,
    private val userSettingRepository: UserSettingRepository,
) : KoinComponent {

    /**
     * Returns null when sync is off, the record is null, nothing differs, or only the connector
     * list changed. An upload failure is logged, not thrown.
     */
    suspend fun execute(carInfo: CarOwnerCarInfo?): DriveInfoDiffResult? {
        if (!setting.vehicleSync) {
            return null
        }
        if (carInfo == null) {
            return null
        }
        val curCarType = setting.carType
        // An unmapped or null car type keeps the stored one, so it counts as unchanged.
        val carType = when (carInfo.carType) {
            CarOwnerCarInfo.CarType.TYPE_1 -> CarType.CarType_1
            CarOwnerCarInfo.CarType.TYPE_2 -> CarType.CarType_2
            CarOwnerCarInfo.CarType.TYPE_3 -> CarType.CarType_3
            CarOwnerCarInfo.CarType.TYPE_4 -> CarType.CarType_4
            CarOwnerCarInfo.CarType.TYPE_5 -> CarType.CarType_5
            CarOwnerCarInfo.CarType.TYPE_6 -> CarType.CarType_6
            CarOwnerCarInfo.CarType.MOTORCYCLE -> CarType.CarType_Bike
            else -> {
                curCarType
            }
        }
        val curFuelType = setting.fuelType
        val fuelType = when (carInfo.fuel) {
            CarOwnerCarInfo.FuelType.GASOLINE -> FuelType.Gasoline
            CarOwnerCarInfo.FuelType.DIESEL -> FuelType.Diesel
            CarOwnerCarInfo.FuelType.LPG -> FuelType.LPG
            CarOwnerCarInfo.FuelType.ELECTRONIC -> FuelType.Electric
            CarOwnerCarInfo.FuelType.PREMIUM_GASOLINE -> FuelType.PremiumGasoline
            else -> {
                curFuelType
            }
        }
        val curHipass = setting.hipass
        val hiPass = carInfo.hipass
        // hipassSetupSuccess runs whenever the record carries hipass, even if the method later
        // returns null because nothing changed.
        val hipass = if (hiPass != null) {
            // 하이패스 정보가 있으면 하이패스 설정 완료 처리
            userSettingRepository.hipassSetupSuccess()

            hiPass
        } else {
            curHipass
        }

        val curConnectorTypeList = setting.connectorTypeList
        val connectorList: List<CarOwnerCarInfo.ConnectorType?>? = carInfo.connectorList
        // Unmapped entries are dropped. A null list keeps the stored list, while an empty list
        // replaces it.
        val connectorTypeList = connectorList?.mapNotNull {
            when (it) {
                CarOwnerCarInfo.ConnectorType.sae_j1772 -> ConnectorType2.sae_j1772
                CarOwnerCarInfo.ConnectorType.ccs_type1 -> ConnectorType2.ccs_type1
                CarOwnerCarInfo.ConnectorType.chademo -> ConnectorType2.chademo
                CarOwnerCarInfo.ConnectorType.iec62196 -> ConnectorType2.iec62196
                CarOwnerCarInfo.ConnectorType.super_charger -> ConnectorType2.super_charger
                else -> null
            }
        } ?: curConnectorTypeList
        if (carType == curCarType && fuelType == curFuelType && hipass == curHipass && connectorTypeList == curConnectorTypeList) {
            // 변경사항이 없는 경우 양측 값이 같으면 업데이트 하지 않는다.
            return null
        }
        // Only fields present in the record are written; absent ones keep their stored value.
        if (carInfo.carType != null) {
            setCarTypeSettingUseCase.invoke(carType)
        }
        if (carInfo.fuel != null) {
            setting.fuelType = fuelType
        }
        if (carInfo.hipass != null) {
            setting.hipass = hipass
        }
        if (carInfo.connectorList != null) {
            setting.connectorTypeList = connectorTypeList
        }
        // Car types 1, 2, 6 and bike turn truck routing off; every other type, for example
        // CarType_3, turns it on.
        if (carType in listOf(CarType.CarType_1, CarType.CarType_2, CarType.CarType_6, CarType.CarType_Bike)) {
            setting.truckRoute = false
        } else {
            setting.truckRoute = true
        }
        // The upload runs after all local writes. Cancellation is rethrown so the coroutine stops,
        // and other errors are only logged.
        try {
            uploadUserSettingsUseCase.invoke().await()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.d(e)
        }

        // The connector list is not part of this check, so a connector-only change is saved and
        // uploaded but yields null.
        if (carType != curCarType || fuelType != curFuelType || hipass != curHipass) {
            // Converts back by indexing the record enum with the settings value, for example value
            // 2 selects the third entry.
            val carType2 = CarOwnerCarInfo.CarType.entries[carType.value]
            val fuelType2 = CarOwnerCarInfo.FuelType.entries[fuelType.value]
            return DriveInfoDiffResult(
                carType = carType2,
                fuel = fuelType2,
                truckRouteOn = setting.isTruckRouteOn,
                hipass = hipass,
                connectorType = connectorTypeList.map {
                    // Connector types map back by ordinal position in each enum.
                    CarOwnerCarInfo.ConnectorType.entries[it.ordinal]
                },
                selectIndex = carInfo.selectCarIndex,
            )
        } else return null
    }
}
