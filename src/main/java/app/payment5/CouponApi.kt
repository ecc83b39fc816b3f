/*
 * Suspending contract for registering a coupon for a product and fetching coupon counts.
 */
package app.payment5

import app.payment4.CouponCount
import payment3.CouponRegisterResult

interface CouponApi {
    suspend fun registerCoupon(couponCode: String, productCode: String): CouponRegisterResult

    suspend fun fetchCouponCount(): CouponCount
}
