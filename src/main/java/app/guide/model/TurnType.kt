package app.guide.model

/**
 * Maneuver codes for turn-by-turn guidance, with lookups from an integer code. The codes are
 * neither contiguous nor in declared order. Start (100), Goal (101), Via (1000), SndViaPoint (103)
 * and the 10000-range entries sit apart from the maneuver codes. CrossRoad, TG and HIPASS (50, 51,
 * 53) are declared after JoinAfterBranch (86).
 */
enum class TurnType(val value: Int) {
    Start(100),
    Goal(101),
    Via(1000),
    Straight(0),
    LeftTurn(1),
    RightTurn(2),
    UTurn(3),
    LeftDirection(5),
    RightDirection(6),
    OutHighway(7),
    LeftOutHighway(8),
    RightOutHighway(9),
    InHighway(10),
    LeftInHighway(11),
    RightInHighway(12),
    OverPath(14),
    UnderPath(15),
    OverPathSide(16),
    UnderPathSide(17),
    /**
     * Direction1 to Direction12 use codes 18 to 29. The rotary set uses 30 to 41 and the
     * roundabout set 70 to 81, each numbered in the same order.
     */
    Direction1(18),
    Direction2(19),
    Direction3(20),
    Direction4(21),
    Direction5(22),
    Direction6(23),
    Direction7(24),
    Direction8(25),
    Direction9(26),
    Direction10(27),
    Direction11(28),
    Direction12(29),
    RotaryDirection1(30),
    RotaryDirection2(31),
    RotaryDirection3(32),
    RotaryDirection4(33),
    RotaryDirection5(34),
    RotaryDirection6(35),
    RotaryDirection7(36),
    RotaryDirection8(37),
    RotaryDirection9(38),
    RotaryDirection10(39),
    RotaryDirection11(40),
    RotaryDirection12(41),
    OutCityway(42),
    LeftOutCityway(43),
    RightOutCityway(44),
    InCityway(45),
    LeftInCityway(46),
    RightInCityway(47),
    ChangeLeftHighway(48),
    ChangeRightHighway(49),
    InFerry(61),
    OutFerry(62),
    RoundaboutDirection1(70),
    RoundaboutDirection2(71),
    RoundaboutDirection3(72),
    RoundaboutDirection4(73),
    RoundaboutDirection5(74),
    RoundaboutDirection6(75),
    RoundaboutDirection7(76),
    RoundaboutDirection8(77),
    RoundaboutDirection9(78),
    RoundaboutDirection10(79),
    RoundaboutDirection11(80),
    RoundaboutDirection12(81),
    LeftStraight(82),
    RightStraight(83),
    Tollgate(84),
    NonstopTollgate(85),
    JoinAfterBranch(86),
    CrossRoad(50),
    TG(51),
    HIPASS(53),
    SndViaPoint(103),
    StraightToNext(10001),
    RouteChangePos(10003);

    companion object {
        /**
         * Unknown codes fall back to Straight (0), such as 4 or 13, which no constant uses. So
         * here an unknown code can't be told apart from a real straight maneuver.
         */
        fun from(value: Int): TurnType =
            values().firstOrNull { it.value == value } ?: Straight

        /**
         * Returns null instead of Straight, for callers that must detect an unknown code.
         */
        fun fromOrNull(value: Int): TurnType? =
            values().firstOrNull { it.value == value }
    }
}
