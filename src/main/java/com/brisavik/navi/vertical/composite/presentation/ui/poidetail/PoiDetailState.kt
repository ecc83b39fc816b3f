package com.brisavik.navi.vertical.composite.presentation.ui.poidetail

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.domain.CompositePoiBrataVio
import app.parking10.ParkingState
import app.poi.tabs.PoiTabList
import app.product.CompositeProduct
import app.product.ProductState
import parking.CompositePoiParkingInfo
import summary.CompositePoiSummary
import ui.state2.CompositePoiSellingButtonInfo
import ui.state2.CouponState
import valet.CompositePoiValetInfo

/** Height of the section tab strip; a tab scroll stops the section just under it. */
val compositePoiTabHeight: Dp = 48.dp

/**
 * What the place-detail screen shows: nothing yet, a loading spinner, or the loaded sections.
 */
sealed class PoiDetailState {
    object Initial : PoiDetailState()

    object Loading : PoiDetailState()

    /**
     * The loaded place: its summary, tabs and products, the vertical sections it has (parking,
     * valet, EV charging), the selling button, the coupon banner and the parking-lot prediction.
     */
    data class ContentState(
        val poiRef: PoiRef,
        val poiSummary: CompositePoiSummary,
        val tabList: PoiTabList,
        val products: ProductState,
        val parkingInfo: CompositePoiParkingInfo? = null,
        val valetInfo: CompositePoiValetInfo? = null,
        val brataVio: CompositePoiBrataVio? = null,
        val sellingButtonInfo: CompositePoiSellingButtonInfo,
        val couponBannerInfo: CouponState = CouponState.Hidden,
        val predictState: ParkingState? = null,
    ) : PoiDetailState()

    /** The place this content was loaded for. */
    data class PoiRef(val id: Id) {
        data class Id(val value: String)
    }
}

/** How a product is bought: on the web purchase page, or through the app's own purchase flow. */
sealed class ProductPurchaseAction {
    abstract val products: List<CompositeProduct>
    abstract val selectedProduct: CompositeProduct

    data class WebPurchaseAction(
        override val products: List<CompositeProduct>,
        override val selectedProduct: CompositeProduct,
    ) : ProductPurchaseAction()

    data class NormalPurchaseAction(
        override val products: List<CompositeProduct>,
        override val selectedProduct: CompositeProduct,
    ) : ProductPurchaseAction()
}

/**
 * One-off events of the place-detail view model, for the activity and the screen to act on.
 */
sealed class PoiDetailEvent {
    object NotNearby : PoiDetailEvent()

    object MainEvent : PoiDetailEvent()

    data class OpenUrl(val url: String) : PoiDetailEvent()

    data class PoiSummaryOpened(val poiSummary: CompositePoiSummary) : PoiDetailEvent()

    data class PoiSummaryUpdated(val poiSummary: CompositePoiSummary) : PoiDetailEvent()

    data class PoiSummaryLoaded(val poiSummary: CompositePoiSummary) : PoiDetailEvent()

    data class TabSelectedEvent(val index: Int, val tabHeight: Dp) : PoiDetailEvent()

    data class ShowSelectionPopup(
        val poiSummary: String,
        val poiName: String,
        val popupMessage: List<String>,
        val toggleIndex: Int,
        val toggleOff: Boolean,
        val onUpdatePopupNoMoreListener: () -> Unit,
        val onSelectionListener: () -> Unit,
    ) : PoiDetailEvent()

    data class ExchangeElectroReviewDialogEvent(
        val stationId: Int,
        val stationName: String,
        val lastId: Int,
    ) : PoiDetailEvent()

    data class ProductPurchaseModalEvent(
        val action: ProductPurchaseAction,
        val index: Int,
        val placeId: String?,
        val productState: ProductState,
    ) : PoiDetailEvent()

    data class ElectroPostReportEvent(
        val poiId: String,
        val stationId: Int,
        val stationName: String,
        val chargerResponse: Any?,
    ) : PoiDetailEvent()

    data class ElectroPostReviewDialogEvent(
        val poiRef: PoiDetailState.PoiRef,
        val stationId: Int,
        val stationName: String,
    ) : PoiDetailEvent()
}

/**
 * The events the detail screen itself handles (scrolling to a tab, its dialogs and the pages it
 * opens); they travel on the same flow as the other [PoiDetailEvent]s.
 */
sealed class CompositePoiDetailEvent : PoiDetailEvent() {
    data class ScrollToTab(val tabIndex: Int) : CompositePoiDetailEvent()

    object ShowApiErrorDialog : CompositePoiDetailEvent()

    data class ShowParkingPassDialog(
        val title: String,
        val message: String,
        val buttonText: String,
        val onConfirm: () -> Unit,
        val onDismiss: (Boolean) -> Unit,
    ) : CompositePoiDetailEvent()

    data class ShowParkingDiscountDialog(
        val title: String,
        val message: String,
        val discounts: List<String>,
        val selectedIndex: Int,
        val isRegistered: Boolean,
        val onConfirm: () -> Unit,
        val onDismiss: (Boolean) -> Unit,
    ) : CompositePoiDetailEvent()

    data class ShowParkingPassRegisterPage(val poiSummary: CompositePoiSummary) : CompositePoiDetailEvent()

    object ShowParkingLotPredictBottomSheet : CompositePoiDetailEvent()

    object ShowCarAddScreen : CompositePoiDetailEvent()

    data class ShowRouteResult(val poiSummary: CompositePoiSummary) : CompositePoiDetailEvent()

    data class ShowWebView(val url: String) : CompositePoiDetailEvent()

    object ShowToastElectroReportUnavailable : CompositePoiDetailEvent()
}
