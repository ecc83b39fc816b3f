/*
 * Turns the guidance location, safety and route streams into a stream of display sign items.
 * invoke combines four flows: the location and safety flows directly, and the safety zones and bus
 * lane derived from the route flow by the wrapper flows. On each emission it keeps straight-way
 * safeties, sorts them by priority and maps each to an item with a distance. It then substitutes a
 * safety zone item, fails, or filters the items by the truck settings. runCatching wraps every
 * outcome in a Result, so a thrown error reaches the collector as a failure value.
 */
package app.guidance

import app.common3.GuideController
import app.common3.GuideDataUpdater
import app.common3.NaviRepository
import app.guidance.model.NPBusLane as BusLane
import app.guidance.model.GuideRoute
import app.guidance.model.NPSafetyZone
import app.guide.model.NavigationPhase
import app.guide.model.SafetyCode
import app.navigation.model.GuideItem as NaviItem
import app.navigation6.NPLocation
import app.navi.settings4.NaviSettingManager
import app.safety.LimitedSafety
import app.safety.Safety
import app.safety.NPSafetyCaution as SafetyCaution
import app.safety.NPSafetySection as SafetySection
import app.safety2.CameraSafety
import app.safety2.SectionSafety
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

class GuideSignProvider(
    private val guidanceRepository: GuideController,
    private val sdkRepository: NaviRepository,
    private val driveRepository: GuideDataUpdater,
    private val npSettingBridge: NaviSettingManager
) {

    /**
     * Sorts ascending by a fixed rank, so sections (10) come first, then limited safeties (20–22),
     * then cautions (30). For example, a parking violation camera (21) sorts before a caution
     * (30).
     */
    class SignPriorityComparator : Comparator<Safety> {
        override fun compare(o1: Safety, o2: Safety): Int {
            return safetyPriority(o1).compareTo(safetyPriority(o2))
        }

        /**
         * This when has no else branch, so a new Safety subtype would need a rank here before the
         * code compiles.
         */
        private fun safetyPriority(safety: Safety): Int = when (safety) {
            is SafetySection -> 10
            is LimitedSafety -> when (safety.code) {
                SafetyCode.SafetyCodeParkingViolationCamera -> 21
                SafetyCode.SafetyCodeTrafficCollectionCamera -> 22
                else -> 20
            }

            is SafetyCaution -> 30
        }
    }

    /**
     * Re-emits only the route's safety zones, or null when the route is null. collect re-collects
     * the upstream route flow each time it is called.
     */
    class SafetyZoneFlow(
        private val flow: Flow<GuideRoute?>
    ) : Flow<List<NPSafetyZone>?> {
        override suspend fun collect(collector: FlowCollector<List<NPSafetyZone>?>) {
            flow.collect(SafetyZoneCollector(collector))
        }

        class SafetyZoneCollector(
            private val collector: FlowCollector<List<NPSafetyZone>?>
        ) : FlowCollector<GuideRoute?> {
            override suspend fun emit(value: GuideRoute?) {
                collector.emit(value?.safetyZones)
            }
        }
    }

    /**
     * Re-emits only the route's bus lane, or null when the route is null, in the same way as the
     * zone flow.
     */
    class BusLaneFlow(
        private val flow: Flow<GuideRoute?>
    ) : Flow<BusLane?> {
        override suspend fun collect(collector: FlowCollector<BusLane?>) {
            flow.collect(BusLaneCollector(collector))
        }

        class BusLaneCollector(
            private val collector: FlowCollector<BusLane?>
        ) : FlowCollector<GuideRoute?> {
            override suspend fun emit(value: GuideRoute?) {
                collector.emit(value?.busLane)
            }
        }
    }


    /**
     * Height and weight limit cautions pass only when truck mode is on and the setting check on
     * the sign's limit succeeds. All other cautions and all non-caution items pass.
     */
    private fun isSignAllowed(sign: NaviItem): Boolean = if (sign is NaviItem.CautionItem) {
        when (sign.code) {
            SafetyCode.SafetyCodeHeightLimitPos -> npSettingBridge.isTruckOn && npSettingBridge
                .isSatisfiedTruckHeight(sign.limit)

            SafetyCode.SafetyCodeWeightLimitPos -> npSettingBridge.isTruckOn && npSettingBridge
                .isSatisfiedTruckWeight(sign.limit)

            else -> true
        }
    } else {
        true
    }

    private fun buildSign(location: NPLocation?, npSafety: Safety, busLane: BusLane?): NaviItem =
        when (npSafety) {
            is SafetySection ->
                buildSectionSign(location = location, npSafety = npSafety)

            is LimitedSafety ->
                buildCameraSign(
                    currentLocation = location,
                    safety = npSafety,
                    busLane = busLane
                )

            is SafetyCaution -> buildLimitSign(currentLocation = location, safety = npSafety)
        }

    /**
     * The violation flag, average speed and remaining time come only from a SectionSafety
     * knSafety. Otherwise they default to false, 0 and 0.
     */
    private fun buildSectionSign(location: NPLocation?, npSafety: SafetySection): NaviItem.SectionItem {
        val code = npSafety.code
        val targetLimit = npSafety.sectionLimit
        val knSafety = npSafety.knSafety
        val isOnViolation = (knSafety as? SectionSafety)?.onViolation ?: false
        val averageSpeed = (knSafety as? SectionSafety)?.sectionAvrSpeed ?: 0
        val remainTimPcutline = (knSafety as? SectionSafety)?.remainTimeToCutline ?: 0
        val distance = distanceTo(location, npSafety.location)
        return NaviItem.SectionItem(
            code,
            targetLimit,
            isOnViolation,
            averageSpeed,
            remainTimPcutline,
            distance
        )
    }

    /**
     * Traffic collection cameras become instruction items that carry only a distance. Other
     * limited safeties become camera items with a limit, a violation flag and a bus lane flag.
     */
    private fun buildCameraSign(
        currentLocation: NPLocation?,
        safety: LimitedSafety,
        busLane: BusLane?
    ): NaviItem = if (safety.code == SafetyCode.SafetyCodeTrafficCollectionCamera) {
        NaviItem.InstructionItem(
            code = safety.code,
            remainDistance = distanceTo(location = currentLocation, target = safety.location)
        )
    } else {
        val knSafety = safety.knSafety
        NaviItem.CameraItem(
            code = safety.code,
            limit = safety.limit,
            violation = (knSafety as? CameraSafety)?.onViolation ?: false,
            remainDistance = distanceTo(location = currentLocation, target = safety.location),
            busLaneUsable = BusLaneViolations.isBusLaneCameraViolation(code = safety.code, busLane = busLane)
        )
    }

    /**
     * Caution items carry only the code and the limit, so the current location is not read.
     */
    private fun buildLimitSign(currentLocation: NPLocation?, safety: SafetyCaution) =
        NaviItem.CautionItem(safety.code, safety.limit)

    private fun filterSigns(signs: List<NaviItem>) =
        signs.filter { isSignAllowed(it) }

    /**
     * Gives -1 when the current location is null, so items built without a fix get -1 in place of
     * a distance.
     */
    private fun distanceTo(location: NPLocation?, target: NPLocation): Int = location
        ?.distToLocation(targetLocation = target)
        ?: -1

    /**
     * sortedWith is stable, so safeties with equal rank keep the order they arrived in.
     */
    private fun sortBySafetyPriority(signList: List<Safety>): List<Safety> = signList
        .sortedWith(SignPriorityComparator())

    /**
     * routeGuideFlow is collected twice, once by each wrapper. combine emits only after all four
     * flows have emitted once, then again on every new value from any of them.
     */
    operator fun invoke(): Flow<Result<List<NaviItem>>> {
        return combine(
            guidanceRepository.locationGuideFlow,
            guidanceRepository.safetyGuideFlow,
            SafetyZoneFlow(flow = guidanceRepository.routeGuideFlow),
            BusLaneFlow(flow = guidanceRepository.routeGuideFlow)
        ) { location, actualSignList: List<Safety>?, safetyZones: List<NPSafetyZone>?, busLane: BusLane? ->
            runCatching {
                // A null safety list is treated like an empty one and goes to the zone check.
                val guideSignList = if (actualSignList != null) {
                    actualSignList
                        .filter { it.isOnStraightWay }
                        .run {
                            sortBySafetyPriority(this)
                        }
                        .map { buildSign(location.location, it, busLane) }
                } else {
                    emptyList()
                }
                // On a route inside safety zones, the zone sign replaces an empty list or one led by a caution sign
                if (sdkRepository.guideState == NavigationPhase.Route &&
                    safetyZones.isNullOrEmpty().not() &&
                    (guideSignList.isEmpty() || guideSignList[0] is NaviItem.CautionItem)
                ) {
                    // For example, in Route phase with a non-empty zone list, a list led by a
                    // caution becomes this single zone item, while a list led by a section item is
                    // kept.
                    listOf(
                        NaviItem.SafetyZoneItem(SafetyCode.SafetyCodeChildrenProtectionZone)
                    )
                } else if (guideSignList.isEmpty()) {
                    // The throw happens inside runCatching, so an empty list outside the zone case
                    // reaches the collector as Result.failure and the flow keeps running.
                    throw IllegalArgumentException("guideSignList is empty")
                } else {
                    // Filtering runs after the emptiness check, so a list holding only disallowed
                    // truck cautions ends as a successful empty list.
                    guideSignList.run {
                        filterSigns(this)
                    }
                }
            }
        }
    }
}
