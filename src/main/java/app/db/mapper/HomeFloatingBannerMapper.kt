package app.db.mapper

import app.home2.MapFloatingBanner
import com.brisavik.navi.data.source.local.db.entity.HomeFloatingBannerEntity

/**
 * The stored row of a home floating banner: the fields the skip check needs.
 */
object HomeFloatingBannerMapper {
    fun toEntity(banner: MapFloatingBanner): HomeFloatingBannerEntity =
        HomeFloatingBannerEntity(
            id = banner.id,
            contents = banner.contents,
            keyImgLandingUrl = banner.keyImgLandingUrl,
            skipAble = banner.skipAble
        )
}
