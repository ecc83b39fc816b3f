package app.coupon3

import app.payment.calc.PaymentCalculator

/**
 * 이 모듈이 기능하기 위해 "외부에서" 필요로 하는 모든 것을 정의하는 단일 컨테이너
 */
interface CouponModuleDeps {
    val calculator: PaymentCalculator
    val couponProvider: CouponProvider
    /**
     * Sets which ScreenMode the module starts in, either MAIN or COUPON.
     */
    val initialMode: ScreenMode
}
