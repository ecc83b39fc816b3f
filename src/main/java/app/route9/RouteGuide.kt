/*
 * Describes one guidance point on a route: the link being passed, a guidance code, optional
 * junction view, service area, toll and rest-area details, and interchange and junction flags. All
 * the logic is in construction, where the init block normalizes the guidance code. Listed codes
 * are kept, while the nonstop tollgate code and unlisted codes below Via become Direction_12.
 * Other unlisted codes pass through unchanged. The link, code and direction-name type can still be
 * reassigned from inside the module afterwards, while the other values stay fixed.
 */
package app.route9

import app.car3.DirNameType
import app.car3.RgCode

/**
 * Only aLink, aRgCode and aDirNameType feed mutable properties. The nullable extras are plain vals
 * that callers pass as null when that kind of detail does not apply to this point.
 */
final class RouteGuide (
    aLink: RouteLink,            // 지나가는 링크
    aRgCode: Short,              // 길안내 코드
    val jcView: JunctionViewInfo?,  // 분기 뷰 정보. null 일 수 있다.
    val sa: ServiceAreaFacilities?, // 길안내 SA 정보. null 일 수 있다.
    val tg: TollInfo?,              // 톨게이트 정보. null 일 수 있다.
    val isIC: Boolean,              // IC 노드 정보.
    val isJC: Boolean,              // JC 노드 정보.
    val ra: RestAreaInfo?,         // 화장실 정보.
    aDirNameType: DirNameType = DirNameType.KNDirNameType_DirName,
) {
    /**
     * Public to read, but only code in the same module can replace the link after construction.
     */
    var link: RouteLink = aLink
        internal set
    /**
     * After construction this holds the normalized code from init, so it can differ from the
     * aRgCode that was passed in.
     */
    var rgCode: Short = aRgCode
        internal set
    /**
     * Defaults to KNDirNameType_DirName when the caller gives no type; like link and rgCode, it is
     * reassignable only within the module.
     */
    var dirNameType: DirNameType = aDirNameType
        internal set

    /**
     * Runs after the three property initializers above because it is declared after them, so
     * rgCode already holds aRgCode when the branches below read it.
     */
    init {
        // Every accepted code is compared as an Int against its enum value. The empty branch
        // exists so that only codes missing from this list reach the rewriting branches below.
        if (aRgCode.toInt() == RgCode.KNRGCode_Start.value ||
            aRgCode.toInt() == RgCode.KNRGCode_Goal.value ||
            aRgCode.toInt() == RgCode.KNRGCode_Via.value ||
            aRgCode.toInt() == RgCode.KNRGCode_Straight.value ||
            aRgCode.toInt() == RgCode.KNRGCode_LeftTurn.value ||
            aRgCode.toInt() == RgCode.KNRGCode_RightTurn.value ||
            aRgCode.toInt() == RgCode.KNRGCode_UTurn.value ||
            aRgCode.toInt() == RgCode.KNRGCode_LeftDirection.value ||
            aRgCode.toInt() == RgCode.KNRGCode_RightDirection.value ||
            aRgCode.toInt() == RgCode.KNRGCode_OutHighway.value ||
            aRgCode.toInt() == RgCode.KNRGCode_LeftOutHighway.value ||
            aRgCode.toInt() == RgCode.KNRGCode_RightOutHighway.value ||
            aRgCode.toInt() == RgCode.KNRGCode_InHighway.value ||
            aRgCode.toInt() == RgCode.KNRGCode_LeftInHighway.value ||
            aRgCode.toInt() == RgCode.KNRGCode_RightInHighway.value ||
            aRgCode.toInt() == RgCode.KNRGCode_OverPath.value ||
            aRgCode.toInt() == RgCode.KNRGCode_UnderPath.value ||
            aRgCode.toInt() == RgCode.KNRGCode_OverPathSide.value ||
            aRgCode.toInt() == RgCode.KNRGCode_UnderPathSide.value ||
            aRgCode.toInt() == RgCode.KNRGCode_Direction_1.value ||
            aRgCode.toInt() == RgCode.KNRGCode_Direction_2.value ||
            aRgCode.toInt() == RgCode.KNRGCode_Direction_3.value ||
            aRgCode.toInt() == RgCode.KNRGCode_Direction_4.value ||
            aRgCode.toInt() == RgCode.KNRGCode_Direction_5.value ||
            aRgCode.toInt() == RgCode.KNRGCode_Direction_6.value ||
            aRgCode.toInt() == RgCode.KNRGCode_Direction_7.value ||
            aRgCode.toInt() == RgCode.KNRGCode_Direction_8.value ||
            aRgCode.toInt() == RgCode.KNRGCode_Direction_9.value ||
            aRgCode.toInt() == RgCode.KNRGCode_Direction_10.value ||
            aRgCode.toInt() == RgCode.KNRGCode_Direction_11.value ||
            aRgCode.toInt() == RgCode.KNRGCode_Direction_12.value ||
            aRgCode.toInt() == RgCode.KNRGCode_RotaryDirection_1.value ||
            aRgCode.toInt() == RgCode.KNRGCode_RotaryDirection_2.value ||
            aRgCode.toInt() == RgCode.KNRGCode_RotaryDirection_3.value ||
            aRgCode.toInt() == RgCode.KNRGCode_RotaryDirection_4.value ||
            aRgCode.toInt() == RgCode.KNRGCode_RotaryDirection_5.value ||
            aRgCode.toInt() == RgCode.KNRGCode_RotaryDirection_6.value ||
            aRgCode.toInt() == RgCode.KNRGCode_RotaryDirection_7.value ||
            aRgCode.toInt() == RgCode.KNRGCode_RotaryDirection_8.value ||
            aRgCode.toInt() == RgCode.KNRGCode_RotaryDirection_9.value ||
            aRgCode.toInt() == RgCode.KNRGCode_RotaryDirection_10.value ||
            aRgCode.toInt() == RgCode.KNRGCode_RotaryDirection_11.value ||
            aRgCode.toInt() == RgCode.KNRGCode_RotaryDirection_12.value ||
            aRgCode.toInt() == RgCode.KNRGCode_RoundaboutDirection_1.value ||
            aRgCode.toInt() == RgCode.KNRGCode_RoundaboutDirection_2.value ||
            aRgCode.toInt() == RgCode.KNRGCode_RoundaboutDirection_3.value ||
            aRgCode.toInt() == RgCode.KNRGCode_RoundaboutDirection_4.value ||
            aRgCode.toInt() == RgCode.KNRGCode_RoundaboutDirection_5.value ||
            aRgCode.toInt() == RgCode.KNRGCode_RoundaboutDirection_6.value ||
            aRgCode.toInt() == RgCode.KNRGCode_RoundaboutDirection_7.value ||
            aRgCode.toInt() == RgCode.KNRGCode_RoundaboutDirection_8.value ||
            aRgCode.toInt() == RgCode.KNRGCode_RoundaboutDirection_9.value ||
            aRgCode.toInt() == RgCode.KNRGCode_RoundaboutDirection_10.value ||
            aRgCode.toInt() == RgCode.KNRGCode_RoundaboutDirection_11.value ||
            aRgCode.toInt() == RgCode.KNRGCode_RoundaboutDirection_12.value ||
            aRgCode.toInt() == RgCode.KNRGCode_InFerry.value ||
            aRgCode.toInt() == RgCode.KNRGCode_OutFerry.value ||
            aRgCode.toInt() == RgCode.KNRGCode_OutCityway.value ||
            aRgCode.toInt() == RgCode.KNRGCode_LeftOutCityway.value ||
            aRgCode.toInt() == RgCode.KNRGCode_RightOutCityway.value ||
            aRgCode.toInt() == RgCode.KNRGCode_InCityway.value ||
            aRgCode.toInt() == RgCode.KNRGCode_LeftInCityway.value ||
            aRgCode.toInt() == RgCode.KNRGCode_RightInCityway.value ||
            aRgCode.toInt() == RgCode.KNRGCode_ChangeLeftHighway.value ||
            aRgCode.toInt() == RgCode.KNRGCode_ChangeRightHighway.value ||
            aRgCode.toInt() == RgCode.KNRGCode_LeftStraight.value ||
            aRgCode.toInt() == RgCode.KNRGCode_RightStraight.value ||
            aRgCode.toInt() == RgCode.KNRGCode_Tollgate.value ||
            aRgCode.toInt() == RgCode.KNRGCode_JoinAfterBranch.value ||
            aRgCode.toInt() == RgCode.KNRGCode_IndoorEnterance.value ||
            aRgCode.toInt() == RgCode.KNRGCode_IndoorExit.value ||
            aRgCode.toInt() == RgCode.KNRGCode_IndoorToUpFloor.value ||
            aRgCode.toInt() == RgCode.KNRGCode_IndoorToDownFloor.value ||
            aRgCode.toInt() == RgCode.KNRGCode_IndoorToAdjacentParkingLot.value ||
            aRgCode.toInt() == RgCode.KNRGCode_IndoorFromAdjacentParkingLot.value) {
            // 알려진 길안내 코드는 그대로 둔다.
        } else if (aRgCode.toInt() == RgCode.KNRGCode_NonstopTollgate.value) {
            // The nonstop tollgate code is never kept. It is always replaced by Direction_12,
            // narrowed to Short to match the field type.
            rgCode = RgCode.KNRGCode_Direction_12.value.toShort()
        } else {
            // Any code not listed and not the nonstop tollgate is compared numerically with Via.
            // Codes below Via are rewritten, while codes at or above it stay exactly as given.
            if (rgCode < RgCode.KNRGCode_Via.value.toShort()){
                // The same fallback as the nonstop tollgate case, so low unknown codes look like
                // Direction_12 to readers.
                rgCode = RgCode.KNRGCode_Direction_12.value.toShort()
            }
        }
    }
}
