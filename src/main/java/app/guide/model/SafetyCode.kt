/*
 * Safety and enforcement alert kinds, each tied to a distinct integer code; the positive codes
 * come in bands with gaps, and a separate negative band follows.
 */
package app.guide.model

/**
 * Because codes are sparse, ordinal and value part ways from SafetyCodeRailroadCrossing on
 * (ordinal 7, value 10), so any conversion has to match on value.
 */
enum class SafetyCode(val value: Int) {
    SafetyCodeTrafficAccidentPos(0),
    SafetyCodeSharpTurnSection(1),
    SafetyCodeFallingRocksArea(2),
    SafetyCodeFogArea(3),
    SafetyCodeFallingCaution(4),
    SafetyCodeSlippingRoad(5),
    SafetyCodeHump(6),
    /**
     * Codes 7–9 are unassigned, and 19, 25–27 and 30 are also skipped before the live entries at
     * 31 and 32.
     */
    SafetyCodeRailroadCrossing(10),
    SafetyCodeChildrenProtectionZone(11),
    SafetyCodeRoadNarrows(12),
    SafetyCodeSteepDownhillSection(13),
    SafetyCodeAnimalsAppearingCaution(14),
    SafetyCodeRestArea(15),
    SafetyCodeDrowsyDrivingAccidentPos(16),
    SafetyCodeUphillSection(17),
    SafetyCodeCautionSignals(18),
    SafetyCodeOneTollingGate(20),
    SafetyCodeCarAccidentPos(21),
    SafetyCodePedestrianAccidentPos(22),
    SafetyCodeChildrenAccidentPos(23),
    SafetyCodeFrozenRoad(24),
    SafetyCodeHeightLimitPos(28),
    SafetyCodeWeightLimitPos(29),
    SafetyCodeFogAreaLive(31),
    SafetyCodeFrozenAreaLive(32),
    /**
     * The camera codes form an unbroken run from 80 through 103.
     */
    SafetyCodeViolationCamera(80),
    SafetyCodeMovableSpeedViolationCamera(81),
    SafetyCodeSpeedViolationCamera(82),
    SafetyCodeTrafficCollectionCamera(83),
    SafetyCodeBuslaneViolationCamera(84),
    SafetyCodeOverloadViolationCamera(85),
    SafetyCodeSignalAndSpeedViolationCamera(86),
    SafetyCodeParkingViolationCamera(87),
    SafetyCodeCargoViolationCamera(88),
    SafetyCodeBuslaneAndSpeedViolationCamera(89),
    SafetyCodeSignalViolationCamera(90),
    SafetyCodeLaneAndSpeedViolationCamera(91),
    SafetyCodeSpeedViolationSectionInCamera(92),
    SafetyCodeSpeedViolationSectionOutCamera(93),
    SafetyCodeShoulderLaneViolationCamera(94),
    SafetyCodeCutInViolationCamera(95),
    SafetyCodeSpeedViolationSection(96),
    SafetyCodeDrivingLaneViolationCamera(97),
    SafetyCodeLandChangeViolationSectionInCamera(98),
    SafetyCodeLandChangeViolationSectionOutCamera(99),
    SafetyCodeBoxedSpeedViolationCamera(100),
    SafetyCodeSeatBeltViolationCamera(101),
    SafetyCodeSpeedVioloationBackwardCamera(102),
    SafetyCodeSignalAndSpeedViolationBackwardCamera(103),
    /**
     * These two stand far apart from the 80–103 run, so anything sized by the largest code has to
     * reach 693.
     */
    SafetyCodeSpeedViolationSectionInOnlyCamera(692),
    SafetyCodeSpeedViolationSectionOutOnlyCamera(693),
    /**
     * Signs that show a limit over the image (read by the sign screens). No incoming code is known
     * for them, so their values are negative and no value lookup ever yields them.
     */
    SafetyCodeSpeedLimitPrimary(-1),
    /**
     * Negative codes step down by one from -1 to -12, so none can collide with a positive code.
     */
    SafetyCodeSpeedLimitSecondary(-2),
    SafetyCodeSpeedLimitTertiary(-3),
    SafetyCodeSpeedLimitQuartiary(-4),
    SafetyCodeSpeedLimitQuinary(-5),
    SafetyCodeSpeedLimitSenary(-6),
    SafetyCodeSpeedLimitSeptenary(-7),
    /**
     * From -8 on, the negative band holds area and school-zone kinds rather than limit signs.
     */
    SafetyCodeSafeArea(-8),
    SafetyCodeSchoolZone(-9),
    SafetyCodeSchoolZoneTime(-10),
    SafetyCodeSchoolZoneSpecial(-11),
    SafetyCodeSchoolZoneTimeSpecial(-12)
}
