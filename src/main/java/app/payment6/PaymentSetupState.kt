/*
 * Models the payment setup screen as a sealed set of states: none, a full payment state and a
 * narrower coupon state. Both data states derive their visibility flags from constructor values.
 * Coupon error updates go through copyRegisterCouponErrorMessage, which leaves NoneState
 * unchanged. The toString overrides label the states as None, Payment and Coupon.
 */
package app.payment6

import app.wallet.PaymentSetupConfig
import app.wallet.PaymentSetupInfo
import app.wallet.PriceSectionData
import app.wallet.WalletCard
import payment3.PaymentProviders

sealed class PaymentSetupState {

    object NoneState : PaymentSetupState() {
        /**
         * A fixed hash for the singleton object, which is only ever equal to itself.
         */
        override fun hashCode(): Int = -1457148282

        override fun toString(): String = "None"
    }

    data class PaymentState(
        val paymentSetupConfig: PaymentSetupConfig,
        val notice: String? = null,
        val sceneType: SceneType = SceneType.PAYMENT_SETUP,
        val paymentSetupInfo: PaymentSetupInfo? = null,
        val paymentMethodVoList: List<WalletCard> = emptyList(),
        val priceSectionData: PriceSectionData? = null,
        val temporalPriceSectionData: PriceSectionData? = null,
        val registerCouponErrorMessage: String? = null,
        val addedCouponId: String? = null,
    ) : PaymentSetupState() {

        /**
         * Computed once at construction, and again on each copy(). NO_SHOW hides the calculator,
         * and any other display type shows it.
         */
        val isVisibleCalculator: Boolean = paymentSetupConfig.calculatorDisplayType != PaymentSetupConfig.CalculatorDisplayType.NO_SHOW
        // The banner needs T-Point to be permitted and at least one non-external payment method.
        val isBannerSectionVisible = paymentSetupConfig.permittedPaymentProviders.contains(PaymentProviders.PaymentType.TPOINT) && paymentMethodVoList.any {
            // Cards with a null or EXTERN provider type do not count. A list holding only an
            // EXTERN card hides the banner even when TPOINT is permitted.
            it.item.paymentProviderType != PaymentProviders.PaymentType.EXTERN && it.item.paymentProviderType != null
        }

        override fun toString(): String {
            return "Payment(paymentSetupConfig=$paymentSetupConfig, notice=$notice, sceneType=$sceneType, " +
                "paymentSetupInfo=$paymentSetupInfo, paymentMethodVoList=$paymentMethodVoList, " +
                "priceSectionData=$priceSectionData, temporalPriceSectionData=$temporalPriceSectionData, " +
                "registerCouponErrorMessage=$registerCouponErrorMessage, addedCouponId=$addedCouponId)"
        }

        /**
         * Selects which sub-screen the payment state shows. It defaults to PAYMENT_SETUP.
         */
        enum class SceneType {
            PAYMENT_SETUP,
            ADD_PAYMENT,
            COUPON
        }
    }

    /**
     * Keeps only the config, setup info, temporal price and coupon fields, without a card list,
     * notice or scene type.
     */
    data class CouponState(
        val paymentSetupConfig: PaymentSetupConfig,
        val paymentSetupInfo: PaymentSetupInfo? = null,
        val temporalPriceSectionData: PriceSectionData? = null,
        val registerCouponErrorMessage: String? = null,
        val addedCouponId: String? = null,
    ) : PaymentSetupState() {
        val isVisibleCalculator: Boolean = paymentSetupConfig.calculatorDisplayType != PaymentSetupConfig.CalculatorDisplayType.NO_SHOW

        override fun toString(): String {
            return "Coupon(paymentSetupConfig=$paymentSetupConfig, paymentSetupInfo=$paymentSetupInfo, " +
                "temporalPriceSectionData=$temporalPriceSectionData, " +
                "registerCouponErrorMessage=$registerCouponErrorMessage, addedCouponId=$addedCouponId)"
        }
    }

    /**
     * Returns a copy with only the message replaced, and a null message clears it. NoneState comes
     * back as the same instance.
     */
    fun copyRegisterCouponErrorMessage(message: String?): PaymentSetupState {
        return when (this) {
            is PaymentState -> copy(registerCouponErrorMessage = message)
            is CouponState -> copy(registerCouponErrorMessage = message)
            else -> this
        }
    }
}
