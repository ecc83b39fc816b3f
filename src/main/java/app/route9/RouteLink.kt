package app.route9

/**
 * One road link on the route. Traffic, naming, lane and polygon-index fields can be updated only
 * from inside this module; identity and road attributes are fixed at construction.
 */
final class RouteLink(
    val linkId: Long,
    val trafficLinkId: Long,
    val roadType: Byte,
    val linkType: Byte,
    val facilityType: Byte,         // 시설물 표시 플래그
    val nodeType: Byte,            // 교차로, 분기점 등 도로링크 종료점 분류.
    val extNodeType: Byte,
    val nearSa: Boolean,            // 서비스존 부근 길안내 정보 표출 여부
    val linkChar: Byte,
    val median: Boolean,           // 중앙분리대 유무
    val laneCnt: Byte,             // 차선 갯수
    val oneWay: Boolean,            // 일방통행 도로 여부
    aTravelTime: Int,          // 링크 통행시간
    aTrafficSt: Byte,                     // 도로링크 실시간교통 속도 등급
    aTrafficSpd: Short,
    aNodeName: RouteName?,      // 교차로명
    val roadName: RouteName?,
    val roadNumber: RouteName?,
    val facilityName: RouteName?,
    aLanes: List<LaneInfo>?,         // 차선정보
    aDirNames: List<RouteName>?,     // 방면명칭
    aStartPolyIdx: Int,      // 도로링크 길안내 폴리곤 시작위치
    aEndPolyIdx: Int,        // 도로링크 길안내 폴리곤 종료위치
    aFlowSection: Boolean = false,
) {
    /**
     * Each mutable property starts from its constructor argument and can be reassigned only from
     * this module.
     */
    var travelTime: Int = aTravelTime
        internal set
    var trafficSt: Byte = aTrafficSt
        internal set
    var trafficSpd: Short = aTrafficSpd
        internal set
    var nodeName: RouteName? = aNodeName
        internal set
    var lanes: List<LaneInfo>? = aLanes
        internal set
    var dirNames: List<RouteName>? = aDirNames
        internal set
    var startPolyIdx: Int = aStartPolyIdx
        internal set
    var endPolyIdx: Int = aEndPolyIdx
        internal set
    var flowSection: Boolean = aFlowSection
        internal set

    /**
     * Returns null when dirNames is null and an empty list when it is empty. The order of dirNames
     * is kept.
     */
    fun nameStringArr(): List<String>? {
        return dirNames?.map { it.nameString }
    }
}
