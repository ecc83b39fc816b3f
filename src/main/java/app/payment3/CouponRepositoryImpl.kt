package app.payment3

import app.payment.api.CouponApi as CouponService
import app.payment4.CouponCount
import app.payment5.CouponApi
import com.kakao.t.library.payment.data.model.remote.toCouponCount
import com.kakao.t.library.payment.data.model.remote.toCouponRegisterResult
import payment3.CouponRegisterResult

/**
 * Coupons through the billing coupon API, with its responses turned into domain models.
 */
class CouponRepositoryImpl(private val service: CouponService) : CouponApi {
    override suspend fun registerCoupon(couponCode: String, productCode: String): CouponRegisterResult =
        service.registerCoupon(couponCode, productCode).toCouponRegisterResult()

    override suspend fun fetchCouponCount(): CouponCount =
        service.getCouponCount().toCouponCount()
}
