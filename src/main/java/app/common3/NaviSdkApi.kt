package app.common3

import app.parking9.CoordinateSystem
import app.parking9.PoiPlace
import app.parking9.SearchByKeywordResp
import app.parking9.VerticalPoiMappedLocalPois
import app.poi.model.AdviceDestination
import app.poi.model.CctvUrl
import app.poi.model.Location2
import app.poi.model.OpenHour
import app.poi.model.PoiCctv
import app.route7.AdviceDestinationReq

/**
 * 네비게이션 SDK에서 제공하는 API
 * */
interface NaviSdkApi {

    /**
     * 캐시 데이터 클리어
     * */
    fun clearCachedData()

    /**
     * 추천 목적지 조회
     * */
    suspend fun getAdviceDestination(req: AdviceDestinationReq): AdviceDestination?

    /**
     * 좌표로 장소 조회
     * */
    suspend fun getLocation(x: Double, y: Double, coordSystem: CoordinateSystem = CoordinateSystem.KTM): Location2?

    /**
     * 영업시간 조회
     * */
    suspend fun getOpenHour(confirmIds: List<String>, travelTime: Int?): OpenHour?

    /**
     * 확인 ID 목록으로 POI 정보 조회
     * */
    suspend fun placeConfirmIds(confirmIds: List<String>, openhour: Boolean = false, fromCache: Boolean = true): List<PoiPlace>?

    /**
     * 카테고리 검색
     * */
    suspend fun placeCategory(
        category: String,
        filter: String = "",
        pageNo: String = "1",
        pageSize: String = "20",
        radiusFilter: String? = null,
        rectFilter: String? = null,
        ref: String = "navi_app",
        sort: String = "POPULAR",
        hasWalk: Boolean = false,
        x: String,
        y: String
    ): List<PoiPlace>?

    /**
     * 키워드 검색
     * */
    suspend fun placeSearchByKeyword(keyword: String, cidx: Int? = null, radiusFilter: String? = null, rectFilter: String? = null, sort: String = "POPULAR", pageNo: Int? = 1, pageSize: Int? = 30, ref: String = "navi_app", x: Int, y: Int): SearchByKeywordResp?

    /**
     * 버티컬 POI Zoom In
     * */
    suspend fun verticalPoi(coordSystem: CoordinateSystem, verticalCode: String, verticalPoiId: Int): VerticalPoiMappedLocalPois?

    // region POI CCTV
    /**
     * CCTV 리스트
     * */
    suspend fun poiCCTVList(): List<PoiCctv>?

    /**
     * CCTV 플레이어 URL 조회
     * */
    suspend fun poiCCTVPlayerUrl(cctvId: String, version: String): CctvUrl?

    /**
     * POI CCTV 정보 갱신
     * */
    suspend fun updatePoiCCTV()

    // endregion

}
