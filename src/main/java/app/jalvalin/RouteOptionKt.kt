/*
 * Converts a RouteOption's priority and avoid settings into three forms: an index for the car
 * settings list, a localized option name, and a fixed tracking name. Each function tests the avoid
 * combinations before plain recommend, because recommend alone would otherwise match first.
 */
package app.jalvalin

import android.content.Context
import app.guide.model.RouteAvoidType
import app.guide.model.RoutePriority
import app.navi.res.StringRes
import app.route2.RouteOption

/**
 * Index scheme: recommend 0, time 1, recommend with fare avoidance 2, wide way 3, highway 4.
 * Recommend with school-zone avoidance, and any other priority, map to 0.
 */
fun RouteOption.toAutoRouteOptionIndex(): Int =
    when {
        priority == RoutePriority.RoutePriorityRecommend && avoid in RouteAvoidType.RouteAvoidFare -> 2
        priority == RoutePriority.RoutePriorityRecommend -> 0
        priority == RoutePriority.RoutePriorityTime -> 1
        priority == RoutePriority.RoutePriorityWideWay -> 3
        priority == RoutePriority.RoutePriorityHighWay -> 4
        else -> 0
    }

fun RouteOption.toAutoRouteOptionName(context: Context): String =
    when {
        // When avoid includes both fare and school zone, this branch wins because it is checked
        // first.
        priority == RoutePriority.RoutePriorityRecommend && avoid in RouteAvoidType.RouteAvoidFare -> context.getString(StringRes.car_settings_route_option_free)
        priority == RoutePriority.RoutePriorityRecommend && avoid in RouteAvoidType.RouteAvoidSZone -> context.getString(StringRes.car_settings_route_option_school_zone)
        priority == RoutePriority.RoutePriorityRecommend -> context.getString(StringRes.car_settings_route_option_recommend)
        priority == RoutePriority.RoutePriorityTime -> context.getString(StringRes.car_settings_route_option_minimum_time)
        priority == RoutePriority.RoutePriorityWideWay -> context.getString(StringRes.car_settings_route_option_easy)
        priority == RoutePriority.RoutePriorityHighWay -> context.getString(StringRes.car_settings_route_option_highWay)
        // Only this function names RoutePriorityPrefer; the index and tracker functions map it to
        // 0 and "" respectively.
        priority == RoutePriority.RoutePriorityPrefer -> context.getString(StringRes.car_settings_route_option_prefer)
        else -> ""
    }

/**
 * Uses the same branch order as toAutoRouteOptionName but returns fixed strings, so the result
 * does not depend on the device language.
 */
fun RouteOption.toTrackerName(): String =
    when {
        priority == RoutePriority.RoutePriorityRecommend && avoid in RouteAvoidType.RouteAvoidFare -> "무료도로우선"
        priority == RoutePriority.RoutePriorityRecommend && avoid in RouteAvoidType.RouteAvoidSZone -> "어린이안심"
        priority == RoutePriority.RoutePriorityRecommend -> "내비추천경로"
        priority == RoutePriority.RoutePriorityTime -> "최소시간"
        priority == RoutePriority.RoutePriorityWideWay -> "큰길우선"
        priority == RoutePriority.RoutePriorityHighWay -> "고속도로우선"
        else -> ""
    }
