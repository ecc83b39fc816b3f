package analytics

import app.bootstrap.KoinProvider
import app.parking.tracking.ParkingEventTracker
import app.parking.tracking2.Analytics
import app.parking.tracking2.Analytics.PageScreen
import app.parking.tracking2.Analytics.ScreenAction.GarriVexDetailAction
import app.parking.tracking2.Analytics.ScreenAction.GarriVexListAction
import app.parking.tracking2.Analytics.ScreenAction.GarriVexPaymentAction
import app.parking.tracking2.Analytics.ScreenAction.GarriVexWaitingListAction
import org.koin.core.component.inject
import parking3.GarriVex
import parking3.GarriVexWaiting

/**
 * Page views and clicks of the season-ticket (GarriVex) screens: list, detail, payment and the
 * waiting list. Each event carries the default parking props (session id) and its own.
 */
object ParkingAnalytics : KoinProvider {
    /**
     * Resolved on the first event sent, not when this object is first touched.
     */
    private val analyticsLazy: Lazy<Analytics> = inject()
    private val analytics
        get() = analyticsLazy.value

    private fun ticketProps(isRegularType: Boolean, state: GarriVex.GarriVexState? = null): Map<String, String> =
        mapOf("정기결제" to if (isRegularType) "Y" else "N") +
            (state?.let { mapOf("상태" to it.name) } ?: mapOf())

    private fun event(event: Analytics.ScreenAction, props: Map<String, String> = mapOf()) =
        analytics.sendEventMeta(event = event, customProps = ParkingEventTracker.getDefaultCustomProps() + props)

    private fun pageView(screen: PageScreen, props: Map<String, String> = mapOf()) =
        analytics.sendPageView(screen = screen, customProps = ParkingEventTracker.getDefaultCustomProps() + props)

    // 정기권관리
    fun sendEventClickGoToParkingHomeOnEmpty() = event(GarriVexListAction.ClickGoParkingHome)

    // 정기권상세
    fun sendPageViewParkingGarriVexDetail(isRegularType: Boolean, source: String) =
        pageView(PageScreen.PARKING_SEASON_TICKET_DETAIL, ticketProps(isRegularType) + mapOf("유입경로" to source))

    fun sendEventClickMore(isRegularType: Boolean, state: GarriVex.GarriVexState) =
        event(GarriVexDetailAction.ClickMore, ticketProps(isRegularType, state))

    fun sendEventClickCarSelect(isRegularType: Boolean) =
        event(GarriVexDetailAction.ClickChangeVehicleInfo, ticketProps(isRegularType))

    fun sendEventClickPaymentSelect() = event(GarriVexDetailAction.ClickChangeNextMonthPayment)

    fun sendEventClickNextPurchase() = event(GarriVexDetailAction.ClickBuyNextMonth)

    fun sendEventClickCancelPaymentOnMore(isAutoPayment: Boolean, state: GarriVex.GarriVexState) =
        event(GarriVexDetailAction.ClickCancelPayment, ticketProps(isAutoPayment, state))

    fun sendEventClickCancelSubscriptionOnMore(isAutoPayment: Boolean, state: GarriVex.GarriVexState) =
        event(GarriVexDetailAction.ClickTerminateAutoPayment, ticketProps(isAutoPayment, state))

    // 입주사결제
    fun sendPageViewParkingGarriVexPayment(billRef: String?) =
        pageView(PageScreen.PARKING_SEASON_TICKET_PAYMENT, billRef?.let { mapOf("bill_ref" to it) } ?: mapOf())

    fun sendClickGarriVexPaymentButton() = event(GarriVexPaymentAction.ClickPay)

    // 빈자리알림 신청내역
    fun sendShowGarriVexWaitingEmptyList() = event(GarriVexWaitingListAction.NoHistory)

    fun sendClickGarriVexWaitingListCancel(waiting: GarriVexWaiting) =
        event(
            GarriVexWaitingListAction.ClickCancelAlarm,
            mapOf("주차장id" to waiting.parkingLotId.toString(), "주차장명" to waiting.parkingLotName, "상품명" to waiting.ticketName),
        )

    fun sendClickGarriVexWaitingListMoveParkingHome() = event(GarriVexWaitingListAction.ClickGoParkingHome)
}
