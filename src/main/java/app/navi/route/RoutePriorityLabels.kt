/*
 * Maps a route priority and an avoid value to a localized label from the Context's string
 * resources. typeGrid picks between a grid label set and a plain label set. checkAvoid decides
 * whether avoid flags can replace the recommended label. Both default to NaviState.isAAMode.
 * Priorities that match no branch give an empty string.
 */
package app.navi.route

import android.content.Context
import app.guide.model.RouteAvoidType.RouteAvoidFare
import app.guide.model.RouteAvoidType.RouteAvoidMotorWay
import app.guide.model.RoutePriority
import app.guide.model.RoutePriority.RoutePriorityDistance
import app.guide.model.RoutePriority.RoutePriorityHighWay
import app.guide.model.RoutePriority.RoutePriorityRecommend
import app.guide.model.RoutePriority.RoutePriorityTime
import app.guide.model.RoutePriority.RoutePriorityWideWay
import strings.AppStringIds

class RoutePriorityLabels(private val context: Context) {

    /**
     * avoid is tested through each avoid type's contains, so one value may hold several flags;
     * when fare and motorway both match, the fare label wins because its branch comes first.
     */
    fun getRouteOptionName(
        priority: RoutePriority,
        avoid: Int,
        checkAvoid: Boolean = NaviState.isAAMode,
        typeGrid: Boolean = NaviState.isAAMode,
    ): String {
        return if (typeGrid) {
            when {
                checkAvoid && priority == RoutePriorityRecommend && RouteAvoidFare.contains(avoid) -> {
                    context.getString(AppStringIds.route_priority_grid_free)
                }

                checkAvoid && priority == RoutePriorityRecommend && RouteAvoidMotorWay.contains(avoid) -> {
                    context.getString(AppStringIds.route_priority_grid_motorway)
                }

                priority == RoutePriorityRecommend -> context.getString(AppStringIds.route_priority_grid_recommend)
                priority == RoutePriorityTime -> context.getString(AppStringIds.route_priority_grid_time)
                priority == RoutePriorityWideWay -> context.getString(AppStringIds.route_priority_grid_wideway)
                // Reads NaviState.isAAMode directly instead of typeGrid, so a grid request made in
                // that mode gets the plain highway label.
                priority == RoutePriorityHighWay -> context.getString(
                    if (NaviState.isAAMode) AppStringIds.route_priority_highway else AppStringIds.route_priority_grid_highway
                )

                priority == RoutePriorityDistance -> context.getString(AppStringIds.route_priority_grid_distance)
                else -> ""
            }!!
        } else {
            when {
                // As in the grid set, avoid labels replace only the recommended priority, with
                // fare checked before motorway.
                checkAvoid && priority == RoutePriorityRecommend && RouteAvoidFare.contains(avoid) -> {
                    context.getString(AppStringIds.route_avoid_fare)
                }

                checkAvoid && priority == RoutePriorityRecommend && RouteAvoidMotorWay.contains(avoid) -> {
                    context.getString(AppStringIds.route_avoid_motorway)
                }

                priority == RoutePriorityRecommend -> context.getString(AppStringIds.route_priority_recommend)
                priority == RoutePriorityTime -> context.getString(AppStringIds.route_priority_time)
                priority == RoutePriorityWideWay -> context.getString(AppStringIds.route_priority_wideway)
                priority == RoutePriorityHighWay -> context.getString(AppStringIds.route_priority_highway)
                priority == RoutePriorityDistance -> context.getString(AppStringIds.route_priority_distance)
                else -> ""
            }!!
        }
    }

}
