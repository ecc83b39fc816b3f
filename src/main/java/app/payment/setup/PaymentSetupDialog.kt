/*
 * Shows a payment setup dialog on the base dialog class, with a default calculator, the main
 * screen mode and a coupon provider. The caller sets tempOnFetchCoupons before showing. On first
 * creation that callback moves into the view model, and the provider reads it from there on each
 * fetch, so it survives recreation.
 */
package app.payment.setup

import android.os.Bundle
import android.util.Log

import androidx.fragment.app.FragmentManager

import app.payment6.PaymentSetupDialog as ModePaymentSetupDialog
import app.payment.calc.DefaultPaymentCalculator
import app.payment.calc.PaymentCalculator
import app.wallet.PaymentSetupConfig
import app.coupon3.CouponProvider
import app.coupon3.ScreenMode
import org.koin.androidx.viewmodel.ext.android.viewModel
import payment3.Coupon
import payment3.PaymentInfo

/**
 * 支付设置弹窗 V2。
 * 
 * 继承自 `ModePaymentSetupDialog`，提供计算器与优惠券提供器的具体实现，并使用 ViewModel。
 * 通过 Koin 的 `by viewModel` 获取 ViewModel，并将调用方传入的优惠券获取回调转存入 ViewModel。
 */
class PaymentSetupDialog : ModePaymentSetupDialog() {
    
    private val setupViewModel: SetupViewModel by viewModel()

    /** 临时持有优惠券获取回调，在对话框首次创建时注入给 ViewModel */
    var tempOnFetchCoupons: (suspend () -> List<Coupon>?)? = null

    override val calculator: PaymentCalculator = DefaultPaymentCalculator()
    override val initialMode: ScreenMode
        get() = ScreenMode.MAIN

    /**
     * 优惠券服务提供器。
     * 动态从 viewModel 中获取当前的闭包，确保旋转屏幕后回调依然有效。
     */
    override val couponProvider: CouponProvider = object : CouponProvider {
        // Reads the callback at fetch time instead of capturing it, so a recreated dialog uses the
        // view model's copy. A missing callback or a null result gives an empty list.
        override suspend fun fetchCoupon(): List<Coupon> = setupViewModel.onFetchCoupons?.invoke() ?: emptyList()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): android.app.Dialog {
        // 核心：仅在首次创建窗口（非旋转等重建）时将临时回调转入 ViewModel。
        // 系统重建时，ViewModel 会自动保持存活。
        if (savedInstanceState == null) {
            setupViewModel.onFetchCoupons = tempOnFetchCoupons
        }
        return super.onCreateDialog(savedInstanceState)
    }
    fun showDialog(
        manager: FragmentManager,
        originPrice: Long,
        initialPaymentInfo: PaymentInfo,
        config: PaymentSetupConfig,
        tag: String? = null
    ) {
        // Logs the price, then passes every argument, including the optional tag, to the base
        // show.
        Log.w("NaviPaymentSetupDialogFragmentV2", "showDialog originPrice:${originPrice}")
        show(manager, originPrice, initialPaymentInfo, config, tag)
    }
}
