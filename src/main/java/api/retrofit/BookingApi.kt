/*
 * Declares Retrofit suspend calls for booking flows: package options, package bookings, orders,
 * booking lookup and cancellation, payment-method change, POI and product detail, and review
 * lists. Every method takes its endpoint through @Url, so the caller supplies the address on each
 * call rather than relying on fixed paths.
 */
package api.retrofit

import app.booking.request.OrderRequest
import app.booking.request.PackageBookingRequest
import app.booking.request.PackageOptionsRequest
import app.booking.response.OrderResponse
import app.booking.response.PackageBookingResponse
import app.booking.response.PackageOptions
import app.product.detail.ProductDetailResp
import parking.response.PoiDetailResp
import app.vertical.booking.BookingResp
import payment.ChangePaymentRequest
import review.ReviewModel
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Url

interface BookingApi {

    @POST
    suspend fun getPackageOptions(@Url url: String,@Body params: PackageOptionsRequest): PackageOptions

    @POST
    suspend fun packageBookings(@Url url: String, @Body packageBookingRequest: PackageBookingRequest): PackageBookingResponse


    @POST
    suspend fun order(@Url url: String, @Body orderRequest: OrderRequest) : OrderResponse


    @GET
    suspend fun getBooking(@Url url: String) : List<BookingResp>

    /**
     * Retrofit adds one "ids" query parameter for each element of bookingIds; an empty list adds
     * none.
     */
    @DELETE
    suspend fun cancelBooking(
        @Url url: String,
        @Query("cause") cause: String,
        @Query("ids") bookingIds: List<String>
    )

    @PUT
    suspend fun changePaymentMethod(
        @Url url: String,
        @Body changePaymentRequest: ChangePaymentRequest
    )

    @GET
    suspend fun getPoiDetail(@Url url: String): PoiDetailResp

    @GET
    suspend fun getProductDetail(@Url url: String): ProductDetailResp

    /**
     * A null lastReviewId is left out of the query by Retrofit, so only size is sent, as for a
     * first page.
     */
    @GET
    suspend fun getReviewList(
        @Url url: String,
        @Query("lastReviewId") lastReviewId: Long?,
        @Query("size") size: Int
    ): List<ReviewModel>
}
