/*
 * Builds a RouteConfiguration from navigation settings and lets a caller override car type, height
 * and weight. Fuel type and hipass always come from settings. Height and weight follow the same
 * fallback rule in the two private resolvers, and invoke calls each resolver once.
 */
package app.drive.usecase

import app.guide.model.CarFuelType
import app.guide.model.CarType
import app.navi.settings2.NaviSettingRepository
import app.route2.RouteConfiguration

class CarConfigProvider(
    private val naviSettingRepository: NaviSettingRepository
) {
    /**
     * A non-null external value wins. Otherwise the truck height setting applies only when truck
     * routing is on, so a null value with truck routing off gives -1.
     */
    private fun resolveCarHeight(externalCarHeight: Int?): Int = externalCarHeight ?: run {
        if (naviSettingRepository.isTruckRouteOn) {
            naviSettingRepository.sdkTruckHeight
        } else {
            -1
        }
    }

    private fun resolveCarWeight(externalCarWeight: Int?): Int = externalCarWeight ?: run {
        if (naviSettingRepository.isTruckRouteOn) {
            naviSettingRepository.sdkTruckWeight
        } else {
            -1
        }
    }

    operator fun invoke(
        externalCarType: CarType? = null,
        externalCarHeight: Int? = null,
        externalCarWeight: Int? = null
    ): RouteConfiguration = RouteConfiguration(
        carType = externalCarType ?: CarType.from(naviSettingRepository.carType.value),
        fuelType = CarFuelType.convertSettingToFuelType(naviSettingRepository.fuelType.value),
        useHipass = naviSettingRepository.hipass,
        carHeight = resolveCarHeight(externalCarHeight),
        carWeight = resolveCarWeight(externalCarWeight)
    )

    companion object {
    }
}
