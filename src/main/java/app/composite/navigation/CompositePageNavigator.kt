package app.composite.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.logging5.AppLogger
import app.place3.CompositePageArgs
import app.util4.ForegroundActivityTracker
import com.brisavik.navi.vertical.composite.presentation.ui.booking.CompositeBookingActivity
import com.brisavik.navi.vertical.composite.presentation.ui.poidetail.CompositePoiDetailActivity
import com.brisavik.navi.vertical.composite.presentation.ui.productdetail.CompositeProductDetailActivity
import com.brisavik.navi.vertical.composite.presentation.ui.productrequest.CompositeProductRequestActivity
import com.brisavik.navi.vertical.composite.presentation.ui.purchase.CompositePurchaseActivity
import com.brisavik.navi.vertical.composite.presentation.ui.review.CompositeReviewActivity
import com.brisavik.navi.vertical.parking.presentation.ui.garrivex.purchase.ParkingGarriVexPurchaseActivity
import page.PageInfo

/**
 * Opens the composite screen that each CompositePageArgs names.
 */
object CompositePageNavigator {

    fun startCompositePage(
        context: Context,
        params: CompositePageArgs,
        isFromCallHistory: Boolean? = false,
        isPageFinishNoAction: Boolean = false,
    ) {
        AppLogger.d("startCompositePage $params isFromCallHistory:$isFromCallHistory")
        val intent: Intent = when (params) {
            is CompositePageArgs.BookingPageParams -> CompositeBookingActivity.newIntent(
                context, params.verticalCode, params.bookingId, params.ref, isPageFinishNoAction
            )
            is CompositePageArgs.BookingDetailNavigation -> CompositeBookingActivity.newIntent(
                context, params.verticalCode, params.bookingId, params.ref, isPageFinishNoAction
            )
            is CompositePageArgs.ProductDetailNavigation -> {
                val productId = params.productId ?: return
                val verticalCode = params.verticalCode ?: return
                CompositeProductDetailActivity.newIntent(
                    context, params.placeId, productId, verticalCode, params.entryType, params.ref
                )
            }
            is CompositePageArgs.ProductRequestNavigation -> CompositeProductRequestActivity.newIntent(
                context, params.geoPoint, params.address, params.poiId, params.poiName, params.from
            )
            is CompositePageArgs.PoiEditRequest -> CompositeProductRequestActivity.newIntent(
                context, params.wgs84, params.address, params.poiId, params.poiName, null
            )
            is CompositePageArgs.PlaceNavArgs -> {
                val placeType = params.defaultPlaceType ?: return
                CompositePoiDetailActivity.newIntent(
                    context, params.placeId, placeType, params.packageId, params.pageInfo ?: PageInfo.Idle
                )
            }
            is CompositePageArgs.ParkingGarriVexPurchase -> ParkingGarriVexPurchaseActivity.newInstance(
                context, params.packageId, params.verticalCode, params.fromPage
            )
            is CompositePageArgs.Purchase -> CompositePurchaseActivity.newIntent(
                context, params.packageId, params.verticalCode
            )
            is CompositePageArgs.Review -> CompositeReviewActivity.newIntent(
                context, params.packageId, params.placeName, params.reviewCount, params.vertical
            )
            else -> {
                AppLogger.w("startCompositePage: no composite screen for $params")
                return
            }
        }
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * True when the booking screen in the foreground shows the given booking.
     */
    fun isShowingBookingScreen(targetBookingId: String): Boolean {
        val activity = ForegroundActivityTracker.foreGroundActivity as? CompositeBookingActivity ?: return false
        return activity.intent?.getStringExtra("bookingId") == targetBookingId
    }
}
