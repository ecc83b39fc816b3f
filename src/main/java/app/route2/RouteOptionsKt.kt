/*
 * Builds the ordered lists of route options shown to the user; within each list the avoid
 * combination stays the same and the priority varies. getRouteOptionList maps an avoid set to such
 * a list, and the other functions decide which avoid set to feed it. That choice depends on bike
 * or truck mode, a scheme request, or the stored user setting. Bike and truck flags left null are
 * read from the NaviSettingRepository obtained through KoinServiceLocator. The lists are
 * positional: createForScheme falls back to the first entry, and inserts use fixed indexes, so
 * reordering a branch changes what is offered first.
 */
package app.route2

import app.guide.model.RouteAvoidType
import app.guide.model.RoutePriority
import app.guide.model.filterMainAvoid
import app.guide.model.filterSubAvoid
import app.guide.model.toAvoidSet
import app.koin.KoinServiceLocator
import app.lab.CarType
import app.navi.settings2.NaviSettingRepository

/**
 * The bike check comes first, so it wins when both flags are true; requirePreferRoute only affects
 * the car branch.
 */
fun getRecommendedRouteOptionList(
    isBike: Boolean? = null,
    isTruck: Boolean? = null,
    requirePreferRoute: Boolean = true,
): List<RouteOption2> {
    val repo = KoinServiceLocator.get(NaviSettingRepository::class.java)
    val bike = isBike ?: (repo.carType == CarType.CarType_Bike)
    val truck = isTruck ?: repo.truckRoute
    return if (bike) {
        setOf(RouteAvoidType.RouteAvoidMotorWay).getRouteOptionList()
    } else if (truck) {
        val list = setOf(RouteAvoidType.RouteAvoidNone).getRouteOptionList().toMutableList()
        // Adding at lastIndex puts the avoid-SZone option before the current last entry. For a
        // five-entry list it goes to index 4 and the old last entry moves to 5. An empty list
        // gives lastIndex -1, and add then throws.
        list.add(list.lastIndex, RouteOption2(RoutePriority.RoutePriorityRecommend, setOf(RouteAvoidType.RouteAvoidSZone)))
        list
    } else {
        val list = setOf(RouteAvoidType.RouteAvoidNone).getRouteOptionList().let {
            if (requirePreferRoute) {
                var prefer = RouteOption2(RoutePriority.RoutePriorityPrefer, setOf(RouteAvoidType.RouteAvoidNone)) // 优选
                // The Prefer option becomes the second entry; add(1) throws if the base list is
                // empty.
                it.toMutableList().apply { add(1, prefer) }
            } else it
        }
        list
    }
}

/**
 * Splits the receiver into sub avoids and main avoids, picks one avoid combination from the main
 * ones, and returns that combination under several priorities, each carrying the sub avoids too.
 */
fun Set<RouteAvoidType>.getRouteOptionList(): List<RouteOption2> {
    val subAvoids = this.filterSubAvoid()
    val mainAvoids = this.filterMainAvoid()
    // A set with no main avoids gives an empty list, which getUserSettingRouteOptionList turns
    // into null.
    if (mainAvoids.isEmpty()) return emptyList()

    // Branches run from the three-way combination down to single avoids, so a set holding several
    // is caught by its largest combination first. Only the first test in each condition reads
    // mainAvoids; the later tests check the receiver itself. Each option carries only the matched
    // combination plus the sub avoids, so main avoids outside the combination are left out.
    return if (mainAvoids.contains(RouteAvoidType.RouteAvoidFare) && contains(RouteAvoidType.RouteAvoidMotorWay) && contains(RouteAvoidType.RouteAvoidSZone)) {
        listOf(
            RouteOption2(RoutePriority.RoutePriorityRecommend, setOf(
                RouteAvoidType.RouteAvoidFare, RouteAvoidType.RouteAvoidMotorWay, RouteAvoidType.RouteAvoidSZone
            ) + subAvoids),
            RouteOption2(RoutePriority.RoutePriorityTime, setOf(
                RouteAvoidType.RouteAvoidFare, RouteAvoidType.RouteAvoidMotorWay, RouteAvoidType.RouteAvoidSZone
            ) + subAvoids),
            RouteOption2(RoutePriority.RoutePriorityWideWay, setOf(
                RouteAvoidType.RouteAvoidFare, RouteAvoidType.RouteAvoidMotorWay, RouteAvoidType.RouteAvoidSZone
            ) + subAvoids),
            RouteOption2(RoutePriority.RoutePriorityDistance, setOf(
                RouteAvoidType.RouteAvoidFare, RouteAvoidType.RouteAvoidMotorWay, RouteAvoidType.RouteAvoidSZone
            ) + subAvoids)
        )
    } else if (mainAvoids.contains(RouteAvoidType.RouteAvoidMotorWay) && contains(RouteAvoidType.RouteAvoidSZone)) {
        listOf(
            RouteOption2(RoutePriority.RoutePriorityRecommend, setOf(RouteAvoidType.RouteAvoidMotorWay, RouteAvoidType.RouteAvoidSZone) + subAvoids),
            RouteOption2(RoutePriority.RoutePriorityTime, setOf(RouteAvoidType.RouteAvoidMotorWay, RouteAvoidType.RouteAvoidSZone) + subAvoids),
            RouteOption2(RoutePriority.RoutePriorityWideWay, setOf(RouteAvoidType.RouteAvoidMotorWay, RouteAvoidType.RouteAvoidSZone) + subAvoids),
            RouteOption2(RoutePriority.RoutePriorityDistance, setOf(RouteAvoidType.RouteAvoidMotorWay, RouteAvoidType.RouteAvoidSZone) + subAvoids)
        )
    } else if (mainAvoids.contains(RouteAvoidType.RouteAvoidSZone) && contains(RouteAvoidType.RouteAvoidFare)) {
        // The fare-and-SZone list stops at WideWay with no Distance entry, giving three options
        // where the motorway combinations give four.
        listOf(
            RouteOption2(RoutePriority.RoutePriorityRecommend, setOf(
                RouteAvoidType.RouteAvoidFare, RouteAvoidType.RouteAvoidSZone
            ) + subAvoids),
            RouteOption2(RoutePriority.RoutePriorityTime, setOf(
                RouteAvoidType.RouteAvoidFare, RouteAvoidType.RouteAvoidSZone
            ) + subAvoids),
            RouteOption2(RoutePriority.RoutePriorityWideWay, setOf(
                RouteAvoidType.RouteAvoidFare, RouteAvoidType.RouteAvoidSZone
            ) + subAvoids)
        )
    } else if (mainAvoids.contains(RouteAvoidType.RouteAvoidMotorWay) && contains(RouteAvoidType.RouteAvoidFare)) {
        // Example: a set whose main avoids include MotorWay and which also contains Fare but not
        // SZone fails the three earlier tests and lands here with four options.
        listOf(
            RouteOption2(RoutePriority.RoutePriorityRecommend, setOf(RouteAvoidType.RouteAvoidMotorWay, RouteAvoidType.RouteAvoidFare) + subAvoids),
            RouteOption2(RoutePriority.RoutePriorityTime, setOf(RouteAvoidType.RouteAvoidMotorWay, RouteAvoidType.RouteAvoidFare) + subAvoids),
            RouteOption2(RoutePriority.RoutePriorityWideWay, setOf(RouteAvoidType.RouteAvoidMotorWay, RouteAvoidType.RouteAvoidFare) + subAvoids),
            RouteOption2(RoutePriority.RoutePriorityDistance, setOf(RouteAvoidType.RouteAvoidMotorWay, RouteAvoidType.RouteAvoidFare) + subAvoids),
        )
    } else if (mainAvoids.contains(RouteAvoidType.RouteAvoidSZone)) {
        // Avoiding SZone alone offers HighWay as the fourth priority instead of Distance.
        listOf(
            RouteOption2(RoutePriority.RoutePriorityRecommend, setOf(RouteAvoidType.RouteAvoidSZone) + subAvoids),
            RouteOption2(RoutePriority.RoutePriorityTime, setOf(RouteAvoidType.RouteAvoidSZone) + subAvoids),
            RouteOption2(RoutePriority.RoutePriorityWideWay, setOf(RouteAvoidType.RouteAvoidSZone) + subAvoids),
            RouteOption2(RoutePriority.RoutePriorityHighWay, setOf(RouteAvoidType.RouteAvoidSZone) + subAvoids)
        )
    } else if (mainAvoids.contains(RouteAvoidType.RouteAvoidMotorWay)) {
        listOf(
            RouteOption2(RoutePriority.RoutePriorityRecommend, setOf(RouteAvoidType.RouteAvoidMotorWay) + subAvoids),
            RouteOption2(RoutePriority.RoutePriorityTime, setOf(RouteAvoidType.RouteAvoidMotorWay) + subAvoids),
            RouteOption2(RoutePriority.RoutePriorityWideWay, setOf(RouteAvoidType.RouteAvoidMotorWay) + subAvoids),
            RouteOption2(RoutePriority.RoutePriorityDistance, setOf(RouteAvoidType.RouteAvoidMotorWay) + subAvoids),
        )
    } else if (mainAvoids.contains(RouteAvoidType.RouteAvoidFare)) {
        // Avoiding fares alone also yields only three options, ending at WideWay.
        listOf(
            RouteOption2(RoutePriority.RoutePriorityRecommend, setOf(RouteAvoidType.RouteAvoidFare) + subAvoids),
            RouteOption2(RoutePriority.RoutePriorityTime, setOf(RouteAvoidType.RouteAvoidFare) + subAvoids),
            RouteOption2(RoutePriority.RoutePriorityWideWay, setOf(RouteAvoidType.RouteAvoidFare) + subAvoids)
            )
    } else {
        // When no known main avoid is present, the list has five options. The fourth is a
        // Recommend that avoids fares, and the last is HighWay. When the truck list is built from
        // this branch, its SZone option lands just before that HighWay entry.
        listOf(
            RouteOption2(RoutePriority.RoutePriorityRecommend, setOf(RouteAvoidType.RouteAvoidNone) + subAvoids),
            RouteOption2(RoutePriority.RoutePriorityTime, setOf(RouteAvoidType.RouteAvoidNone) + subAvoids),
            RouteOption2(RoutePriority.RoutePriorityWideWay, setOf(RouteAvoidType.RouteAvoidNone) + subAvoids),
            RouteOption2(RoutePriority.RoutePriorityRecommend, setOf(RouteAvoidType.RouteAvoidFare) + subAvoids),
            RouteOption2(RoutePriority.RoutePriorityHighWay, setOf(RouteAvoidType.RouteAvoidNone) + subAvoids),
        )
    }
}

/**
 * Truck is checked before bike, and both ignore avoidSet and use the recommended list without the
 * Prefer entry. A car gets the list for only the main avoids of avoidSet, so the request's sub
 * avoids play no part.
 */
fun getSchemeRouteOptionList(avoidSet: Set<RouteAvoidType>, isBike: Boolean, isTruck: Boolean): List<RouteOption2> {
    return if (isTruck) {
        getRecommendedRouteOptionList(isBike = false, isTruck = true, requirePreferRoute = false)
    } else if (isBike) {
        getRecommendedRouteOptionList(isBike = true, isTruck = false, requirePreferRoute = false)
    } else {
        avoidSet.filterMainAvoid().getRouteOptionList()
    }
}

/**
 * Returns null instead of an empty list whenever the user's own list should not be used. That
 * covers a disabled setting with checkEnable true, nothing stored, an empty set, bike or truck
 * mode, or no options. A non-null result always has at least one entry.
 */
fun getUserSettingRouteOptionList(isBike: Boolean? = null, isTruck: Boolean? = null, checkEnable: Boolean = true): List<RouteOption2>? {
    val repo = KoinServiceLocator.get(NaviSettingRepository::class.java)
    val setting = repo.userSettingAvoids
    // setting.second acts as the enable flag; passing checkEnable = false reads the stored avoids
    // even when it is false.
    if (!setting.second && checkEnable) return null
    val set = setting.first?.toAvoidSet() ?: return null
    if (set.isEmpty()) return null
    val bike = isBike ?: (repo.carType == CarType.CarType_Bike)
    val truck = isTruck ?: repo.truckRoute
    if (bike || truck) return null
    val list = set.getRouteOptionList()
    if (list.isEmpty()) return null
    return list
}
