/*
 * Reports page views and clicks on the parking pass screens to the injected Analytics. Every
 * method picks a screen or action constant and sends ParkingEventTracker's default custom props,
 * with page views and register clicks adding per-call props on top. Map plus lets right-hand
 * entries win, so per-call props override defaults that have the same key. The Analytics instance
 * is resolved through Koin lazily, on the first call that reads tracker.
 */
package parking.analytics

import app.bootstrap.KoinProvider
import app.parking.tracking.ParkingEventTracker
import app.parking.tracking2.Analytics
import app.parking.tracking2.Analytics.ScreenAction.PassDialogAction
import app.parking.tracking2.Analytics.ScreenAction.PassManageAction
import app.parking.tracking2.Analytics.ScreenAction.PassRegisterAction
import app.parking.tracking2.Analytics.ScreenAction.PassPaymentWarningAction as PaymentWarningAction
import app.parking.tracking2.Analytics.PageScreen
import org.koin.core.component.inject

/**
 * [ParkingPass] 분석 태그
 */
object ParkingPassTracker : KoinProvider {
    /**
     * Maps verification to the category prop: true gives "scrapping", false gives "manual".
     */
    private fun buildCategoryProps(identityVerified: Boolean) = mapOf(
        "category" to when (identityVerified) {
            true -> "scrapping"
            else -> "manual"
        },
    )

    fun sendPageViewParkingPassManage(ref: String?) {
        val analytics = tracker
        val screen = PageScreen.PARKING_PASS_MANAGE
        // A null ref adds no referer key, so only the defaults are sent.
        val props = ref?.let { mapOf("referer" to it) } ?: emptyMap()
        analytics.sendPageView(screen = screen, customProps = ParkingEventTracker.getDefaultCustomProps() + props)
    }

    fun sendPageViewParkingPassRegister(poiProp: Map<String, String>, identityVerified: Boolean) {
        val analytics = tracker
        val screen = PageScreen.PARKING_PASS_REGISTER
        // Category is added after poiProp, so a "category" key in poiProp is replaced.
        val props = poiProp + buildCategoryProps(identityVerified)
        analytics.sendPageView(screen = screen, customProps = ParkingEventTracker.getDefaultCustomProps() + props)
    }

    fun sendPageViewParkingPassPaymentWarning(ref: String?) {
        val analytics = tracker
        val screen = PageScreen.PARKING_PASS_PAYMENT_WARNING
        // Same referer rule as the manage page view.
        val props = ref?.let { mapOf("referer" to it) } ?: emptyMap()
        analytics.sendPageView(screen = screen, customProps = ParkingEventTracker.getDefaultCustomProps() + props)
    }

    fun sendEventClickMoreOnPaymentWarning() {
        val analytics = tracker
        // Payment-warning actions come from PassPaymentWarningAction, imported here as
        // PaymentWarningAction.
        val action = PaymentWarningAction.ClickMore
        analytics.sendEventMeta(event = action, customProps = ParkingEventTracker.getDefaultCustomProps())
    }

    fun sendEventClickPaymentSelectOnPaymentWarning() {
        val analytics = tracker
        // Counterpart of sendEventClickPaymentSelectOnManage, which uses PassRegisterAction.
        val action = PaymentWarningAction.ClickChangePaymentMethod
        analytics.sendEventMeta(event = action, customProps = ParkingEventTracker.getDefaultCustomProps())
    }

    fun sendEventClickRegisterParkingPass(poiProp: Map<String, String>, identityVerified: Boolean) {
        val analytics = tracker
        val action = PassRegisterAction.ClickRegister
        // Carries the same POI and category props as the register page view, e.g. identityVerified
        // false sends category "manual".
        val props = poiProp + buildCategoryProps(identityVerified)
        analytics.sendEventMeta(event = action, customProps = ParkingEventTracker.getDefaultCustomProps() + props)
    }

    fun sendEventClickShowDeletePass() {
        val analytics = tracker
        // Deletion entry click, sent as PassRegisterAction.ClickTerminate with default props only.
        val action = PassRegisterAction.ClickTerminate
        analytics.sendEventMeta(event = action, customProps = ParkingEventTracker.getDefaultCustomProps())
    }

    fun sendEventClickMoreOnManage() {
        val analytics = tracker
        // The manage-screen clicks are recorded with PassRegisterAction constants.
        val action = PassRegisterAction.ClickMore
        analytics.sendEventMeta(event = action, customProps = ParkingEventTracker.getDefaultCustomProps())
    }

    fun sendEventClickPaymentSelectOnManage() {
        val analytics = tracker
        val action = PassRegisterAction.ClickChangePaymentMethod
        analytics.sendEventMeta(event = action, customProps = ParkingEventTracker.getDefaultCustomProps())
    }

    fun sendEventCompleteDeletePassOnPaymentWarning() {
        val analytics = tracker
        // Termination shown on the payment warning screen; the manage screen sends
        // PassRegisterAction.ShowTerminated instead.
        val action = PaymentWarningAction.ShowTerminated
        analytics.sendEventMeta(event = action, customProps = ParkingEventTracker.getDefaultCustomProps())
    }

    fun sendEventCompleteDeletePassOnManage() {
        val analytics = tracker
        val action = PassRegisterAction.ShowTerminated
        analytics.sendEventMeta(event = action, customProps = ParkingEventTracker.getDefaultCustomProps())
    }

    fun sendEventCompletePaymentSelect() {
        val analytics = tracker
        // Completion of a payment method change, sent with default props only.
        val action = PaymentWarningAction.ChangePaymentComplete
        analytics.sendEventMeta(event = action, customProps = ParkingEventTracker.getDefaultCustomProps())
    }

    fun sendEventNavigationBack() {
        val analytics = tracker
        // Back navigation is recorded with the register screen's ClickBack action and default
        // props only.
        val action = PassRegisterAction.ClickBack
        analytics.sendEventMeta(event = action, customProps = ParkingEventTracker.getDefaultCustomProps())
    }

    fun sendEventParkingPassPopupClickRegisterId() {
        val analytics = tracker
        // Popup events use PassDialogAction; the ID card events below use PassManageAction.
        val action = PassDialogAction.ClickRegisterId
        analytics.sendEventMeta(event = action, customProps = ParkingEventTracker.getDefaultCustomProps())
    }

    fun sendEventParkingPassRegisterIdCard() {
        val analytics = tracker
        // Records the ID card prompt being shown, paired with the click event below.
        val action = PassManageAction.ShowRegisterId
        analytics.sendEventMeta(event = action, customProps = ParkingEventTracker.getDefaultCustomProps())
    }

    fun sendEventParkingPassRegisterIdCardClick() {
        val analytics = tracker
        val action = PassManageAction.ClickRegisterId
        analytics.sendEventMeta(event = action, customProps = ParkingEventTracker.getDefaultCustomProps())
    }

    fun sendEventParkingPassSuccessPopup() {
        val analytics = tracker
        val action = PassDialogAction.Show
        analytics.sendEventMeta(event = action, customProps = ParkingEventTracker.getDefaultCustomProps())
    }

    /**
     * Each method reads this once into a local before sending.
     */
    private val tracker: Analytics by inject()
}
