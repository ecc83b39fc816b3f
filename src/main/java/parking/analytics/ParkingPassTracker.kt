package parking.analytics

import app.bootstrap.KoinProvider
import app.parking.tracking.ParkingEventTracker
import app.parking.tracking2.Analytics
import app.parking.tracking2.Analytics.Event.PassDialogAction
import app.parking.tracking2.Analytics.Event.PassManageAction
import app.parking.tracking2.Analytics.Event.PassRegisterAction
import app.parking.tracking2.Analytics.Event.PaymentWarningAction
import app.parking.tracking2.Analytics.PageScreen
import org.koin.core.component.inject

/**
 * [ParkingPass] 분석 태그
 */
object ParkingPassTracker : KoinProvider {
    /**
     * Identity-verified passes are tagged "scrapping", all others "manual". Callers add this after
     * poiProp, so it replaces any "category" key there.
     */
    private fun buildCategoryProps(identityVerified: Boolean) = mapOf(
        "category" to when (identityVerified) {
            true -> "scrapping"
            else -> "manual"
        },
    )

    /**
     * Adds a "referer" prop only when ref is non-null. An empty string is still sent as a value.
     */
    fun sendPageViewParkingPassManage(ref: String?) {
        val analytics = tracker
        val screen = PageScreen.PARKING_PASS_MANAGE
        val props = ref?.let { mapOf("referer" to it) } ?: emptyMap()
        // With map plus, the right-hand side wins, so screen props override defaultCustomProps
        // when a key is shared.
        analytics.sendPageView(screen = screen, props = ParkingEventTracker.defaultCustomProps + props)
    }

    /**
     * The register page view and the register click send the same props: poiProp plus the
     * category.
     */
    fun sendPageViewParkingPassRegister(poiProp: Map<String, String>, identityVerified: Boolean) {
        val analytics = tracker
        val screen = PageScreen.PARKING_PASS_REGISTER
        val props = poiProp + buildCategoryProps(identityVerified)
        analytics.sendPageView(screen = screen, props = ParkingEventTracker.defaultCustomProps + props)
    }

    /**
     * Uses the same referer rule as the manage page view.
     */
    fun sendPageViewParkingPassPaymentWarning(ref: String?) {
        val analytics = tracker
        val screen = PageScreen.PARKING_PASS_PAYMENT_WARNING
        val props = ref?.let { mapOf("referer" to it) } ?: emptyMap()
        analytics.sendPageView(screen = screen, props = ParkingEventTracker.defaultCustomProps + props)
    }

    /**
     * Click and completion events send only defaultCustomProps, with no screen-specific props.
     */
    fun sendEventClickMoreOnPaymentWarning() {
        val analytics = tracker
        val action = PaymentWarningAction.ClickMoreOnPaymentWarning
        analytics.sendEventMeta(action = action, props = ParkingEventTracker.defaultCustomProps)
    }

    fun sendEventClickPaymentSelectOnPaymentWarning() {
        val analytics = tracker
        val action = PaymentWarningAction.ClickPaymentSelectOnPaymentWarning
        analytics.sendEventMeta(action = action, props = ParkingEventTracker.defaultCustomProps)
    }

    fun sendEventClickRegisterParkingPass(poiProp: Map<String, String>, identityVerified: Boolean) {
        val analytics = tracker
        val action = PassRegisterAction.ClickRegister
        val props = poiProp + buildCategoryProps(identityVerified)
        analytics.sendEventMeta(action = action, props = ParkingEventTracker.defaultCustomProps + props)
    }

    fun sendEventClickShowDeletePass() {
        val analytics = tracker
        val action = PassRegisterAction.ClickShowDelete
        analytics.sendEventMeta(action = action, props = ParkingEventTracker.defaultCustomProps)
    }

    fun sendEventClickMoreOnManage() {
        val analytics = tracker
        val action = PassRegisterAction.ClickMoreOnManage
        analytics.sendEventMeta(action = action, props = ParkingEventTracker.defaultCustomProps)
    }

    fun sendEventClickPaymentSelectOnManage() {
        val analytics = tracker
        val action = PassRegisterAction.ClickPaymentSelectOnManage
        analytics.sendEventMeta(action = action, props = ParkingEventTracker.defaultCustomProps)
    }

    fun sendEventCompleteDeletePassOnPaymentWarning() {
        val analytics = tracker
        val action = PaymentWarningAction.CompleteDeleteOnPaymentWarning
        analytics.sendEventMeta(action = action, props = ParkingEventTracker.defaultCustomProps)
    }

    fun sendEventCompleteDeletePassOnManage() {
        val analytics = tracker
        val action = PassRegisterAction.CompleteDeleteOnManage
        analytics.sendEventMeta(action = action, props = ParkingEventTracker.defaultCustomProps)
    }

    fun sendEventCompletePaymentSelect() {
        val analytics = tracker
        val action = PaymentWarningAction.CompletePaymentSelect
        analytics.sendEventMeta(action = action, props = ParkingEventTracker.defaultCustomProps)
    }

    fun sendEventNavigationBack() {
        val analytics = tracker
        val action = PassRegisterAction.NavigationBack
        analytics.sendEventMeta(action = action, props = ParkingEventTracker.defaultCustomProps)
    }

    fun sendEventParkingPassPopupClickRegisterId() {
        val analytics = tracker
        val action = PassDialogAction.ClickRegisterId
        analytics.sendEventMeta(action = action, props = ParkingEventTracker.defaultCustomProps)
    }

    fun sendEventParkingPassRegisterIdCard() {
        val analytics = tracker
        val action = PassManageAction.RegisterIdCard
        analytics.sendEventMeta(action = action, props = ParkingEventTracker.defaultCustomProps)
    }

    fun sendEventParkingPassRegisterIdCardClick() {
        val analytics = tracker
        val action = PassManageAction.RegisterIdCardClick
        analytics.sendEventMeta(action = action, props = ParkingEventTracker.defaultCustomProps)
    }

    fun sendEventParkingPassSuccessPopup() {
        val analytics = tracker
        val action = PassDialogAction.SuccessPopup
        analytics.sendEventMeta(action = action, props = ParkingEventTracker.defaultCustomProps)
    }

    /**
     * Koin resolves this lazily on first use, so Koin must be started before any send call.
     */
    private val tracker: Analytics by inject()
}
