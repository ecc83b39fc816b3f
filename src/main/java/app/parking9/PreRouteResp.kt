package app.parking9

import com.google.gson.annotations.SerializedName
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
    @SerializedName("correct_end") val correctEnd: MapLocation? = null,
    @SerializedName("poi_detail") val poiDetail: DetailPlaceInfo? = null,
    @SerializedName("end_add_info") val endAddInfo: String = "",
    @SerializedName("openhour") val openhour: OpenHourInfo? = null,
    @SerializedName("place_url") val placeUrl: String = "",
    @SerializedName("recommend_dest") val recommendDest: RecommendDest? = null,
    @SerializedName("resource_list") val resourceList: List<DriveResource>? = null,
    @SerializedName("banner") val banner: Banner? = null,
    @SerializedName("ad_button") val adButton: AdButton? = null,
)
