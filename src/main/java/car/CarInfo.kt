package car

import app.carservice.vertical.CarOwnerCarInfo

/**
 * A car of the signed-in user as the verticals see it (mapped from navi.car.NaviCarInfo).
 */
data class CarInfo(
    val id: String,
    val name: String,
    val subName: String?,
    val number: String,
    val manufacturerName: String?,
    val isCarNumberExist: Boolean,
    val fuelType: FuelType?,
    val connectorList: List<String>?,
    val stationOperatorList: List<String>?,
    val identityVerified: Boolean,
) {
    enum class FuelType {
        GASOLINE,
        DIESEL,
        LPG,
        ELECTRONIC,
        PREMIUM_GASOLINE;

        companion object {
            /** Reads the same fuel labels as the car-owner car info; an unknown label gives null. */
            fun parse(fuelTypeString: String?): FuelType? =
                CarOwnerCarInfo.FuelType.parse(fuelTypeString)?.let { valueOf(it.name) }
        }
    }
}
