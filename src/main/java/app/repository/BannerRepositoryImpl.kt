/*
 * Fetches advertising banners from AdApi and turns the responses into domain banners through
 * BannerMapper and HomeMapper. Floating banners catch failures and yield null, while the home top
 * and in-use notice banners let any exception from the call or the mapper reach the caller.
 */
package app.repository

import android.graphics.Point
import app.carowner.mapper.BannerMapper
import app.carowner.mapper.HomeMapper
import app.carservice.vertical.CarServiceType
import app.data.HomeTopBanner
import app.data.api.BannerRepository
import app.home2.MapFloatingBanner
import app.home2.MoreInUseNoticeBanner
import app.network.api.AdApi
import timber.log.Timber

internal class BannerRepositoryImpl(private val adService: AdApi) : BannerRepository {

    override suspend fun floatingBanners(
        point: Point,
        isDriveIndoorOn: Boolean,
    ): List<MapFloatingBanner>? {
        // The request and the mapping are guarded separately; a failed request returns null at
        // once, so the mapping below only ever runs on a response.
        val response = try {
            adService.mapFloatingBanners(point.x, point.y, isDriveIndoorOn)
        } catch (e: Exception) {
            Timber.e(e, "floatingBanners api error")
            return null
        }
        // If any single item fails to map, the whole list becomes null rather than that item being
        // skipped.
        return try {
            response
                .map { data -> BannerMapper.toDomainModel(data) }
        } catch (e: Exception) {
            Timber.e(e, "floatingBanners api error")
            null
        }
    }

    /**
     * Has no try block, so a failing request or mapping throws to the caller.
     */
    override suspend fun getHomeTobBanner(katecX: Int, katecY: Int, isDriveIndoorOn: Boolean): HomeTopBanner =
        HomeMapper.toDomainModel(adService.getHomeBanner(katecX, katecY, isDriveIndoorOn))

    override suspend fun getMoreInUseNoticeBanner(isAllBanner: Boolean): MoreInUseNoticeBanner {
        // The same five card type codes are sent in this fixed order on every call, whatever
        // isAllBanner is.
        val cardTypes =
            listOf(
                CarServiceType.PARKING.code, /* 주차 */
                CarServiceType.CAR_ELECTRO.code, /* 카 일렉트로 */
                CarServiceType.CAR_WASH.code, /* 세차 */
                CarServiceType.CAR_INSPECTION.code, /* 검차 */
                CarServiceType.VALET.code,
            )
        return HomeMapper.toDomainModel(adService.getMoreInUseNoticeBanner(cardTypes, isAllBanner))
    }
}
