/*
 * Numeric codes for the kinds of guidance point; Unknown is 0.
 */
package app.event

enum class AroundInfoType(val value: Int) {
    KNAroundInfoType_Unknown(0), // 알수없음
    KNAroundInfoType_OilStation(1), // 주유소
    KNAroundInfoType_CCTV(2), // 카메라
    ;
}
