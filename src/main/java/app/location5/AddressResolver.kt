package app.location5

import android.net.Uri
import app.common3.NaviEngine
import app.deeplink2.NavigateScheme
import app.geo.NPCoordKatec
import app.navigation.model.NPGeocode
import app.route2.NppPoi
import com.brisavik.navi.home.util.toNPPoi

// [경위] 역지오코딩(좌표 → 주소)을 담당하는 서비스 클래스입니다.
class AddressResolver(
    private val sdkRepository: NaviEngine
) {
    // [경위] 좌표에 대한 지오코드 정보를 비동기로 조회합니다.
    suspend fun getGeocode(
        pos: NPCoordKatec,
        uiThread: Boolean = false
    ): Result<NPGeocode?> = runCatching {
        sdkRepository.reverseGeocode(pos, uiThread)
    }

    // [경위] 좌표에서 주소 문자열을 생성하여 반환합니다. 주소 정보가 없으면 기본 주소를 반환합니다.
    suspend fun getString(
        pos: NPCoordKatec,
        uiThread: Boolean = false
    ): Result<String> = runCatching {
        val geoCode = sdkRepository.reverseGeocode(pos, uiThread)
        // A missing or empty geocode still succeeds, with DEFAULT_ADDRESS. Only a thrown lookup
        // error becomes a failed Result.
        if (geoCode == null || geoCode.isEmpty()) {
            DEFAULT_ADDRESS
        } else {
            "${geoCode.sido} ${geoCode.sigungu} ${geoCode.dong}"
        }
    }

    // [경위] 경로 스킴 URI의 목적지를 POI로 변환합니다. 목적지가 없으면 null을 반환합니다.
    suspend operator fun invoke(schemeUri: Uri): Result<NppPoi?> = runCatching {
        NavigateScheme.createFormUri(schemeUri)?.destination?.toNPPoi()
    }

    companion object {
        const val DEFAULT_ADDRESS = "주소 확인 불가"
    }
}
