/*
 * Holds the indoor map state as a read-only StateFlow of MapIndoor; each setter changes one part
 * through update: the whole indoor info, its floor name or parking lot id, or the parking lot
 * list.
 */
package app.map.setting

import app.navigation6.NPIndoorInfo
import app.map.MapIndoor
import app.route.segment.ParkingLot
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class IndoorMapStore {
    private val mutableState = MutableStateFlow(MapIndoor())
    val state: StateFlow<MapIndoor> = mutableState.asStateFlow()
    /**
     * 층 이름으로 설정한다.
     *
     * @param floorName 층 이름
     */
    fun setMapFloor(floorName: String) {
        // Only floorName changes; the other indoor info fields are copied from the current state.
        mutableState.update { it.copy(indoorInfo = it.indoorInfo.copy(floorName = floorName)) }
    }

    /**
     * Replaces the whole indoor info, so a floor name or parking lot id set earlier is dropped
     * unless the new value carries it.
     */
    fun setMapIndoor(indoorInfo: NPIndoorInfo) {
        mutableState.update {
            it.copy(indoorInfo = indoorInfo)
        }
    }


    /**
     * 주차장 ID로 설정한다.
     *
     * @param id 주차장 ID
     */
    fun setParkingLotId(id: Int) {
        mutableState.update { it.copy(indoorInfo = it.indoorInfo.copy(parkingLotId = id)) }
    }

    fun updateParkingLotInfos(parkingLotInfos: List<ParkingLot>) {
        mutableState.update {
            it.copy(mapParkingLotInfos = parkingLotInfos)
        }
    }
}
