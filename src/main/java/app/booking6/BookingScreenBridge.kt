/*
 * Implements the vertical navigator by forwarding each request to the composite facade, its
 * delegate, or the composite page navigator. The vertical passes its own types, and this class
 * converts them for the composite side: VerticalCode becomes a PlaceType or its name, VehicleState
 * becomes PageInfo through this package's mappers, and numeric ids become strings. The class keeps
 * no state of its own, and only getProductDetail catches errors.
 */
package app.booking6

import android.content.Context
import composite.CompositeFacade
import app.composite.navigation.CompositePageNavigator
import page.PageInfo
import app.place.PlaceType
import app.mapper5.toPluginProductDetail
import app.navigation.vertical.VerticalNavigator
import app.parking.state.ProductDetail
import app.parking.state.VehicleState
import app.parking.state.VerticalCode
import app.place3.CompositePageArgs

class BookingScreenBridge : VerticalNavigator {
    override suspend fun getProductDetail(
        packageId: String,
        verticalCode: String
    ): Result<ProductDetail> = runCatching {
        // The facade lookup and the toPluginProductDetail conversion both run inside runCatching,
        // so an exception from either becomes a failed Result.
        CompositeFacade.getProductDetail(packageId = packageId, verticalCode = verticalCode).toPluginProductDetail()
    }

    override fun isShowingBookingScreen(targetBookingId: String): Boolean {
        return CompositeFacade.isShowingBookingScreen(targetBookingId)
    }

    override fun moveToBookingScreen(
        context: Context,
        verticalCode: VerticalCode,
        bookingId: String,
        ref: String?,
        isPageFinishNoAction: Boolean
    ) {
        // The booking page receives the enum constant's name, e.g. PARKING, whereas
        // refreshToBookingScreen passes the constant itself.
        CompositePageNavigator.startCompositePage(
            context = context,
            params = CompositePageArgs.BookingPageParams(
                verticalCode = verticalCode.name,
                bookingId = bookingId,
                ref = ref
            ),
            isPageFinishNoAction = isPageFinishNoAction
        )
    }

    override fun moveToPoiDetail(context: Context, locationId: Long, packageId: Int, verticalCode: String) {
        // PlaceType.get resolves the string code, and a null result returns before any navigation,
        // so an unknown code does nothing. The origin page is always Waiting.
        CompositeFacade.delegate.moveToPoiDetail(
            context = context,
            verticalId = locationId.toString(),
            placeType = PlaceType.get(verticalCode) ?: return,
            packageId = packageId.toString(),
            fromPage = PageInfo.Waiting
        )
    }

    /**
     * The string vertical code is passed on without being checked, unlike in moveToPoiDetail.
     */
    override fun moveToProductDetail(context: Context, packageId: String, verticalCode: String, ref: String?) {
        CompositeFacade.start(
            context = context,
            pageType = CompositePageArgs.ProductDetailNavigation(
                productId = packageId,
                verticalCode = verticalCode,
                ref = ref
            )
        )
    }

    override fun refreshToBookingScreen(verticalCode: VerticalCode, bookingId: String) {
        CompositeFacade.delegate.refreshToBookingScreen(
            verticalCode = verticalCode,
            bookingId = bookingId
        )
    }

    /**
     * The arguments here are already typed, so both mappings always give a value and there is no
     * early return. A null packageId is passed on as is.
     */
    override fun moveToPoiDetail(
        context: Context,
        verticalId: String,
        verticalCode: VerticalCode,
        packageId: String?,
        fromPage: VehicleState
    ) {
        CompositeFacade.delegate.moveToPoiDetail(
            context = context,
            verticalId = verticalId,
            placeType = verticalCode.toPlaceType(),
            packageId = packageId,
            fromPage = fromPage.toComposite()
        )
    }
}
