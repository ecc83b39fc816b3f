package com.brisavik.navi.vertical.composite.presentation.ui.poidetail

import app.config.server.GeoPoint
import app.operating.ParkingInfo
import summary.CompositePoiSummary

/*
 * The callback objects that CompositePoiDetailContentLambda hands CompositePoiDetailRoute, one per
 * route parameter and in the route's order: each forwards its event to the activity's own action.
 */

/** onFinish */
class RegisterPlacePermanentlyCallback(private val activity: CompositePoiDetailActivity) : () -> Unit {
    override fun invoke() = activity.finish()
}

/** showFreeParkingBottomSheet */
class ChangeReturnRequestCallback(private val activity: CompositePoiDetailActivity) : () -> Unit {
    override fun invoke() = activity.showFreeParkingDialog()
}

/** showFreeParkingItemListBottomSheet */
class ChangeReturnRequestResumeCallback(private val activity: CompositePoiDetailActivity) : (List<ParkingInfo.FreeParkingItem>) -> Unit {
    override fun invoke(freeParkings: List<ParkingInfo.FreeParkingItem>) = activity.showFreeParkingList(freeParkings)
}

/** showElectroTPointInfoBottomSheet */
class SearchClickCallback(private val activity: CompositePoiDetailActivity) : () -> Unit {
    override fun invoke() = activity.showTPointDialog()
}

/** showRouteResult */
class DepartureDeselectCallback(private val activity: CompositePoiDetailActivity) : (CompositePoiSummary) -> Unit {
    override fun invoke(poiSummary: CompositePoiSummary) = activity.openRoute(poiSummary)
}

/** showApiErrorDialog */
class ArrivalDeselectCallback(private val activity: CompositePoiDetailActivity) : () -> Unit {
    override fun invoke() = activity.showApiErrorDialog()
}

/** showParkingPassDialog */
class ViaDeselectCallback(private val activity: CompositePoiDetailActivity) :
    (String, String, String, () -> Unit, (Boolean) -> Unit) -> Unit {
    override fun invoke(id: String, name: String, description: String, onConfirmClick: () -> Unit, onCheckedChange: (Boolean) -> Unit) =
        activity.showParkingPassDialog(id, name, description, onConfirmClick, onCheckedChange)
}

/** showParkingDiscountDialog */
class NavigateClickCallback(private val activity: CompositePoiDetailActivity) :
    (String, String, List<String>, Int, Boolean, () -> Unit, (Boolean) -> Unit) -> Unit {
    override fun invoke(
        id: String,
        name: String,
        descriptions: List<String>,
        carCount: Int,
        isNeedShowCheckBox: Boolean,
        onConfirmClick: () -> Unit,
        onCheckedChange: (Boolean) -> Unit
    ) = activity.showParkingDiscountDialog(id, name, descriptions, carCount, isNeedShowCheckBox, onConfirmClick, onCheckedChange)
}

/** showParkingPassRegisterPage */
class DepartureSelectCallback(private val activity: CompositePoiDetailActivity) : (CompositePoiSummary) -> Unit {
    override fun invoke(poiSummary: CompositePoiSummary) = activity.openParkingPassRegister(poiSummary)
}

/** showParkingLotPredictBottomSheet */
class BackClickCallback(private val activity: CompositePoiDetailActivity) : () -> Unit {
    override fun invoke() = activity.showParkingLotPredictBottomSheet()
}

/** showParkingPassPage */
class ShareClickCallback(private val activity: CompositePoiDetailActivity) : () -> Unit {
    override fun invoke() = activity.showParkingHomeWithPass()
}

/** showCouponScreen */
class FavoriteClickCallback(private val activity: CompositePoiDetailActivity) : () -> Unit {
    override fun invoke() = activity.openCoupon()
}

/** showQRScreen */
class SaveDialogDismissCallback(private val activity: CompositePoiDetailActivity) : () -> Unit {
    override fun invoke() = activity.openQrScreen()
}

/** showCarAddScreen */
class SaveBottomSheetDismissCallback(private val activity: CompositePoiDetailActivity) : () -> Unit {
    override fun invoke() = activity.openCarAdd()
}

/** showWebView */
class SaveDialogConfirmCallback(private val activity: CompositePoiDetailActivity) : (String) -> Unit {
    override fun invoke(url: String) = activity.openCarOwnerWebView(url)
}

/** showToastElectroReportUnavailable */
class SaveClickCallback(private val activity: CompositePoiDetailActivity) : () -> Unit {
    override fun invoke() = activity.showElectroReportUnavailable()
}

/** showParkingProductRequestPage */
class RegisterHomeClickCallback(private val activity: CompositePoiDetailActivity) : (String, String, GeoPoint, String) -> Unit {
    override fun invoke(poiName: String, placeId: String, wgs84: GeoPoint, address: String) =
        activity.openPoiEdit(poiName, placeId, wgs84, address)
}

/** showImageViewerActivity */
class RegisterReturnRequestCallback(private val activity: CompositePoiDetailActivity) : (List<String>, Int) -> Unit {
    override fun invoke(images: List<String>, initialPosition: Int) = activity.openImageViewer(images, initialPosition)
}

/** sharePoi */
class RegisterReturnRequestResumeCallback(private val activity: CompositePoiDetailActivity) : (String, String, String) -> Unit {
    override fun invoke(poiName: String, poiId: String, placeType: String) = activity.sharePoi(poiName, poiId, placeType)
}

/** showGoToNaviDialog */
class ChangeHomeClickCallback(private val activity: CompositePoiDetailActivity) : () -> Unit {
    override fun invoke() = activity.moveToNaviPoiDetail()
}

/** showRegisterIdWebView */
class ChangePlacePermanentlyCallback(private val activity: CompositePoiDetailActivity) : () -> Unit {
    override fun invoke() = activity.showRegisterIdWebView()
}
