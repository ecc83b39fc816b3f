/*
 * Declares the booking calls as suspend functions: place and product details, package options,
 * placing and cancelling bookings, reading bookings and changing payment. It also pairs setters
 * and getters for popup suppression flags. Only the review list is exposed as a paged Flow.
 */
package app.booking.api

import androidx.paging.PagingData
import android.content.Context
import app.booking.model.Booking
import payment.ChangePaymentRequest
import kotlinx.coroutines.flow.Flow
import app.operating.PoiDomain
import product.ProductItem
import app.booking.model.PackageOptions
import app.review2.Review
import app.booking.request.OrderRequest
import app.booking.request.PackageBookingRequest

interface BookingApi {
    /**
     * Unlike the other detail calls, this one takes an Android Context along with the place type
     * and id.
     */
    suspend fun getCompositePoiDetail(
        context: Context,
        placeType: String,
        placeId: String,
    ): PoiDomain

    suspend fun getCompositeProductDetail(
        productId: String,
        verticalCode: String
    ): ProductItem

    /**
     * Not a suspend call: it returns a Flow of PagingData that callers collect rather than
     * await.
     */
    fun getCompositeReviewList(
        verticalCode: String,
        packageId: String,
        pageSize: Int
    ): Flow<PagingData<Review>>

    suspend fun getPackageOptions(
        packageId: String,
        verticalCode: String
    ): PackageOptions

    /**
     * Returns a plain String. packageBookings below has the same shape but takes a package
     * request.
     */
    suspend fun order(
        verticalCode: String,
        orderRequest: OrderRequest
    ): String

    suspend fun packageBookings(
        verticalCode: String,
        packageBookingRequest: PackageBookingRequest
    ): String

    suspend fun getBooking(productCode: String, id: String): List<Booking>

    suspend fun changePaymentMethod(productCode: String, changePaymentRequest: ChangePaymentRequest)

    /**
     * Takes a list of booking ids with a single shared reason.
     */
    suspend fun cancelBooking(verticalCode: String, reason: String, bookingIds: List<String>)


    suspend fun setParkingDiscountPopupNoMore(isNoMore: Boolean)

    suspend fun getParkingDiscountPopupNoMore(): Boolean

    suspend fun setParkingPassPopupNoMore(isNoMore: Boolean)

    suspend fun getParkingPassPopupNoMore(): Boolean

    /**
     * Unlike the two setters above, this one takes no Boolean, so the implementation decides the
     * value it stores.
     */
    suspend fun setBookingParkingPassPopupNoMore()

    suspend fun getBookingParkingPassPopupNoMore(): Boolean

    suspend fun clearLocalData()
}
