/*
 * Declares navigation into vertical product, POI and booking screens, plus a suspending product
 * detail lookup that returns Result. Screen moves need a Context, except the booking refresh,
 * which targets a booking by verticalCode and bookingId alone.
 */
package app.navigation.vertical

import android.content.Context
import app.parking.state.ProductDetail
import app.parking.state.VehicleState
import app.parking.state.VerticalCode

interface VerticalNavigator {

    /**
     * Suspends; success or failure comes back wrapped in Result.
     */
    suspend fun getProductDetail(
        packageId: String,
        verticalCode: String,
    ): Result<ProductDetail>

    fun moveToProductDetail(
        context: Context,
        packageId: String,
        verticalCode: String,
        ref: String?,
    )

    /**
     * Overload taking numeric location and package ids with a string vertical code.
     */
    fun moveToPoiDetail(
        context: Context,
        locationId: Long,
        packageId: Int,
        verticalCode: String
    )

    /**
     * Overload taking a string vertical id, a typed VerticalCode, a nullable packageId and a
     * required source state.
     */
    fun moveToPoiDetail(
        context: Context,
        verticalId: String,
        verticalCode: VerticalCode,
        packageId: String?,
        fromPage: VehicleState
    )

    /**
     * ref and isPageFinishNoAction have defaults, so callers may pass only verticalCode and
     * bookingId.
     */
    fun moveToBookingScreen(
        context: Context,
        verticalCode: VerticalCode,
        bookingId: String,
        ref: String? = null,
        isPageFinishNoAction: Boolean = false
    )

    /**
     * Takes no Context, so it acts on a booking screen by verticalCode and bookingId alone.
     */
    fun refreshToBookingScreen(
        verticalCode: VerticalCode,
        bookingId: String
    )

    /**
     * Answers by bookingId alone, with no vertical code.
     */
    fun isShowingBookingScreen(targetBookingId: String): Boolean
}
