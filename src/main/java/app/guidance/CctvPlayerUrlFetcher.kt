package app.guidance

import app.common3.NaviSdkApi
import app.navi.settings2.NaviSettingRepository
import app.poi.model.CctvUrl
import kotlin.coroutines.cancellation.CancellationException

class CctvPlayerUrlFetcher(private val poiRepository: NaviSdkApi, private val settingRepository: NaviSettingRepository) {
    suspend operator fun invoke(cctvId: String): CctvUrl?{
        // Any failure other than cancellation, from the setting read or the request, yields null instead of propagating.
        return try {
            val cctvVer = settingRepository.getCCTVVer() ?: "only"
            poiRepository.poiCCTVPlayerUrl(cctvId, cctvVer)
        }catch (e: CancellationException) {
            throw e
        }catch (e: Exception) {
            null
        }
    }
}
