/*
 * Maps a floating-banner response into its domain model, turning the string type into an enum and
 * copying the other fields unchanged.
 */
package app.carowner.mapper

import api.response.MapFloatingBannerResp
import app.home2.MapFloatingBanner

fun MapFloatingBannerResp.toDomainModel(): MapFloatingBanner {
    // Matching is exact and case-sensitive. Any unlisted string, for example "car_banner", falls
    // back to AFFORDANCE_BANNER instead of failing.
    val ty = when (type) {
        "CAR_BANNER" -> MapFloatingBanner.MapBannerType.CAR_BANNER
        "PARKING_BANNER" -> MapFloatingBanner.MapBannerType.PARKING_BANNER
        "AFFORDANCE_BANNER" -> MapFloatingBanner.MapBannerType.AFFORDANCE_BANNER
        "ELECTRIC_BANNER" -> MapFloatingBanner.MapBannerType.ELECTRIC_BANNER
        "INDOOR_BANNER" -> MapFloatingBanner.MapBannerType.INDOOR_BANNER
        "RECALL_BANNER" -> MapFloatingBanner.MapBannerType.RECALL_BANNER
        else -> MapFloatingBanner.MapBannerType.AFFORDANCE_BANNER
    }
    return MapFloatingBanner(id, contents, keyImgLandingUrl, borderColor, skipAble, ty)
}

/** The mapping above in the object form its Java-style callers use. */
object BannerMapper {
    fun toDomainModel(resp: MapFloatingBannerResp): MapFloatingBanner = resp.toDomainModel()
}
