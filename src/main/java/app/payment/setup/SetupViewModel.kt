package app.payment.setup

import androidx.lifecycle.ViewModel

import payment3.Coupon

/**
 * PaymentSetupDialog 使用的 ViewModel。
 * 托管优惠券获取回调，保证旋转或重建期间不丢失调用逻辑。
 */
class SetupViewModel : ViewModel() {
    /** 注入的优惠券获取回调 */
    var onFetchCoupons: (suspend () -> List<Coupon>?)? = null
}
