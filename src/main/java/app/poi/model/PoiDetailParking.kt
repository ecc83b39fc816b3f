package app.poi.model

import app.geo.NPCoordKatec
import app.navigation6.NPLocation
import app.route2.Poi

/**
 * 주차장정보 - POI상세정보
 */
data class PoiDetailParking(
    override val poi: Poi, // 주차장위치

    override val guidePoi: Poi? = null, // 길안내할 목적지

    /**
     * 현재 위치로부터 이 POI까지의 거리
     */
    override val distanceFromCurrent: LocalDistance = 0,

    /**
     * 즐겨찾기 숫자
     */
    override val favoriteCount: Int = 0,

    /**
     * BeeHive ID값
     */
    override val beehiveId: String? = null,

    override val isOnRoute: Boolean = false,

    override val location: NPLocation? = null,

    override val priority: Int = 0,

    /**
     * 이 주차 포인트가 목적지에 붙어있는지 여부
     */
    val isAroundDestination: Boolean = false,

    /**
     * 목적지와 주차 포인트와의 거리
     */
    val distanceFromDestination: LocalDistance,

    /**
     * 해당 주차장의 태그(필터 정보와 동일)
     */
    val tagList: Set<PoiFilterType>,

    /**
     * 무료주차시간 정보
     *   - 무료 68분, 최초2시간+1시간, 10분무료
     */
    val parkingFreeInfo: String?,

    /**
     * 기본주차시간 (단위 : 분)
     */
    val basicDuration : Int, // 기본주차시간(분)

    /**
     * 기본주차비용
     */
    val basicPrice : Int, // 기본주차비용(원)

    /**
     * 주차 가능 수량
     */
    val availableSpace: Int,

    val walkDuration: Int, // 도보시간

    /**
     * 1시간 비용
     */
    val oneHourPrice: Int,
): PoiDetail(
) {
    /**
     * Every parking field except isAroundDestination has no default, so callers must supply all of
     * them. walkDuration has no stated unit.
     */
    companion object {
        /**
         * The sample's basic rate is 30 minutes for 1000 won. oneHourPrice 3000 is set on its own
         * and is not computed from those two values.
         */
        fun mock(): PoiDetailParking {
            // isAroundDestination stays false while distanceFromDestination is 1230. Neither field
            // is derived from the other, so they can disagree.
            return PoiDetailParking(
                poi = Poi(
                    name = "해오름 공영 주차장",
                    pos = NPCoordKatec(),
                    address = "강원도 성남시 역삼동"
                ),
                distanceFromCurrent = 450, // 현재위치와의 거리
                favoriteCount = 25,
                distanceFromDestination = 1230, // 목적지와 주차장과의 거리
                tagList = setOf(PoiFilterType.TPARKING_TICKET, PoiFilterType.LOWEST_PRICE_BY_WALK_FIRST),
                parkingFreeInfo = "커피빈 이용시 60분 무료",
                basicDuration = 30, // 기본주차시간(분)
                basicPrice = 1000, // 기본주차금액(원)
                availableSpace = 84, // 84면
                walkDuration = 230, // 도보시간
                oneHourPrice = 3000 // 1시간 주차비용
            )
        }
    }
}
