/*
 * Loads the user's cars from the vehicle API, as raw responses or mapped models, and tracks the
 * selected car through an index kept in local preferences.
 */
package app.repository

import app.carowner.mapper.toCarOwnerCarInfo
import app.carservice.vertical.CarOwnerCarInfo
import app.data.api.LocalPreferences
import app.network.api.VehicleApi
import api.response.CarResp
import kotlinx.coroutines.rx2.await

class CarInfoRepository(
    private val carOwnerService: VehicleApi,
    private val prefRepository: LocalPreferences
) {
    suspend fun fetchCarInfoRows(): List<CarResp> = doSafe(emptyList<CarResp>()) {
        carOwnerService.cars().await()
    }

    /**
     * A null result from doSafe becomes an empty list.
     */
    suspend fun fetchCarInfos(): List<CarOwnerCarInfo> = doSafe {
        carOwnerService.cars().await().map(CarResp::toCarOwnerCarInfo)
    } ?: emptyList()

    fun fetchCurrentCarIndex(): Int = prefRepository.selectCarIndex.get()

    suspend fun fetchCurrentCarInfo(): CarOwnerCarInfo? {
        val carInfos = fetchCarInfos()
        if (carInfos.isEmpty()) return null
        var index = fetchCurrentCarIndex()
        // Example: with two cars and a stored index of 2, the first car is returned and 0 is
        // saved, so later index reads match the list.
        if (carInfos.size <= index) {
            // 기존 위치 불가 => 0번째로 이동
            index = 0
            updateCurrentCarIndex(0)
        }
        return carInfos[index]
    }

    /**
     * Same index fallback as fetchCurrentCarInfo, but it returns the raw response rows and makes
     * its own API call.
     */
    suspend fun fetchCurrentCarInfoRow(): CarResp? {
        val carInfos = fetchCarInfoRows()
        if (carInfos.isEmpty()) return null
        var index = fetchCurrentCarIndex()
        if (carInfos.size <= index) {
            // 기존 위치 불가 => 0번째로 이동
            index = 0
            updateCurrentCarIndex(0)
        }
        return carInfos[index]
    }

    fun updateCurrentCarIndex(index: Int) {
        prefRepository.selectCarIndex.set(index)
    }
}
