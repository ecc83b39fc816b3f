package app.car3

/**
 * Each value is a distinct power of two, so options can be OR'ed into one Int. For example, Fare
 * with MotorWay is 12.
 */
enum class RouteAvoidOption(val value: Int){
 KNRouteAvoidOption_None(0),           //! 선택한 회피 옵션 없음
 KNRouteAvoidOption_RoadEvent(1),      //! 사고,공사,규제 구간 회피
 KNRouteAvoidOption_Farries(2),        //! 여객선 회피
 KNRouteAvoidOption_Fare(4),           //! 유료도로 회피
 KNRouteAvoidOption_MotorWay(8),       //! 고속도로 회피
 KNRouteAvoidOption_UTurn(16),         //! 유턴 회피
 KNRouteAvoidOption_SZone(32),         //! 파출소 회피 (특정구간 경로 안내 제거)
 KNRouteAvoidOption_Opposite(64)       //! 반대차선 선호 (경로에 반대차선이 있으면 선호)
}
