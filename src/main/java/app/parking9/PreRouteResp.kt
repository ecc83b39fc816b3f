package app.parking9

import app.model5.AdButton
import app.model5.Banner
import app.model5.DetailPlaceInfo
import app.model5.DriveResource
import app.model5.MapLocation
import app.model5.OpenHourInfo
import app.model5.RecommendDest

/**
 * @property correctEnd
 * 바른 목적지 정보 설정
 *
 * @property poiDetail
 * 추가 정보 설정
 *
 * @property endAddInfo
 * 목적지 추가 정보
 *
 * @property openhour
 * 운영 시간 정보 설정
 *
 * @property placeUrl
 * 장소 링크 설정
 *
 * @property recommendDest
 * 추천 목적지 정보 설정
 *
 * @property resourceList
 * 리소스 정보 설정
 *
 * @property banner
 * 배너 정보 설정
 *
 * @property adButton
 * 광고 버튼 설정
 */
data class PreRouteResp(
    @fj.c_2("correct_end") val correctEnd: MapLocation? = null,
    @fj.c_2("poi_detail") val poiDetail: DetailPlaceInfo? = null,
    @fj.c_2("end_add_info") val endAddInfo: String = "",
    @fj.c_2("openhour") val openhour: OpenHourInfo? = null,
    @fj.c_2("place_url") val placeUrl: String = "",
    @fj.c_2("recommend_dest") val recommendDest: RecommendDest? = null,
    @fj.c_2("resource_list") val resourceList: List<DriveResource>? = null,
    @fj.c_2("banner") val banner: Banner? = null,
    @fj.c_2("ad_button") val adButton: AdButton? = null,
)
