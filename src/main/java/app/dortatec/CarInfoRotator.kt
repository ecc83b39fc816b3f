/*
 * Cycles a car icon's label through insurance drive, address, road and destination, advancing one
 * step per call and skipping any whose data is missing. The cursor persists between calls on one
 * instance, so each result depends on the previous calls. When GPS is invalid, the cursor is reset
 * so that an active insurance drive alternates with the invalid-GPS label.
 */
package app.dortatec

import app.car.highway.CarIconInfoOverlay.CarIconInfoType
import app.map.marker3.CarIconInfo

internal class CarInfoRotator() {
    /**
     * -1 means nothing has been shown yet, so the next nextIndex call yields 0, which is
     * INSURANCE_DRIVE.
     */
    private var index = -1

    private fun resetIndex() {
        index = -1
    }

    private val infoTypes = listOf(
        CarIconInfoType.INSURANCE_DRIVE,
        CarIconInfoType.ADDRESS,
        CarIconInfoType.ROAD,
        CarIconInfoType.DESTINATION
    )

    /**
     * Wraps from 3 back to 0, so successive calls give 0, 1, 2, 3, 0.
     */
    private fun nextIndex(): Int {        // index 를 순환 하고 다음 인덱스를 return
        index += 1
        if (index > infoTypes.lastIndex)
            index = 0
        return index
    }

    fun getNextInfo(carIconInfo: CarIconInfo): CarIconInfoType {

        // 유효한 정보가 없으면 invalid gps
        if (!carIconInfo.isGpsValid) {
            // nextIndex runs before the && check, so the cursor moves even when insurance drive is
            // off. With insurance drive on, calls alternate: -1 to 0 returns INSURANCE_DRIVE, then
            // 0 to 1 resets to -1 and returns INVALID_GPS, and so on.
            return if (nextIndex() == 0 && carIconInfo.isInsuranceDrive) {
                CarIconInfoType.INSURANCE_DRIVE
            } else {
                resetIndex()
                CarIconInfoType.INVALID_GPS
            }
        }

        // One pass over all four types finds any type that has data. For example, after
        // INSURANCE_DRIVE with no address, the next call skips ADDRESS and returns ROAD.
        repeat(infoTypes.size) {
            if (carIconInfo.address.isNullOrEmpty() && carIconInfo.roadName.isEmpty() && carIconInfo.destination.isEmpty() && !carIconInfo.isInsuranceDrive)
                return CarIconInfoType.EMPTY

            val targetInfoType = infoTypes[nextIndex()]

            when(targetInfoType) {
                CarIconInfoType.ADDRESS -> {
                    if(!carIconInfo.address.isNullOrEmpty())
                        return targetInfoType
                }
                CarIconInfoType.ROAD -> {
                    if(carIconInfo.roadName.isNotEmpty())
                        return targetInfoType
                }
                CarIconInfoType.DESTINATION -> {
                    if(carIconInfo.destination.isNotEmpty())
                        return targetInfoType
                }
                CarIconInfoType.INSURANCE_DRIVE -> {
                    if(carIconInfo.isInsuranceDrive)
                        return targetInfoType
                }
                else -> {}
            }
        }

        return CarIconInfoType.EMPTY
    }
}
