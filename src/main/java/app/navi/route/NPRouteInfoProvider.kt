/*
 * Wraps one trip and its computed routes and exposes, per route, the locations of safety features,
 * U-turn points and road events. The first two routes are held as primary and secondary. Each
 * getter picks that route's data by RoutePriority, falls back to an empty list when the route is
 * absent, then filters by code or type and maps to locations. Route assignment runs once in init
 * and again whenever userSelectedRouteOption is set. The via lists are read from the trip on every
 * access.
 */
package app.navi.route

import app.guidance.model.RoadEvent
import app.guide.model.RouteAvoidType
import app.guide.model.SafetyCode
import app.guide.model.SafetyCode.*
import app.guide.model.SafetyZoneType
import app.guide.model.TurnType
import app.navigation6.NPLocation
import app.route2.NpRoute
import app.route2.NppPoi
import app.route2.NPTrip
import app.route2.RouteOption
import app.safety.Safety
import app.safety.NPSafetyCaution as SafetyCaution
import org.koin.core.component.KoinComponent

class NPRouteInfoProvider(
    private val npTrip: NPTrip,
    val routes: List<NpRoute>,
    @Suppress("MemberVisibilityCanBePrivate")
    val start: NppPoi,
    @Suppress("MemberVisibilityCanBePrivate")
    val goal: NppPoi
) : KoinComponent {
    /**
     * Set from routes[0] by assignRoutes, so it stays null only when routes is empty.
     */
    var primaryRoute: NpRoute? = null
        private set
    /**
     * Stays null with fewer than two routes, and then every Secondary query returns an empty list.
     */
    var secondaryRoute: NpRoute? = null
        private set
    var userSelectedRouteOption: RouteOption = RouteOption.create(
        app.guide.model.RoutePriority.RoutePriorityRecommend,
        RouteAvoidType.RouteAvoidNone.value
    )
        set(value) {
            // Routes are reassigned before the new option is stored, and assignRoutes picks them
            // by list position.
            assignRoutes(value)
            field = value
        }

    /**
     * The property initializer above does not run the custom setter, so routes are assigned here
     * before any getter can be called.
     */
    init {
        assignRoutes(
            RouteOption.create(
                app.guide.model.RoutePriority.RoutePriorityRecommend,
                RouteAvoidType.RouteAvoidNone.value
            )
        )
    }

    /**
     * Computed on each read, so it follows the trip's current progress rather than a snapshot.
     */
    val passedViaList: List<NppPoi> get() = npTrip.passedVias()
    val viaList: List<NppPoi> get() = npTrip.remainVias()

    /**
     * Keeps the order of safetyList and any duplicate entries, and matches codes by equality.
     */
    private fun filterSafetyLocations(
        safetyList: List<Safety>,
        safetyCodes: List<SafetyCode>,
    ): List<NPLocation> =
        safetyList
            .filter { safetyCodes.contains(it.code) }
            .map { it.location }


    enum class RoutePriority { Primary, Secondary }

    /**
     * A missing route yields an empty list, so callers never have to handle null.
     */
    private fun safetyListFor(routePriority: RoutePriority): List<Safety> {
        return when (routePriority) {
            RoutePriority.Primary -> primaryRoute?.safetyList()
            RoutePriority.Secondary -> secondaryRoute?.safetyList()
        } ?: emptyList()
    }

    // The first route becomes the primary one, the second the secondary one.
    private fun assignRoutes(option: RouteOption) {
        // Only indices 0 and 1 are used; for example, with three routes the third is never
        // exposed.
        routes.forEachIndexed { index, route ->
            when (index) {
                0 -> primaryRoute = route
                1 -> secondaryRoute = route
            }
        }
    }

    /**
     * Returns only the ten enforcement camera codes listed here; speed cameras are handled
     * separately by getSpeedCamList.
     */
    fun getCamList(
        routePriority: RoutePriority = RoutePriority.Primary
    ): List<NPLocation> = filterSafetyLocations(
        safetyListFor(routePriority), listOf(
            SafetyCodeBuslaneViolationCamera,
            SafetyCodeOverloadViolationCamera,
            SafetyCodeCargoViolationCamera,
            SafetyCodeBuslaneAndSpeedViolationCamera,
            SafetyCodeSignalViolationCamera,
            SafetyCodeLaneAndSpeedViolationCamera,
            SafetyCodeShoulderLaneViolationCamera,
            SafetyCodeCutInViolationCamera,
            SafetyCodeLandChangeViolationSectionInCamera,
            SafetyCodeLandChangeViolationSectionOutCamera
        )
    )

    fun getHumpList(
        routePriority: RoutePriority = RoutePriority.Primary
    ): List<NPLocation> = filterSafetyLocations(
        safetyListFor(routePriority), listOf(SafetyCode.SafetyCodeHump)
    )


    fun getInfoCamList(
        routePriority: RoutePriority = RoutePriority.Primary
    ): List<NPLocation> = filterSafetyLocations(
        safetyListFor(routePriority), listOf(SafetyCodeTrafficCollectionCamera)
    )

    fun getMoveCamList(
        routePriority: RoutePriority = RoutePriority.Primary
    ): List<NPLocation> = filterSafetyLocations(
        safetyListFor(routePriority), listOf(SafetyCodeMovableSpeedViolationCamera)
    )

    /**
     * Reads the zone list rather than safetyList, and reports each school zone by its starting
     * point.
     */
    fun getSchoolZoneList(
        routePriority: RoutePriority = RoutePriority.Primary
    ): List<NPLocation> {
        val safetyZoneList = when (routePriority) {
            RoutePriority.Primary -> primaryRoute?.safetyZoneList()
            RoutePriority.Secondary -> secondaryRoute?.safetyZoneList()
        } ?: emptyList()
        return safetyZoneList
            .filter { it.type == SafetyZoneType.SafetyZoneTypeSchoolZone }
            .map { it.from }
    }

    fun getSpeedCamList(
        routePriority: RoutePriority = RoutePriority.Primary
    ): List<NPLocation> = filterSafetyLocations(
        safetyListFor(routePriority), listOf(
            SafetyCodeSpeedViolationCamera,
            SafetyCodeSignalAndSpeedViolationCamera,
            SafetyCodeSpeedViolationSectionInCamera,
            SafetyCodeSpeedViolationSectionOutCamera,
            SafetyCodeSpeedViolationSection,
            SafetyCodeBoxedSpeedViolationCamera,
            SafetyCodeSeatBeltViolationCamera,
            SafetyCodeSpeedVioloationBackwardCamera,
            SafetyCodeSignalAndSpeedViolationBackwardCamera,
            SafetyCodeSpeedViolationSectionInOnlyCamera,
            SafetyCodeSpeedViolationSectionOutOnlyCamera
        )
    )

    /**
     * The caller must pass both truck values. A limit qualifies up to 10% above the truck value;
     * for example, a height value of 40 gives a threshold of 44.0, so a limit of 44 is kept and 45
     * is dropped.
     */
    fun getTruckList(
        routePriority: RoutePriority = RoutePriority.Primary,
        truckHeightOptionValue: Int,
        truckWeightOptionValue: Int,
    ): List<NPLocation> = safetyListFor(routePriority)
        .filter {
            it.code == SafetyCodeHeightLimitPos || it.code == SafetyCodeWeightLimitPos
        }
        .filter {
            // The type check smart-casts the entry so its limit can be read; entries of any other
            // Safety type are dropped.
            it is SafetyCaution &&
                    when (it.code) {
                        SafetyCodeHeightLimitPos -> it.limit <= (truckHeightOptionValue * 1.1)
                        // A weight limit of -1 is always excluded, whatever the truck weight.
                        SafetyCodeWeightLimitPos -> it.limit != -1 && it.limit <= (truckWeightOptionValue * 1.1)
                        else -> false
                    }
        }
        .map { it.location }

    fun getUTurnsList(
        routePriority: RoutePriority = RoutePriority.Primary
    ): List<NPLocation> {
        // Reads the main direction list, keeping entries whose code is either Direction6 or UTurn.
        val directionList = when (routePriority) {
            RoutePriority.Primary -> primaryRoute?.mainDirectionList()
            RoutePriority.Secondary -> secondaryRoute?.mainDirectionList()
        } ?: emptyList()
        return directionList
            .filter { it.rgCode == TurnType.Direction6 || it.rgCode == TurnType.UTurn }
            .map { it.location }
    }

    fun getYugoEventList(
        routePriority: RoutePriority = RoutePriority.Primary
    ): List<RoadEvent> {
        // Returns the route's road events unfiltered.
        val roadEventList = when (routePriority) {
            RoutePriority.Primary -> primaryRoute?.roadEventList()
            RoutePriority.Secondary -> secondaryRoute?.roadEventList()
        } ?: emptyList()
        return roadEventList
    }

}
