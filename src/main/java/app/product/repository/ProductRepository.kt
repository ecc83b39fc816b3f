/*
 * Wraps BookingApi calls for orders, package bookings and options, reviews, product and POI
 * details, booking lookup, cancellation and payment changes. Each method builds its endpoint URL
 * through ProductUrls from the vertical or product code and ids. It then passes that URL and any
 * request data to the matching suspend API call and returns the result unchanged. Nothing is
 * cached, retried or caught here, so any exception from the API reaches the caller.
 */
package app.product.repository

import api.retrofit.BookingApi
import api.urls.ProductUrls
import app.booking.request.OrderRequest
import app.booking.request.PackageBookingRequest
import app.booking.request.PackageOptionsRequest
import app.booking.response.OrderResponse
import app.booking.response.PackageBookingResponse
import app.booking.response.PackageOptions
import app.product.detail.ProductDetailResp
import app.vertical.booking.BookingResp
import parking.response.PoiDetailResp
import payment.ChangePaymentRequest
import review.ReviewModel

class ProductRepository(
    private val api: BookingApi
) {

    suspend fun order(verticalCode: String, orderRequest: OrderRequest): OrderResponse {

        return api.order(ProductUrls.getUrlOfProductOrder(verticalCode), orderRequest)
    }

    suspend fun packageBookings(
        verticalCode: String,
        packageBookingRequest: PackageBookingRequest
    ): PackageBookingResponse {
        return api.packageBookings(
            ProductUrls.getUrlOfPostProductBooking(verticalCode),
            packageBookingRequest
        )
    }

    suspend fun getPackageOptions(packageId: String, verticalCode: String): PackageOptions {
        // The vertical code is used twice, once to build the URL and again inside the
        // PackageOptionsRequest body; note the URL builder takes packageId first.
        return api.getPackageOptions(
            url = ProductUrls.getUrlOfProductOptions(packageId, verticalCode),
            PackageOptionsRequest(verticalCode)
        )
    }

    suspend fun getCompositeReviewList(
        verticalCode: String,
        packageId: String,
        lastReviewId: Long?,
        pageSize: Int
    ): List<ReviewModel> {

        // lastReviewId and pageSize are passed to the API untouched, a null lastReviewId included.
        return api.getReviewList(
            ProductUrls.getUrlOfProductReviews(verticalCode, packageId),
            lastReviewId,
            pageSize
        )
    }

    suspend fun getCompositeProductDetail(
        productId: String,
        verticalCode: String
    ): ProductDetailResp {

        return api.getProductDetail(ProductUrls.getUrlOfProductDetail(productId, verticalCode))
    }

    suspend fun getCompositePoiDetail(
        placeType: String,
        placeId: String
    ): PoiDetailResp {

        return api.getPoiDetail(ProductUrls.getUrlOfPoiDetail(placeType, placeId))
    }

    suspend fun getBooking(
        productCode: String,
        id: String
    ): List<BookingResp> {
        return api.getBooking(
            ProductUrls.getUrlOfGetBooking(productCode, id)
        )
    }

    suspend fun cancelBooking(
        verticalCode: String,
        reason: String,
        bookingIds: List<String>
    ) {
        // Nothing is returned, so a caller learns of a failed cancellation only through an
        // exception from the API call.
        api.cancelBooking(
            ProductUrls.getUrlOfDeleteProductBooking(verticalCode), reason, bookingIds
        )
    }

    suspend fun changePaymentMethod(
        productCode: String,
        changePaymentRequest: ChangePaymentRequest
    ) {
        // As with cancelBooking, any API result is dropped and only exceptions signal failure.
        api.changePaymentMethod(
            ProductUrls.getUrlOfPutCallsPayment(productCode),
            changePaymentRequest
        )

    }
}
