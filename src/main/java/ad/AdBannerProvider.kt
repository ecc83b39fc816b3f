/*
 * Fetches the banner for one placement type from the ad API and converts the matching response
 * section into an AdBannerItem. The request sends the type's serverCode, and the when picks the
 * single response field for that type. A null response, a missing section or an unmapped type all
 * yield null.
 */
package ad

import android.graphics.Color
import api.response.NaviBannerResp
import app.jalvizo.AdBannerService
import app.jalvizo.model.AdBannerItem
import app.jalvizo.model.AdBannerType
import app.network.api.AdApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class AdBannerProvider : AdBannerService, KoinComponent {
    private val bannerApi: AdApi by inject()

    // 배경색이 없거나 잘못된 값이면 기본색(#E9EBEF)을 사용
    private fun NaviBannerResp.BannerResp.toBannerItem(type: AdBannerType): AdBannerItem {
        return AdBannerItem(
            id = id,
            launchScheme = url,
            bannerUrl = imageUrl,
            bgColor = try {
                // A null bgColor skips parsing and uses the default directly; a string parseColor
                // rejects throws and falls to the catch.
                Color.parseColor(bgColor ?: "#E9EBEF")
            } catch (e: Exception) {
                Color.parseColor("#E9EBEF")
            },
            type = type,
        )
    }


    override suspend fun getJalviZoBanner(type: AdBannerType): AdBannerItem? {
        // A null API response returns null before any type mapping.
        val res = bannerApi.getJalviZoBanner(type.serverCode) ?: return null
        return when (type) {
            // Each listed type reads exactly one response field, so a response lacking that field
            // gives null even if other sections exist.
            AdBannerType.HOME_CONFIG -> res.homeBottom?.toBannerItem(type)
            AdBannerType.MORE_CONFIG -> res.moreBottom?.toBannerItem(type)
            AdBannerType.CAR_SETTING_CONFIG -> res.moreVehicleSetting?.toBannerItem(type)
            AdBannerType.MAP_SETTING_CONFIG -> res.moreMapDownloadSetting?.toBannerItem(type)
            AdBannerType.ROUTE_SETTING_CONFIG -> res.moreRouteSetting?.toBannerItem(type)
            AdBannerType.SEARCH_RESULT_CONFIG -> res.searchResultSetting?.toBannerItem(type)
            AdBannerType.DRIVE_END_CONFIG -> res.driveEndSetting?.toBannerItem(type)
            else -> null
        }
    }
}
