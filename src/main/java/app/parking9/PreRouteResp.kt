package app.parking9

import com.google.gson.annotations.SerializedName as c_2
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
    @c_2("correct_end") val correctEnd: MapLocation? = null,
    @c_2("poi_detail") val poiDetail: DetailPlaceInfo? = null,
    @c_2("end_add_info") val endAddInfo: String = "",
    @c_2("openhour") val openhour: OpenHourInfo? = null,
    @c_2("place_url") val placeUrl: String = "",
    @c_2("recommend_dest") val recommendDest: RecommendDest? = null,
    @c_2("resource_list") val resourceList: List<DriveResource>? = null,
    @c_2("banner") val banner: Banner? = null,
    @c_2("ad_button") val adButton: AdButton? = null,
)
