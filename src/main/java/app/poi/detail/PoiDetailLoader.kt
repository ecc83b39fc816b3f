/*
 * Builds a one-item detail list for a bare coordinate. It reverse-geocodes the address and rejects
 * the unresolved marker, then makes a place from that address. The mapped detail gets its distance
 * refreshed from the current position and, when it is a default detail, the surrounding location
 * attached.
 */
package app.poi.detail

import app.common3.NaviEngine
import app.geo.NPCoordKatec
import app.location5.AddressResolver
import app.poi.model.PoiDetail
import app.poi.model.PoiDetailDefault
import app.route2.Poi

/**
 * POI 상세정보(PoiDetail) 로딩
 */
class PoiDetailLoader(
    private val reverseGeocodeUseCase: AddressResolver,
    private val getLocationUseCase: PoiLocationLoader,
    private val createPoiDetailUseCase: PoiDetailMapper,
    private val sdkRepository: NaviEngine,
    private val updatePoiDetailDistanceFromCurrentUseCase: DistanceUpdater,
) {
    /**
     * Any step that throws, including the require check, ends as a failed Result rather than an
     * exception.
     */
    suspend operator fun invoke(pos: NPCoordKatec): Result<List<PoiDetail>> = runCatching {
        // 역지오코딩으로 주소 가져오기
        val address = reverseGeocodeUseCase.getString(pos).getOrThrow()
        // 주소를 확인할 수 없으면 실패로 처리
        require(address != "주소 확인 불가")

        // POI 모델 생성
        val poi = buildPlace(pos, address)

        // Location2 정보 가져오기
        val location2 = getLocationUseCase(pos)

        createPoiDetailUseCase(poi).let { detail ->
            val currentPos = sdkRepository.locationGuide?.location?.pos
            // Without a current position, the mapped distance is kept as is.
            val gpsDetail =
                currentPos?.let { updatePoiDetailDistanceFromCurrentUseCase(detail, it) } ?: detail
            // Only PoiDetailDefault gets location2; other subtypes pass through unchanged.
            listOf(
                if (gpsDetail is PoiDetailDefault) gpsDetail.copy(around = location2) else gpsDetail
            )
        }
    }

    /**
     * Name and address are both set to the geocoded address string.
     */
    private fun buildPlace(pos: NPCoordKatec, address: String) = Poi(
        name = address,
        pos = pos,
        address = address,
    )
}
