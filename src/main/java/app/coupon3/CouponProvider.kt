package app.coupon3

import payment3.Coupon

/**
 * 쿠폰 데이터를 제공하는 계약 인터페이스
 */
interface CouponProvider {
    /**
     * 쿠폰 목록을 가져옵니다.
     */
    suspend fun fetchCoupon(): List<Coupon>

}
