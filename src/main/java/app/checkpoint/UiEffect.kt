/*
 * Defines a closed set of screen effects as a sealed hierarchy, so a when over UiEffect can be
 * exhaustive without an else branch. Effects without a payload are singleton objects, and the rest
 * carry the positions, ids, messages or callbacks their handler needs.
 */
package app.checkpoint

import app.config.server.GeoPoint
import app.config.server.KatecPoint
import app.coupon.VerticalCoupon
import app.electro.model.BrivaVik
import app.electro.model.ElectroVerifyResult
import app.electro.model.SearchFilter
import banner.BannerItems

sealed class UiEffect {
    data class AdClick(val url: String): UiEffect()
    object Dismiss: UiEffect()
    data class ClickBannerView(val isExpanded: Boolean): UiEffect()
    object Finish: UiEffect()
    data class FocusSearchLocation(val pos: GeoPoint): UiEffect()
    data class FocusStation(
        val searchResultIndex: Int, val pos: GeoPoint, val needToScroll: Boolean
    ): UiEffect()
    /**
     * A plain class, not a data class, so equality is by identity: two instances wrapping the same
     * verifyResult are not equal.
     */
    class VerifyResultReceived(
        val verifyResult: ElectroVerifyResult,
    ): UiEffect()
    class ShowError(val errorMessage: String?):
        UiEffect()
    object Reload: UiEffect()
    object Refresh: UiEffect()
    object Retry: UiEffect()
    data class MoveToRouteScreen(val katec: KatecPoint, val name: String, val address: String?): UiEffect()

    data class MoveToStationDetail(val stationId: Int): UiEffect()

    object NavigateBack: UiEffect()
    data class ShowApiError(val title: String?, val message: String? = null, val isNeedFinish: Boolean? = null):
        UiEffect()

    data class ShowCouponList(val coupons: List<VerticalCoupon>): UiEffect()
    data class ShowFilterDialog(
        val selectedCar: BrivaVik?,
        val searchFilter: SearchFilter,
    ): UiEffect()
    /**
     * Data-class equality compares these four lambdas by reference, so two popups with equal
     * contents but freshly created callbacks are not equal.
     */
    data class ShowFrontPopup(
        val contents: BannerItems,
        val clickNoMore: () -> Unit,
        val clickClose: () -> Unit,
        val clickItem: () -> Unit,
        val backPressed: () -> Unit
    ): UiEffect()
    data class ShowToast(val msg: String): UiEffect()
    object Loading: UiEffect()
}
