/*
 * Builds relative request paths for product features keyed by a vertical code, such as details,
 * options, orders, bookings, reviews, places and payment. Every function except the coupon one
 * chooses a prefix from a flag read once from the running app, then appends its arguments as path
 * segments.
 */
package api.urls

import app.bootstrap.AppHolder

object ProductUrls {
    private val naviApp = AppHolder.delegate.app.isNaviApp()

    /**
     * The only path here that ignores the flag.
     */
    fun getUrlOfGetCouponsAvailable(verticalCode: String): String {
        return "/carowner-product/v2/coupons/$verticalCode/available"
    }

    fun getUrlOfGetBooking(verticalCode: String, id: String): String {
        return "${if (naviApp) "/api/v2/calls/" else "/carowner-product/v2/"}$verticalCode/in-use/$id"
    }

    fun getUrlOfProductDetail(productId: String, verticalCode: String): String {
        return "${if (naviApp) "/api/v2/product/" else "/carowner-product/v2/"}$verticalCode/$productId"
    }

    fun getUrlOfProductOptions(productId: String, verticalCode: String): String {
        return "${if (naviApp) "/api/v2/product/" else "/carowner-product/v2/"}$verticalCode/$productId/options"
    }

    fun getUrlOfProductOrder(verticalCode: String): String {
        return "${if (naviApp) "/api/v2/product/" else "/carowner-product/v2/"}$verticalCode/order"
    }

    /**
     * Returns the same string as getUrlOfPostProductBooking, so only the HTTP method a caller uses
     * tells the two apart.
     */
    fun getUrlOfDeleteProductBooking(verticalCode: String): String {
        return "${if (naviApp) "/api/v2/product/" else "/carowner-product/v2/"}$verticalCode/booking"
    }

    fun getUrlOfPostProductBooking(verticalCode: String): String {
        return "${if (naviApp) "/api/v2/product/" else "/carowner-product/v2/"}$verticalCode/booking"
    }

    fun getUrlOfProductReviews(verticalCode: String, productId: String): String {
        return "${if (naviApp) "/api/v2/product/" else "/carowner-product/v2/"}$verticalCode/$productId/review"
    }

    fun getUrlOfPoiDetail(placeType: String, placeId: String): String {
        return "${if (naviApp) "/api/v2/product/place/" else "/carowner-product/v2/place/"}$placeType/$placeId"
    }

    /**
     * The flag also changes the API version: code "X" gives "/api/v1/calls/X/payment" or
     * "/carowner-product/v2/X/payment".
     */
    fun getUrlOfPutCallsPayment(productCode: String): String {
        return "${if (naviApp) "/api/v1/calls/" else "/carowner-product/v2/"}$productCode/payment"
    }
}
