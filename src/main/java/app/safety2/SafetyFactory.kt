/*
 * Three factory functions turn different raw alert records into Safety objects. Each one builds a
 * Location2 and maps the integer code to a SafetyCode, falling back to TrafficAccidentPos. It then
 * dispatches on the raw integer, not the mapped code, to choose CautionSafety, CameraSafety or,
 * for routes only, SectionSafety. The caution and camera bands are the same in all three
 * functions, and any integer outside them yields null.
 */
package app.safety2

import app.link.SafetyCameraAlert
import app.location4.Location2
import app.route.restriction.CameraSafetyData
import app.route.restriction.CautionSafetyData
import app.route.restriction.SafetyBase
import app.route9.Route
import app.route9.SpeedLimitPoint

/**
 * 네트워크 링크 안전 정보를 입력 받아 해당 Safety를 생성하여 반환해주기
 * like java static
 * @param aNetworkLinkSafety 네트워크 링크 안전 정보
 * @return 생성한 세이프티 객체, 해당하지 않는 코드이면 null
 */
fun safetyWithNetworkLinkSafety(aNetworkLinkSafety: SafetyCameraAlert): Safety? {
    // The location is built without a route and with -1 for both index arguments.
    val location =
        Location2(aNetworkLinkSafety.pos, null, aNetworkLinkSafety.section.to, -1, -1)
    val type = aNetworkLinkSafety.type
    // Type 7 has no entry and maps to TrafficAccidentPos, yet still yields a CautionSafety because
    // the first range reaches 7; type 96 maps to SpeedViolationSection but is rejected below.
    val code =
        SafetyCode.values().find { it.value == aNetworkLinkSafety.type }
            ?: SafetyCode.KNSafetyCode_TrafficAccidentPos
    // The lane field is passed on as the limit, so a negative lane would make a CameraSafety
    // variable-limit.
    val limit = aNetworkLinkSafety.lane
    // ViolationCamera (80) is listed with the caution codes and so becomes a CautionSafety, while
    // 81..95 and 98..103 become cameras.
    when (type) {
        SafetyCode.KNSafetyCode_HeightLimitPos.value,
        SafetyCode.KNSafetyCode_WeightLimitPos.value,
        SafetyCode.KNSafetyCode_FogAreaLive.value,
        SafetyCode.KNSafetyCode_FrozenRoadLive.value,
        in SafetyCode.KNSafetyCode_TrafficAccidentPos.value..7,
        in SafetyCode.KNSafetyCode_RailroadCrossing.value..SafetyCode.KNSafetyCode_RestArea.value,
        in SafetyCode.KNSafetyCode_OneTollingGate.value..SafetyCode.KNSafetyCode_FrozenRoad.value,
        SafetyCode.KNSafetyCode_ViolationCamera.value
        -> return CautionSafety(location, code, limit)
        in SafetyCode.KNSafetyCode_MovableSpeedViolationCamera.value..SafetyCode.KNSafetyCode_CutInViolationCamera.value,
        in SafetyCode.KNSafetyCode_LandChangeViolationSectionInCamera.value..SafetyCode.KNSafetyCode_SignalAndSpeedViolationBackwardCamera.value
        -> return CameraSafety(location, code, limit)
        else -> return null
    }
}

/**
 * 경로 탐색시 안전 정보를 입력 받아 해당 Safety를 생성하여 반환해주기
 * like java static
 * @param aRouteSafety 안전 정보
 * @param aRoute 경로 정보
 * @return 생성한 세이프티 객체
 */
fun safetyWithRouteSafety(
    aRouteSafety: SpeedLimitPoint,
    aRoute: Route,
    aInDistFromS: Int
): Safety? {
    // Unlike the network variant, this location carries the route and the link and polyline
    // indices.
    val location = Location2(
        aRouteSafety.pos,
        aRoute,
        aRouteSafety.section.to,
        aRouteSafety.linkIdx,
        aRouteSafety.polyIdx
    )
    val type = aRouteSafety.code.toInt()
    val code = SafetyCode.values().find { it.value == type } ?: SafetyCode.KNSafetyCode_TrafficAccidentPos
    val limit = aRouteSafety.limit()
    when (type) {
        SafetyCode.KNSafetyCode_HeightLimitPos.value,
        SafetyCode.KNSafetyCode_WeightLimitPos.value,
        SafetyCode.KNSafetyCode_FogAreaLive.value,
        SafetyCode.KNSafetyCode_FrozenRoadLive.value,
        in SafetyCode.KNSafetyCode_TrafficAccidentPos.value..7,
        in SafetyCode.KNSafetyCode_RailroadCrossing.value..SafetyCode.KNSafetyCode_RestArea.value,
        in SafetyCode.KNSafetyCode_OneTollingGate.value..SafetyCode.KNSafetyCode_FrozenRoad.value,
        SafetyCode.KNSafetyCode_ViolationCamera.value
        -> return CautionSafety(location, code, limit.toInt())
        // 692 and 693 are accepted as cameras only in this function.
        SafetyCode.KNSafetyCode_SpeedViolationSectionInOnlyCamera.value,
        SafetyCode.KNSafetyCode_SpeedViolationSectionOutOnlyCamera.value,
        in SafetyCode.KNSafetyCode_MovableSpeedViolationCamera.value..SafetyCode.KNSafetyCode_CutInViolationCamera.value,
        in SafetyCode.KNSafetyCode_LandChangeViolationSectionInCamera.value..SafetyCode.KNSafetyCode_SignalAndSpeedViolationBackwardCamera.value
        -> return CameraSafety(location, code, limit.toInt())
        // 96 becomes a SectionSafety whose entry distance, aInDistFromS, seeds its average-speed
        // and out-time calculations.
        SafetyCode.KNSafetyCode_SpeedViolationSection.value ->
            return SectionSafety(location, code, limit.toInt(), aInDistFromS)
        else -> return null
    }
}

/**
 * 안전속성 정보를 입력 받아 해당 Safety를 생성하여 반환해주기
 * like java static
 * @param aSafetyData 안전속성 정보
 * @return 생성한 세이프티 객체
 */
fun safetyWithSafetyData(aSafetyData: SafetyBase): Safety? {
    // Only the position is kept; the route is null and the other arguments are -1.
    val location = Location2(aSafetyData.pos.pos, null, -1, -1, -1)
    val type = aSafetyData.kind
    val code = SafetyCode.values().find { it.value == type } ?: SafetyCode.KNSafetyCode_TrafficAccidentPos
    when (type) {
        SafetyCode.KNSafetyCode_HeightLimitPos.value,
        SafetyCode.KNSafetyCode_WeightLimitPos.value,
        SafetyCode.KNSafetyCode_FogAreaLive.value,
        SafetyCode.KNSafetyCode_FrozenRoadLive.value,
        in SafetyCode.KNSafetyCode_TrafficAccidentPos.value..7,
        in SafetyCode.KNSafetyCode_RailroadCrossing.value..SafetyCode.KNSafetyCode_RestArea.value,
        in SafetyCode.KNSafetyCode_OneTollingGate.value..SafetyCode.KNSafetyCode_FrozenRoad.value,
        SafetyCode.KNSafetyCode_ViolationCamera.value
        -> {
            // The limit is read only when dataType() is 5, which guards the cast to
            // CautionSafetyData; any other data type gives 0.
            val limit = if (aSafetyData.dataType() == 5) (aSafetyData as CautionSafetyData).limit else 0
            return CautionSafety(location, code, limit)
        }
        in SafetyCode.KNSafetyCode_MovableSpeedViolationCamera.value..SafetyCode.KNSafetyCode_CutInViolationCamera.value,
        in SafetyCode.KNSafetyCode_LandChangeViolationSectionInCamera.value..SafetyCode.KNSafetyCode_SignalAndSpeedViolationBackwardCamera.value
        -> {
            // A camera speed limit is read only when dataType() is 3; otherwise it is 0, which
            // makes any positive speed a violation.
            val speedLimit = if (aSafetyData.dataType() == 3) (aSafetyData as CameraSafetyData).speedLimit else 0
            return CameraSafety(location, code, speedLimit)
        }
        else -> return null
    }
}
