/*
 * Enumerates alert kinds by the raw integer codes the factory functions dispatch on. The values
 * fall into bands with gaps between them. When a factory's lookup finds no entry for a number, it
 * falls back to TrafficAccidentPos.
 */
package app.safety2

/**
 * Each value is the integer that the factories compare against, found by a linear search over
 * values().
 */
enum class SafetyCode(val value: Int) {
    // caution - single
    KNSafetyCode_TrafficAccidentPos(0), KNSafetyCode_SharpTurnSection(1), KNSafetyCode_FallingRocksArea(2), KNSafetyCode_FogArea(
        3
    ),
    KNSafetyCode_FallingCaution(4), KNSafetyCode_SlippingRoad(5), KNSafetyCode_Hump(6),

    // caution - section
    KNSafetyCode_RailroadCrossing(10), KNSafetyCode_ChildrenProtectionZone(11), KNSafetyCode_RoadNarrows(
        12
    ),
    KNSafetyCode_SteepDownhillSection(13), KNSafetyCode_AnimalsAppearingCaution(14), KNSafetyCode_RestArea(
        15
    ),
    KNSafetyCode_DrowsyDrivingAccidentPos(16), KNSafetyCode_UphillSection(17), KNSafetyCode_CautionSignals(
        18
    ),

    // caution - dynamic
    KNSafetyCode_OneTollingGate(20), KNSafetyCode_CarAccidentPos(21), KNSafetyCode_PedestrianAccidentPos(
        22
    ),
    /**
     * Values 25 to 27 and 30 have no entry, so they map to the fallback code and are rejected by
     * every factory.
     */
    KNSafetyCode_ChildrenAccidentPos(23), KNSafetyCode_FrozenRoad(24),

    // caution - special
    KNSafetyCode_HeightLimitPos(28), KNSafetyCode_WeightLimitPos(29), KNSafetyCode_FogAreaLive(31),
    KNSafetyCode_FrozenRoadLive(32),

    // camera
    KNSafetyCode_ViolationCamera(80), KNSafetyCode_MovableSpeedViolationCamera(81), KNSafetyCode_SpeedViolationCamera(
        82
    ),
    KNSafetyCode_TrafficCollectionCamera(83), KNSafetyCode_BuslaneViolationCamera(84), KNSafetyCode_OverloadViolationCamera(
        85
    ),
    KNSafetyCode_SignalAndSpeedViolationCamera(86), KNSafetyCode_ParkingViolationCamera(87), KNSafetyCode_CargoViolationCamera(
        88
    ),
    KNSafetyCode_BuslaneAndSpeedViolationCamera(89), KNSafetyCode_SignalViolationCamera(90), KNSafetyCode_LaneAndSpeedViolationCamera(
        91
    ),
    KNSafetyCode_SpeedViolationSectionInCamera(92), KNSafetyCode_SpeedViolationSectionOutCamera(93), KNSafetyCode_ShoulderLaneViolationCamera(
        94
    ),
    /**
     * 96 lies between the two camera ranges of the factories, so only safetyWithRouteSafety
     * accepts it, building a SectionSafety; the other factories return null for it.
     */
    KNSafetyCode_CutInViolationCamera(95), KNSafetyCode_SpeedViolationSection(96), KNSafetyCode_DrivingLaneViolationCamera(
        97
    ),
    KNSafetyCode_LandChangeViolationSectionInCamera(98), KNSafetyCode_LandChangeViolationSectionOutCamera(
        99
    ),
    /**
     * 100 to 103 fall inside the second camera range, 98..103, of every factory.
     */
    KNSafetyCode_BoxedSpeedViolationCamera(100),
    KNSafetyCode_SeatBeltViolationCamera(101),
    KNSafetyCode_SpeedViolationBackwardCamera(102),// 과속역주행
    KNSafetyCode_SignalAndSpeedViolationBackwardCamera(103),// 신호과속역주행

    /**
     * 692 and 693 lie outside every range, so only safetyWithRouteSafety lists them explicitly and
     * builds a CameraSafety; the other factories return null.
     */
    KNSafetyCode_SpeedViolationSectionInOnlyCamera(692),
    KNSafetyCode_SpeedViolationSectionOutOnlyCamera(693)

}
