/*
 * Turns the engine's safety items (section enforcement, cameras, caution zones) into GuideSign
 * entries, either as a reactive flow or as a one-off snapshot through get(). Both paths collect
 * the current location, safety list, route safety zones and bus lane, then pass them to
 * resolveGuides. resolveGuides sorts the items by priority and maps each one to a GuideSign.
 * During route guidance with zone data, it may replace the whole list with a single caution sign.
 * The flow keeps only items flagged isOnStraightWay and reports missing inputs as a failed Result.
 */
package app.guidance

import app.common3.GuideController
import app.common3.GuideDataUpdater
import app.common3.NaviEngine
import app.guidance.model.NPBusLane as BusLane
import app.guidance.model.NPSafetyZone
import app.guide.model.NavigationPhase
import app.guide.model.SafetyCode
import app.navigation.model.GuideSign
import app.navigation6.GuideLocation
import app.navigation6.NPLocation
import app.safety.LimitedSafety
import app.safety.Safety
import app.safety.NPSafetyCaution as SafetyCaution
import app.safety.NPSafetySection as SafetySection
import app.safety2.CameraSafety
import app.safety2.SectionSafety
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class SafetyGuideProvider(
    private val guidanceRepository: GuideController,
    private val sdkRepository: NaviEngine,
    private val driveRepository: GuideDataUpdater,
) {
    /**
     * NPSafety를 GuideSign으로 변경
     */
    private fun resolveGuides(
        safetyGuide: List<Safety>,
        curLocation: NPLocation,
        routeGuide: List<NPSafetyZone>?,
        busLane: BusLane?,
    ): List<GuideSign> {
        // Sorting first puts the highest-priority item at index 0, which the caution check below
        // depends on.
        val sortedSafetyGuide = sortBySafety(safetyGuide)
        var guideSigns = handleMultiguide(sortedSafetyGuide, curLocation, busLane)

        // safety zone 이벤트 처리
        if (sdkRepository.guideState == NavigationPhase.Route && routeGuide != null) {
            // Only the first sign is inspected. If the top-ranked item produced a caution, the
            // entire list is replaced by one fixed caution sign, dropping every other sign.
            if (guideSigns.getOrNull(0)?.caution != null) {
                guideSigns = listOf(createCautionGuide())
            }
        }
        return guideSigns
    }

    /**
     * Returns -1 when the current location is null, so remainDistance can hold -1. Both callers
     * here always pass a non-null location.
     */
    private fun getDistance(currentLocation: NPLocation?, targetLocation: NPLocation): Int {
        return currentLocation?.distToLocation(targetLocation) ?: -1
    }

    // SafetyZone 가이드 추가
    private fun createCautionGuide(): GuideSign {
        // Uses the fixed code 1011 with no limit, unlike per-item cautions, which use the item's
        // code plus 1000.
        return GuideSign(caution = GuideSign.SignCaution(1011))
    }

    /**
     * 멀티 가이드 처리 (제한, 카메라, 구간)
     */
    private fun handleMultiguide(
        safetyGuide: List<Safety>,
        curLocation: NPLocation,
        busLane: BusLane?,
    ): List<GuideSign> {
        // Produces one GuideSign per item, in the same order. Each builder returns null unless the
        // item is of its type, so a field is filled only for matching items.
        return safetyGuide.map { guide ->
            GuideSign(
                caution = buildLimitGuide(guide),
                camera = buildCameraGuide(
                    currentLocation = curLocation,
                    safety = guide,
                    busLane = busLane,
                ),
                section = buildSectionGuide(
                    currentLocation = curLocation,
                    safety = guide,
                ),
            )
        }
    }

    /**
     * 카메라 가이드 생성
     */
    private fun buildCameraGuide(
        currentLocation: NPLocation,
        safety: Safety,
        busLane: BusLane?,
    ): GuideSign.SignCamera? {
        if (safety !is LimitedSafety) return null
        // When knSafety is not a CameraSafety, the cast yields null and violation falls back to
        // false.
        val cameraSafety = safety.knSafety as? CameraSafety
        // Camera codes are offset by 1000, so an item whose code value is 5 yields 1005.
        // busLaneUsable is decided from the camera code and the current bus lane.
        return GuideSign.SignCamera(
            code = safety.code.value + 1000,
            limit = safety.limit,
            violation = cameraSafety?.onViolation ?: false,
            remainDistance = getDistance(currentLocation, safety.location),
            busLaneUsable = BusLaneViolations.isBusLaneCameraViolation(
                code = safety.code,
                busLane = busLane,
            ),
        )
    }

    /**
     * 속도 제한 가이드 생성
     */
    private fun buildLimitGuide(safety: Safety): GuideSign.SignCaution? {
        if (safety !is SafetyCaution) return null
        // Caution signs use the same +1000 code offset and carry the item's limit.
        return GuideSign.SignCaution(safety.code.value + 1000, safety.limit)
    }

    /**
     * 구간 단속 가이드 생성
     */
    private fun buildSectionGuide(currentLocation: NPLocation, safety: Safety): GuideSign.SignSection? {
        if (safety !is SafetySection) return null
        // Without a SectionSafety payload, violation becomes false, and average speed and
        // remaining time become 0.
        val sectionSafety = safety.knSafety as? SectionSafety
        return GuideSign.SignSection(
            code = safety.code.value + 1000,
            limit = safety.sectionLimit,
            violation = sectionSafety?.onViolation ?: false,
            averageSpeed = sectionSafety?.sectionAvrSpeed ?: 0,
            remainTimeToCutline = sectionSafety?.remainTimeToCutline ?: 0,
            remainDistance = getDistance(currentLocation, safety.location),
        )
    }

    /**
     * 안전 정보 우선순위 계산
     */
    private fun priorityOf(safety: Safety): Int {
        // Lower numbers sort first: section 10, general camera 20, parking camera 21, traffic
        // collection camera 22, caution 30, and any other type 9999.
        return when(safety) {
            is SafetySection -> 10   // 구간 단속 최우선
            is LimitedSafety -> if (safety.code == SafetyCode.SafetyCodeParkingViolationCamera) {
                21
            }  else if (safety.code == SafetyCode.SafetyCodeTrafficCollectionCamera) {
                22
            } else {     // 일반 카메라
                20
            }
            is SafetyCaution -> 30   // 주의 구간
            else -> 9999
        }
    }

    /**
     * 우선순위별 정렬
     */
    private fun sortBySafety(safetyGuide: List<Safety>): List<Safety> {
        // sortedBy is stable, so items with equal priority keep their input order.
        return safetyGuide.sortedBy { priorityOf(it) }
    }

    /**
     * 현재 위치기반 경로 가이드 flow
     */
    fun flow(): Flow<Result<List<GuideSign>>> {
        // combine emits only after all four sources have emitted once, then again on any change.
        // The two routeGuideFlow projections are deduplicated, so route updates that leave
        // safetyZones or busLane unchanged do not re-emit from those sources.
        return combine(
            guidanceRepository.locationGuideFlow,
            guidanceRepository.safetyGuideFlow,
            guidanceRepository.routeGuideFlow.map { it?.safetyZones }.distinctUntilChanged(),
            guidanceRepository.routeGuideFlow
                .map { it?.busLane }
                .distinctUntilChanged()
        ) { currentLocation: GuideLocation, safetyGuide: List<Safety>?, cautionZones: List<NPSafetyZone>?, busLane: BusLane? ->
            runCatching {
                // runCatching turns these throws into a failed Result instead of ending the flow
                // with an exception.
                val guide = safetyGuide
                    ?.filter { it.isOnStraightWay }
                    ?:  throw IllegalArgumentException("SafetyGuide is null")

                // A GuideLocation without a location is also reported as a failed Result.
                val location = currentLocation.location ?:
                    throw IllegalArgumentException("currentLocation is null")

                resolveGuides(guide, location, cautionZones, busLane)
            }
        }
    }

    /**
     * Reads the engine's current values once instead of observing them.
     */
    fun get(): List<GuideSign> {
        // 현재 위치
        val curLocation = sdkRepository.locationGuide?.location ?: return emptyList()
        // A null safety list is treated as empty, and an empty list returns early.
        var safetyGuide = sdkRepository.safetyGuide ?: emptyList()
        if (safetyGuide.isEmpty()) return emptyList()

        // 경로 안내 정보
        val routeGuide = sdkRepository.routeGuide

        // 경로가 있으면 case 다름
        return resolveGuides(safetyGuide, curLocation, routeGuide?.safetyZones, routeGuide?.busLane)
    }
}
