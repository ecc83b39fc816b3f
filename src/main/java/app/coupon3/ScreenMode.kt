package app.coupon3

// 화면 표시 모드 정의
enum class ScreenMode {
    /**
     * One of these is supplied as CouponModuleDeps.initialMode when the module starts.
     */
    MAIN,
    COUPON
}
