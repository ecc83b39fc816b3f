/*
 * Builds action events for the integrated payment popup and sends each one through
 * TiaraLogger.logTiara with the AnalyticsAdapter the caller passes in. Every method has a default
 * body, so an implementer gets all the logging without overriding anything, and no state is kept
 * between calls. Each event puts productCode under "category". Most events also add a "type" value
 * taken from a flag, a fixed string or a check on PaymentSetupInfo. The methods that read
 * PaymentSetupInfo send several events in a fixed order. The sub-screen names in the companion are
 * passed as customPageName for events raised on the payment-method and coupon screens.
 */
package app.payment6

import payment3.PaymentProviders
import app.wallet.PaymentSetupInfo
import logging.AnalyticsAdapter
import logging.AnalyticsEvent
import logging.TiaraLogger

interface PaymentIntegrationLogger {
    /**
     * Sends type "on" when isChecked is true and "off" otherwise. logOnDisabledTPointSwitchClick
     * uses the same action name.
     */
    fun logOnTPointSwitchClick(analyticsAdapter: AnalyticsAdapter, productCode: String, isChecked: Boolean) {
        TiaraLogger.logTiara(
            analyticsAdapter,
            AnalyticsEvent.ActionEvent(
                commonTiaraParams = mapOf(
                    "category" to productCode,
                    "type" to if (isChecked) "on" else "off"
                ),
                tiaraActionName = "결제_통합팝업_티포인트토글"
            )
        )
    }

    /**
     * Uses the same on/off mapping as the point toggle. It shares its action name with
     * logOnDisabledCouponSwitchClick, and only the type value separates the two.
     */
    fun logOnCouponSwitchClick(analyticsAdapter: AnalyticsAdapter, productCode: String, isChecked: Boolean) {
        TiaraLogger.logTiara(
            analyticsAdapter,
            AnalyticsEvent.ActionEvent(
                commonTiaraParams = mapOf(
                    "category" to productCode,
                    "type" to if (isChecked) "on" else "off"
                ),
                tiaraActionName = "결제_통합팝업_쿠폰토글"
            )
        )
    }

    /**
     * The fixed type "disabled" keeps taps on an unusable point toggle apart from the on/off
     * events that share this action name.
     */
    fun logOnDisabledTPointSwitchClick(analyticsAdapter: AnalyticsAdapter, productCode: String) {
        TiaraLogger.logTiara(
            analyticsAdapter,
            AnalyticsEvent.ActionEvent(
                commonTiaraParams = mapOf(
                    "category" to productCode,
                    "type" to "disabled"
                ),
                tiaraActionName = "결제_통합팝업_티포인트토글"
            )
        )
    }

    /**
     * This is the coupon counterpart of the disabled point-toggle event, with the same fixed
     * "disabled" type.
     */
    fun logOnDisabledCouponSwitchClick(analyticsAdapter: AnalyticsAdapter, productCode: String) {
        TiaraLogger.logTiara(
            analyticsAdapter,
            AnalyticsEvent.ActionEvent(
                commonTiaraParams = mapOf(
                    "category" to productCode,
                    "type" to "disabled"
                ),
                tiaraActionName = "결제_통합팝업_쿠폰토글"
            )
        )
    }

    /**
     * Sends three events in this order: payment method, coupon, point.
     */
    fun logOnPaymentApplyClick(analyticsAdapter: AnalyticsAdapter, productCode: String, paymentSetupInfo: PaymentSetupInfo) {
        // Sends "directly" only when paymentMethod is a NormalPaymentMethod whose method type is
        // EXTERN. Any other subtype, or a null method or type, is sent as "registered".
        // logFirstPaymentState instead reports the null case as "empty".
        TiaraLogger.logTiara(
            analyticsAdapter,
            AnalyticsEvent.ActionEvent(
                commonTiaraParams = mapOf(
                    "category" to productCode,
                    "type" to if ((paymentSetupInfo.paymentMethod as? app.wallet.PaymentMethod.NormalPaymentMethod)?.method?.type == PaymentProviders.PaymentType.EXTERN) "directly" else "registered"
                ),
                tiaraActionName = "결제_통합팝업_적용하기_결제수단"
            )
        )
        // The coupon state comes from isCouponEnable.
        TiaraLogger.logTiara(
            analyticsAdapter,
            AnalyticsEvent.ActionEvent(
                commonTiaraParams = mapOf(
                    "category" to productCode,
                    "type" to if (paymentSetupInfo.isCouponEnable()) "on" else "off"
                ),
                tiaraActionName = "결제_통합팝업_적용하기_쿠폰"
            )
        )
        // The point state comes from isPointEnable.
        TiaraLogger.logTiara(
            analyticsAdapter,
            AnalyticsEvent.ActionEvent(
                commonTiaraParams = mapOf(
                    "category" to productCode,
                    "type" to if (paymentSetupInfo.isPointEnable()) "on" else "off"
                ),
                tiaraActionName = "결제_통합팝업_적용하기_티포인트"
            )
        )
    }

    /**
     * Carries only the category, with no type value.
     */
    fun logOnChargeTPointClick(analyticsAdapter: AnalyticsAdapter, productCode: String) {
        TiaraLogger.logTiara(
            analyticsAdapter,
            AnalyticsEvent.ActionEvent(
                commonTiaraParams = mapOf(
                    "category" to productCode
                ),
                tiaraActionName = "결제_통합팝업_티포인트충전클릭"
            )
        )
    }

    /**
     * Carries only the category, with no type value.
     */
    fun logOnDummyItemClick(analyticsAdapter: AnalyticsAdapter, productCode: String) {
        TiaraLogger.logTiara(
            analyticsAdapter,
            AnalyticsEvent.ActionEvent(
                commonTiaraParams = mapOf(
                    "category" to productCode
                ),
                tiaraActionName = "결제_통합팝업_결제수단등록"
            )
        )
    }

    /**
     * customPageName sets the event's page to the payment-method sub-screen. The chosen method's
     * name is passed unchanged as the type.
     */
    fun logRequestAddPaymentMethod(analyticsAdapter: AnalyticsAdapter, productCode: String, paymentMethodName: String) {
        TiaraLogger.logTiara(
            analyticsAdapter,
            AnalyticsEvent.ActionEvent(
                customPageName = SCREEN_NAME_PAYMENT_METHOD,
                commonTiaraParams = mapOf(
                    "category" to productCode,
                    "type" to paymentMethodName
                ),
                tiaraActionName = "결제_통합팝업_결제수단추가_요청하기"
            )
        )
    }

    /**
     * Uses the same action name and page as the add request. A cancellation is told apart only by
     * the exact type "CANCEL".
     */
    fun logCancelAddPaymentMethod(analyticsAdapter: AnalyticsAdapter, productCode: String) {
        TiaraLogger.logTiara(
            analyticsAdapter,
            AnalyticsEvent.ActionEvent(
                customPageName = SCREEN_NAME_PAYMENT_METHOD,
                commonTiaraParams = mapOf(
                    "category" to productCode,
                    "type" to "CANCEL"
                ),
                tiaraActionName = "결제_통합팝업_결제수단추가_요청하기"
            )
        )
    }

    /**
     * Carries only the category.
     */
    fun logOnCouponBoxClick(analyticsAdapter: AnalyticsAdapter, productCode: String) {
        TiaraLogger.logTiara(
            analyticsAdapter,
            AnalyticsEvent.ActionEvent(
                commonTiaraParams = mapOf(
                    "category" to productCode
                ),
                tiaraActionName = "결제_통합팝업_쿠폰함클릭"
            )
        )
    }

    /**
     * No customPageName is set here, unlike logOnCancelCoupon, which logs under the same action
     * name.
     */
    fun logOnCouponRegisterClick(analyticsAdapter: AnalyticsAdapter, productCode: String) {
        TiaraLogger.logTiara(
            analyticsAdapter,
            AnalyticsEvent.ActionEvent(
                commonTiaraParams = mapOf(
                    "category" to productCode,
                    "type" to "input"
                ),
                tiaraActionName = "결제_통합팝업_쿠폰함_요청하기"
            )
        )
    }

    /**
     * Logs under the coupon sub-screen page with type "cancel".
     */
    fun logOnCancelCoupon(analyticsAdapter: AnalyticsAdapter, productCode: String) {
        TiaraLogger.logTiara(
            analyticsAdapter,
            AnalyticsEvent.ActionEvent(
                customPageName = SCREEN_NAME_COUPON,
                commonTiaraParams = mapOf(
                    "category" to productCode,
                    "type" to "cancel"
                ),
                tiaraActionName = "결제_통합팝업_쿠폰함_요청하기"
            )
        )
    }

    /**
     * The register, cancel and apply events all share one action name and differ only in their
     * type: "input", "cancel" or "apply".
     */
    fun logOnCouponApplyClick(analyticsAdapter: AnalyticsAdapter, productCode: String) {
        TiaraLogger.logTiara(
            analyticsAdapter,
            AnalyticsEvent.ActionEvent(
                commonTiaraParams = mapOf(
                    "category" to productCode,
                    "type" to "apply"
                ),
                tiaraActionName = "결제_통합팝업_쿠폰함_요청하기"
            )
        )
    }

    /**
     * Sends four events in order: initial payment method, coupon state, point balance with link
     * status, and the kind of register button shown.
     */
    fun logFirstPaymentState(analyticsAdapter: AnalyticsAdapter, productCode: String, paymentSetupInfo: PaymentSetupInfo, isCardPaymentOnly: Boolean) {
        TiaraLogger.logTiara(
            analyticsAdapter,
            AnalyticsEvent.ActionEvent(
                tiaraActionName = "결제_통합팝업_최초결제수단",
                commonTiaraParams = mapOf(
                    "category" to productCode,
                    "type" to when ((paymentSetupInfo.paymentMethod as? app.wallet.PaymentMethod.NormalPaymentMethod)?.method?.type) {
                        // An external payment type is reported as "directly".
                        PaymentProviders.PaymentType.EXTERN -> "directly"
                        // null covers three cases: a paymentMethod that is not a
                        // NormalPaymentMethod, a missing method, and a missing type.
                        null -> "empty"
                        else -> "registered"
                    }
                )
            )
        )
        // The initial coupon state comes from isCouponEnable.
        TiaraLogger.logTiara(
            analyticsAdapter,
            AnalyticsEvent.ActionEvent(
                tiaraActionName = "결제_통합팝업_최초쿠폰상태값",
                commonTiaraParams = mapOf(
                    "category" to productCode,
                    "type" to if (paymentSetupInfo.isCouponEnable()) "on" else "off"
                )
            )
        )

        // The check is inclusive at 100: a totalAvailableAmount of 99 gives "notavailable" and 100
        // gives "available".
        val type = if (paymentSetupInfo.pointState.pointInfo.totalAvailableAmount >= 100L) "available" else "notavailable"
        // A missing TPOINT entry yields null. Since null is not LINKED, the result is false and
        // "unconnected" is sent.
        val isTPointEnabled = paymentSetupInfo.paymentProviders.providers.providers[PaymentProviders.PaymentType.TPOINT]?.status == PaymentProviders.Provider.ProviderStatus.LINKED

        // This is the only point-balance event that also sends an "id" key, which carries the link
        // status.
        TiaraLogger.logTiara(
            analyticsAdapter,
            AnalyticsEvent.ActionEvent(
                tiaraActionName = "결제_통합팝업_최초보유포인트",
                commonTiaraParams = mapOf(
                    "category" to productCode,
                    "type" to type,
                    "id" to if (isTPointEnabled) "connected" else "unconnected"
                )
            )
        )
        // When isCardPaymentOnly is false the type is "paymentmethod". When it is true, the type
        // is "threeseconds" if isReadyToConnectKakaoPay holds and "cards" otherwise.
        TiaraLogger.logTiara(
            analyticsAdapter,
            AnalyticsEvent.ActionEvent(
                tiaraActionName = "결제_통합팝업_결제수단등록버튼노출",
                commonTiaraParams = mapOf(
                    "category" to productCode,
                    "type" to if (isCardPaymentOnly) if (paymentSetupInfo.paymentProviders.isReadyToConnectKakaoPay) "threeseconds" else "cards" else "paymentmethod"
                )
            )
        )
    }

    /**
     * Sends the same first three action names as logFirstPaymentState. The coupon state comes from
     * isUseCouponChecked, and the point event has no "id" key.
     */
    fun logFirstCouponState(analyticsAdapter: AnalyticsAdapter, productCode: String, paymentSetupInfo: PaymentSetupInfo) {
        TiaraLogger.logTiara(
            analyticsAdapter,
            AnalyticsEvent.ActionEvent(
                tiaraActionName = "결제_통합팝업_최초결제수단",
                commonTiaraParams = mapOf(
                    "category" to productCode,
                    "type" to when ((paymentSetupInfo.paymentMethod as? app.wallet.PaymentMethod.NormalPaymentMethod)?.method?.type) {
                        PaymentProviders.PaymentType.EXTERN -> "directly"
                        null -> "empty"
                        else -> "registered"
                    }
                )
            )
        )
        // This coupon value reads isUseCouponChecked rather than isCouponEnable.
        TiaraLogger.logTiara(
            analyticsAdapter,
            AnalyticsEvent.ActionEvent(
                tiaraActionName = "결제_통합팝업_최초쿠폰상태값",
                commonTiaraParams = mapOf(
                    "category" to productCode,
                    "type" to if (paymentSetupInfo.isUseCouponChecked()) "on" else "off"
                )
            )
        )
        // Uses the same inclusive threshold of 100 as logFirstPaymentState but omits the link
        // status.
        TiaraLogger.logTiara(
            analyticsAdapter,
            AnalyticsEvent.ActionEvent(
                tiaraActionName = "결제_통합팝업_최초보유포인트",
                commonTiaraParams = mapOf(
                    "category" to productCode,
                    "type" to if (paymentSetupInfo.pointState.pointInfo.totalAvailableAmount >= 100L) "available" else "notavailable"
                )
            )
        )
    }

    /**
     * These are page names. The two sub-screen names are passed as customPageName by the
     * payment-method and coupon-cancel events.
     */
    companion object {
        const val SCREEN_NAME_MAIN = "결제_통합팝업"
        const val SCREEN_NAME_PAYMENT_METHOD = "결제_통합팝업_결제수단추가"
        const val SCREEN_NAME_COUPON = "결제_통합팝업_쿠폰함"
    }
}
