/*
 * Home state is either Empty or a Success bundling the charge group with the point/coupon, car,
 * subsidy, station, bookmark, banner and recent-search sections.
 */
package app.checkpoint

import app.charging.ChargeGroup
import app.electro.model.ElectroMainPassBanner

sealed class HomeState {
    /**
     * Calling state() returns the Success snapshot, or null for Empty, so callers can chain with
     * ?. instead of writing a type check.
     */
    operator fun invoke(): Success? {
        return if (this is Success) {
            this
        } else {
            null
        }
    }

    data class Success(
        val group: ChargeGroup,
        val pointAndCoupon: PointAndCoupon,
        val registerCar: RegisterCar,
        val checkCarSubsidy: CheckCarSubsidy,
        val checkHomeStation: CheckHomeStation,
        val homeAndWorkBookmark: HomeAndWorkBookmark,
        val mainEventBanner: MainEventBanner,
        val saveMoneyInfo: SaveMoneyInfo,
        val whyKakaoTBanner: WhyKakaoTBanner,
        val mainBookmark: MainBookmark,
        val mainRecentSearchStation: MainRecentSearchStation,
        val passBanner: ElectroMainPassBanner
    ) : HomeState()

    object Empty : HomeState()
}
