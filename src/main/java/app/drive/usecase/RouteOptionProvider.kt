/*
 * Chooses the route option for a new route. External users get the recommended priority with no
 * avoidance, and everyone else gets an option picked from the car type setting.
 */
package app.drive.usecase

import app.guide.model.RouteAvoidType
import app.guide.model.RoutePriority
import app.lab.CarType
import app.navi.settings2.NaviSettingRepository
import app.route2.RouteOption2

class RouteOptionProvider(
    private val naviSettingRepository: NaviSettingRepository
) {
    operator fun invoke(isExternalUser: Boolean = false) = if (isExternalUser) {
        RouteOption2(RoutePriority.RoutePriorityRecommend, setOf(RouteAvoidType.RouteAvoidNone))
    } else {
        // Every branch keeps the recommended priority. Only the avoid set differs: the bike type
        // gets motorway avoidance.
        if (naviSettingRepository.carType == CarType.CarType_Bike) RouteOption2(
            RoutePriority.RoutePriorityRecommend,
            setOf(RouteAvoidType.RouteAvoidMotorWay)
        )
        else RouteOption2(RoutePriority.RoutePriorityRecommend, setOf(RouteAvoidType.RouteAvoidNone))
    }

}
