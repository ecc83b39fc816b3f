package app.route2

import app.guide.model.CarFuelType
import app.guide.model.CarType

/**
 * [RouteConfiguration] 자동차 유형, 연료, 하이패스 사용 여부, 차폭, 차높이, 차 길이, 차 하중
 */
data class RouteConfiguration(
    val carType: CarType = CarType.CarType1,
    val fuelType: CarFuelType = CarFuelType.CarFuelGasoline, // CarFuelGasoline: 가솔린
    val useHipass: Boolean = false, // 하이패스 사용 여부
    val carWidth: Int = -1, // 차폭
    val carHeight: Int = -1, // 차높이
    val carLength: Int = -1, // 자동차 길이
    val carWeight: Int = -1 // 하중
) {
}
