/*
 * Translates integer maneuver codes, compared against RgCode values, into fixed integers: a
 * roundabout angle, an image index and a maneuver type value. The three functions are independent
 * lookups with no shared state, and each returns the result of the first listed code that matches.
 * A Rotary and a Roundabout code with the same number get the same result in all three functions,
 * so the pair should be edited together. Unlisted codes give -1 for the angle. For the other two
 * functions, unlisted codes are split at KNRGCode_Via into a fixed value above and -1 or 0 below.
 */
package app.jalvalin

import app.car3.RgCode
import app.logging2.AppLogger

/**
 * Holds only stateless functions; the object just scopes their names.
 */
object ManeuverCodeMapper {

fun getManeuverRoundaboutAngle(maneuverCode: Int): Int {
    // Only the 24 rotary and roundabout codes give an angle, and every other code gives -1. The
    // angle is 180 - 30 × n modulo 360, with 0 written as 360: direction 1 gives 150, 5 gives 30,
    // 6 gives 360, 7 gives 330 and 12 gives 180.
    return when (maneuverCode) {
        RgCode.KNRGCode_RotaryDirection_1.value,
        RgCode.KNRGCode_RoundaboutDirection_1.value -> 150
        RgCode.KNRGCode_RotaryDirection_2.value,
        RgCode.KNRGCode_RoundaboutDirection_2.value -> 120
        RgCode.KNRGCode_RotaryDirection_3.value,
        RgCode.KNRGCode_RoundaboutDirection_3.value -> 90
        RgCode.KNRGCode_RotaryDirection_4.value,
        RgCode.KNRGCode_RoundaboutDirection_4.value -> 60
        RgCode.KNRGCode_RotaryDirection_5.value,
        RgCode.KNRGCode_RoundaboutDirection_5.value -> 30
        RgCode.KNRGCode_RotaryDirection_6.value,
        RgCode.KNRGCode_RoundaboutDirection_6.value -> 360
        RgCode.KNRGCode_RotaryDirection_7.value,
        RgCode.KNRGCode_RoundaboutDirection_7.value -> 330
        RgCode.KNRGCode_RotaryDirection_8.value,
        RgCode.KNRGCode_RoundaboutDirection_8.value -> 300
        RgCode.KNRGCode_RotaryDirection_9.value,
        RgCode.KNRGCode_RoundaboutDirection_9.value -> 270
        RgCode.KNRGCode_RotaryDirection_10.value,
        RgCode.KNRGCode_RoundaboutDirection_10.value -> 240
        RgCode.KNRGCode_RotaryDirection_11.value,
        RgCode.KNRGCode_RoundaboutDirection_11.value -> 210
        RgCode.KNRGCode_RotaryDirection_12.value,
        RgCode.KNRGCode_RoundaboutDirection_12.value -> 180
        else -> -1
    }
}

/**
 * RG 코드별 안내 이미지 인덱스
 */
fun getRgImgIdxWithRgCode(maneuverCode: Int): Int {
    // Each listed code maps to a fixed number with no arithmetic linking them. Plain turns share
    // an index with their clock direction, so KNRGCode_LeftTurn and KNRGCode_Direction_9 both give
    // 2.
    return when (maneuverCode) {
        RgCode.KNRGCode_Straight.value,
        RgCode.KNRGCode_Direction_12.value -> 1
        RgCode.KNRGCode_LeftTurn.value,
        RgCode.KNRGCode_Direction_9.value -> 2
        RgCode.KNRGCode_RightTurn.value,
        RgCode.KNRGCode_Direction_3.value -> 3
        RgCode.KNRGCode_Direction_10.value,
        RgCode.KNRGCode_Direction_11.value -> 4
        RgCode.KNRGCode_Direction_1.value,
        RgCode.KNRGCode_Direction_2.value -> 5
        RgCode.KNRGCode_Direction_7.value,
        RgCode.KNRGCode_Direction_8.value -> 6
        RgCode.KNRGCode_Direction_4.value,
        RgCode.KNRGCode_Direction_5.value -> 7
        RgCode.KNRGCode_UTurn.value,
        RgCode.KNRGCode_Direction_6.value -> 8

        RgCode.KNRGCode_LeftDirection.value -> 9
        RgCode.KNRGCode_RightDirection.value -> 10

        // Roundabout indices group neighbouring directions: 1 and 2 share 15, 4 and 5 share 17, 7
        // and 8 share 16, and 10 and 11 share 14, while 3, 6, 9 and 12 each get their own.
        RgCode.KNRGCode_RotaryDirection_1.value,
        RgCode.KNRGCode_RotaryDirection_2.value,
        RgCode.KNRGCode_RoundaboutDirection_1.value,
        RgCode.KNRGCode_RoundaboutDirection_2.value -> 15

        RgCode.KNRGCode_RotaryDirection_3.value,
        RgCode.KNRGCode_RoundaboutDirection_3.value -> 13

        RgCode.KNRGCode_RotaryDirection_4.value,
        RgCode.KNRGCode_RotaryDirection_5.value,
        RgCode.KNRGCode_RoundaboutDirection_4.value,
        RgCode.KNRGCode_RoundaboutDirection_5.value -> 17

        RgCode.KNRGCode_RotaryDirection_6.value,
        RgCode.KNRGCode_RoundaboutDirection_6.value -> 18

        RgCode.KNRGCode_RotaryDirection_7.value,
        RgCode.KNRGCode_RotaryDirection_8.value,
        RgCode.KNRGCode_RoundaboutDirection_7.value,
        RgCode.KNRGCode_RoundaboutDirection_8.value -> 16

        RgCode.KNRGCode_RotaryDirection_9.value,
        RgCode.KNRGCode_RoundaboutDirection_9.value -> 12

        RgCode.KNRGCode_RotaryDirection_10.value,
        RgCode.KNRGCode_RotaryDirection_11.value,
        RgCode.KNRGCode_RoundaboutDirection_10.value,
        RgCode.KNRGCode_RoundaboutDirection_11.value -> 14

        RgCode.KNRGCode_RotaryDirection_12.value,
        RgCode.KNRGCode_RoundaboutDirection_12.value -> 11


        RgCode.KNRGCode_OverPath.value -> 19 // 입체도로진입
        RgCode.KNRGCode_OverPathSide.value -> 20 // 입체도로옆길진입
        RgCode.KNRGCode_UnderPath.value -> 21 // 지하도로진입
        RgCode.KNRGCode_UnderPathSide.value -> 22 // 지하도로옆길진입

        RgCode.KNRGCode_LeftStraight.value -> 24 // 좌측방향
        RgCode.KNRGCode_RightStraight.value -> 25 // 우측방향

        RgCode.KNRGCode_JoinAfterBranch.value -> 26

        RgCode.KNRGCode_InCityway.value -> 30
        RgCode.KNRGCode_LeftInCityway.value -> 31
        RgCode.KNRGCode_RightInCityway.value -> 32
        RgCode.KNRGCode_OutCityway.value -> 33
        RgCode.KNRGCode_LeftOutCityway.value -> 34
        RgCode.KNRGCode_RightOutCityway.value -> 35

        RgCode.KNRGCode_InHighway.value -> 40
        RgCode.KNRGCode_LeftInHighway.value -> 41
        RgCode.KNRGCode_RightInHighway.value -> 42

        RgCode.KNRGCode_OutHighway.value -> 43
        RgCode.KNRGCode_LeftOutHighway.value -> 44
        RgCode.KNRGCode_RightOutHighway.value -> 45

        RgCode.KNRGCode_ChangeLeftHighway.value -> 46
        RgCode.KNRGCode_ChangeRightHighway.value -> 47

        // The two toll gate codes get separate indices here (48 and 49), while
        // getManeuverFormRgCode gives both 36.
        RgCode.KNRGCode_Tollgate.value -> 48
        RgCode.KNRGCode_NonstopTollgate.value -> 49

        // Ferry codes give 53 and 54, which leaves 52 for the catch-all branch below.
        RgCode.KNRGCode_Start.value -> 50
        RgCode.KNRGCode_Goal.value -> 51
        RgCode.KNRGCode_InFerry.value -> 53
        RgCode.KNRGCode_OutFerry.value -> 54

        else -> if (maneuverCode >= RgCode.KNRGCode_Via.value)
            52
        else
            -1
    }
}

/**
 * RG 코드에 대응하는 회전 안내 타입 값
 * 알 수 없는 코드는 0
 */
fun getManeuverFormRgCode(maneuverCode: Int): Int {
    // Branches are boolean tests checked from top to bottom, and the first true one wins. Several
    // codes collapse onto one value: KNRGCode_Straight, KNRGCode_InHighway, KNRGCode_Tollgate and
    // KNRGCode_JoinAfterBranch all give 36.
    return when {
        maneuverCode == RgCode.KNRGCode_Straight.value ||
            maneuverCode == RgCode.KNRGCode_Direction_12.value // 12시방향
        -> 36

        maneuverCode == RgCode.KNRGCode_LeftTurn.value ||
            maneuverCode == RgCode.KNRGCode_Direction_9.value // 9시방향
        -> 7

        maneuverCode == RgCode.KNRGCode_RightTurn.value ||
            maneuverCode == RgCode.KNRGCode_Direction_3.value // 3시방향
        -> 8

        maneuverCode == RgCode.KNRGCode_Direction_10.value ||
            maneuverCode == RgCode.KNRGCode_Direction_11.value // 10시 11시 방향
        -> 5

        maneuverCode == RgCode.KNRGCode_Direction_1.value ||
            maneuverCode == RgCode.KNRGCode_Direction_2.value // 1시 2시 방향
        -> 6

        maneuverCode == RgCode.KNRGCode_Direction_7.value ||
            maneuverCode == RgCode.KNRGCode_Direction_8.value // 7시 8시 방향
        -> 9

        maneuverCode == RgCode.KNRGCode_Direction_4.value ||
            maneuverCode == RgCode.KNRGCode_Direction_5.value // 4시 5시 방향
        -> 10

        maneuverCode == RgCode.KNRGCode_UTurn.value ||
            maneuverCode == RgCode.KNRGCode_Direction_6.value // 6시 방향
        -> 11

        // These two values are reused below: KNRGCode_OverPath and KNRGCode_UnderPath also give
        // 25, and both side-path codes give 26.
        maneuverCode == RgCode.KNRGCode_LeftDirection.value // 좌측입구
        -> 25

        maneuverCode == RgCode.KNRGCode_RightDirection.value // 우측입구
        -> 26

        // All twelve directions of both kinds give 35 across these branches, so this value carries
        // no direction; within this file only getManeuverRoundaboutAngle keeps it.
        maneuverCode == RgCode.KNRGCode_RotaryDirection_1.value || // 회전교차로
            maneuverCode == RgCode.KNRGCode_RotaryDirection_2.value ||
            maneuverCode == RgCode.KNRGCode_RoundaboutDirection_1.value || // 원형교차로
            maneuverCode == RgCode.KNRGCode_RoundaboutDirection_2.value
        -> 35 // 회전교차로

        maneuverCode == RgCode.KNRGCode_RotaryDirection_3.value || // 회전교차로
            maneuverCode == RgCode.KNRGCode_RoundaboutDirection_3.value // 원형교차로
        -> 35

        maneuverCode == RgCode.KNRGCode_RotaryDirection_4.value || // 회전교차로
            maneuverCode == RgCode.KNRGCode_RotaryDirection_5.value ||
            maneuverCode == RgCode.KNRGCode_RoundaboutDirection_4.value || // 원형교차로
            maneuverCode == RgCode.KNRGCode_RoundaboutDirection_5.value
        -> 35

        maneuverCode == RgCode.KNRGCode_RotaryDirection_6.value || // 회전교차로
            maneuverCode == RgCode.KNRGCode_RoundaboutDirection_6.value // 원형교차로
        -> 35

        maneuverCode == RgCode.KNRGCode_RotaryDirection_7.value || // 회전교차로
            maneuverCode == RgCode.KNRGCode_RotaryDirection_8.value ||
            maneuverCode == RgCode.KNRGCode_RoundaboutDirection_7.value || // 원형교차로
            maneuverCode == RgCode.KNRGCode_RoundaboutDirection_8.value
        -> 35

        maneuverCode == RgCode.KNRGCode_RotaryDirection_9.value || // 회전교차로
            maneuverCode == RgCode.KNRGCode_RoundaboutDirection_9.value // 원형교차로
        -> 35

        maneuverCode == RgCode.KNRGCode_RotaryDirection_10.value || // 회전교차로
            maneuverCode == RgCode.KNRGCode_RotaryDirection_11.value ||
            maneuverCode == RgCode.KNRGCode_RoundaboutDirection_10.value || // 원형교차로
            maneuverCode == RgCode.KNRGCode_RoundaboutDirection_11.value
        -> 35

        maneuverCode == RgCode.KNRGCode_RotaryDirection_12.value || // 회전교차로
            maneuverCode == RgCode.KNRGCode_RoundaboutDirection_12.value // 원형교차로
        -> 35 // 회전교차로 직진

        // Left and right straight get values, 3 and 4, that no other code in this function shares.
        maneuverCode == RgCode.KNRGCode_LeftStraight.value -> 3 // 좌측방향
        maneuverCode == RgCode.KNRGCode_RightStraight.value -> 4 // 우측방향

        maneuverCode == RgCode.KNRGCode_OverPath.value -> 25 // 입체도로진입
        maneuverCode == RgCode.KNRGCode_OverPathSide.value -> 26 // 입체도로옆길진입
        maneuverCode == RgCode.KNRGCode_UnderPath.value -> 25 // 지하도로진입
        maneuverCode == RgCode.KNRGCode_UnderPathSide.value -> 26 // 지하도로옆길진입

        maneuverCode == RgCode.KNRGCode_InCityway.value -> 36 // 도시고속도로 진입
        // City-expressway and highway codes share values pair by pair. Plain entry or exit gives
        // 36, left entry and left highway change give 15, right entry and right change give 16,
        // left exit gives 23 and right exit gives 24.
        maneuverCode == RgCode.KNRGCode_LeftInCityway.value -> 15 // 도시고속도로 좌측 진입
        maneuverCode == RgCode.KNRGCode_RightInCityway.value -> 16 // 도시고속도로 우측 진입
        maneuverCode == RgCode.KNRGCode_OutCityway.value -> 36 // 도시고속도로 진출
        maneuverCode == RgCode.KNRGCode_LeftOutCityway.value -> 23 // 도시고속도로 좌측 진출
        maneuverCode == RgCode.KNRGCode_RightOutCityway.value -> 24 // 도시고속도로 우측 진출
        maneuverCode == RgCode.KNRGCode_InHighway.value -> 36 // 고속도로 진입
        maneuverCode == RgCode.KNRGCode_LeftInHighway.value -> 15 // 고속도로 좌측 진입
        maneuverCode == RgCode.KNRGCode_RightInHighway.value -> 16 // 고속도로 우측 진입
        maneuverCode == RgCode.KNRGCode_OutHighway.value -> 36 // 고속도로 진출
        maneuverCode == RgCode.KNRGCode_LeftOutHighway.value -> 23 // 고속도로 좌측 진출
        maneuverCode == RgCode.KNRGCode_RightOutHighway.value -> 24 // 고속도로 우측 진출
        maneuverCode == RgCode.KNRGCode_ChangeLeftHighway.value -> 15 // 좌측 고속도로 변경
        maneuverCode == RgCode.KNRGCode_ChangeRightHighway.value -> 16 // 우측 고속도로 변경
        maneuverCode == RgCode.KNRGCode_InFerry.value -> 37 // 페리 승선
        // KNRGCode_OutFerry returns 0, the same value as an unknown code, but without the report
        // made in the last branch.
        maneuverCode == RgCode.KNRGCode_OutFerry.value -> 0 // 페리 하선

        maneuverCode == RgCode.KNRGCode_Tollgate.value -> 36 // 톨게이트
        maneuverCode == RgCode.KNRGCode_NonstopTollgate.value -> 36 // 무정차 톨게이트

        // Start gives 1 and the goal gives 39, which is also the value for every unlisted code at
        // or above KNRGCode_Via.
        maneuverCode == RgCode.KNRGCode_Start.value -> 1 // 출발지
        maneuverCode == RgCode.KNRGCode_Goal.value -> 39 // 목적지

        maneuverCode == RgCode.KNRGCode_JoinAfterBranch.value -> 36 // 분기후 합류

        else -> {
            // Because this check comes last, listed codes above KNRGCode_Via keep their own
            // values. The early return skips both the report and the 0 below.
            if (maneuverCode >= RgCode.KNRGCode_Via.value) {
                return 39
            } else {
                // Only codes below KNRGCode_Via that match no branch are reported, once per call,
                // before 0 is returned.
                AppLogger.report("Unknown ManeuverCode [$maneuverCode] !!!!")
            }

            0
        }
    }
}
}
