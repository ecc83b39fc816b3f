package app.map.marker3

import app.car.highway.CarIconInfoOverlay

/**
 * Omitting showType (DESTINATION) requires naming the remaining arguments.
 */
data class CarIconInfo(
    val showType: CarIconInfoOverlay.CarIconInfoType = CarIconInfoOverlay.CarIconInfoType.DESTINATION,
    val address: String?,
    val roadName: String,
    val destination: String,
    val isInsuranceDrive: Boolean,
    val isGpsValid: Boolean
)
