/*
 * Declares three suspend banner lookups: floating banners at a Point, a top banner at integer
 * coordinates, and an in-use notice banner. All three results are nullable, and the first two also
 * take the indoor-drive flag.
 */
package app.data.api

import android.graphics.Point
import app.data.HomeTopBanner
import app.home2.MapFloatingBanner
import app.home2.MoreInUseNoticeBanner

interface BannerRepository {
    /**
     * 플로팅 배너 조회
     */
    suspend fun floatingBanners(
        point: Point,
        isDriveIndoorOn: Boolean,
    ): List<MapFloatingBanner>?

    /**
     * 상단 배너 조회
     */
    suspend fun getHomeTobBanner(
        katecX: Int,
        katecY: Int,
        isDriveIndoorOn: Boolean
    ): HomeTopBanner?

    /**
     * 사용 중 공지 배너 조회
     */
    suspend fun getMoreInUseNoticeBanner(isAllBanner: Boolean = false): MoreInUseNoticeBanner?
}
