package analytics

import app.booking.model.Booking
import app.booking3.CompositeBookingPriceState
import app.booking3.PollingDetail
import app.parking8.ActionCard
import composite.CompositeFacade

/**
 * 복합 예약 상세(CompositeBookingActivity) 화면의 페이지뷰/클릭 로깅.
 * 전송은 CompositeFacade.delegate.compositeTracker가 맡는다.
 */
object AnalyticsLogger {
    private const val SECTION = "복합"
    private const val PAGE = "복합_예약상세"

    /**
     * The card of the parking info popup on screen; its type is added to the popup's button click.
     */
    private var parkingInfoCard: ActionCard? = null

    private val tracker get() = CompositeFacade.delegate.compositeTracker

    private fun pageView(page: String, props: Map<String, String> = mapOf()) {
        tracker.trackPageView(page, "${page}_페이지뷰", customProps = props, section = SECTION)
    }

    private fun click(actionName: String, clickLayer1: String = "", props: Map<String, String> = mapOf()) {
        tracker.trackClickEvent(PAGE, "${PAGE}_$actionName", clickLayer1, section = SECTION, customProps = props)
    }

    /**
     * The vertical of the booking on screen, sent with the booking page view.
     */
    private var vertical: String? = null

    fun clearData() {
        parkingInfoCard = null
        vertical = null
    }

    fun setData(bookings: List<Booking>, bookingDetail: PollingDetail, bookingPrice: CompositeBookingPriceState, vertical: String?) {
        this.vertical = vertical
    }

    fun sendPageViewBooking() = pageView(PAGE, vertical?.let { mapOf("vertical" to it) } ?: mapOf())
    fun sendPageViewInputBarcodeDirect() = pageView("${PAGE}_바코드직접입력")

    fun sendPageViewBookingMore() = pageView("${PAGE}_더보기")
    fun sendPageViewBookingCancel() = pageView("${PAGE}_예약취소")
    fun sendPageViewBookingPriceDetail() = pageView("${PAGE}_요금상세")
    fun sendPageViewCancelParkingPick() = pageView("${PAGE}_주차픽취소")
    fun sendPageViewCheckExitInfo() = pageView("${PAGE}_출차정보")
    fun sendPageViewParkingPassRegister() = pageView("${PAGE}_주차패스등록")
    fun sendPageViewScanReceipt() = pageView("${PAGE}_영수증스캔")
    fun sendPageViewStopCharging() = pageView("${PAGE}_충전중지")

    fun sendPageViewParkingInfoPopup(data: ActionCard) {
        parkingInfoCard = data
        pageView("${PAGE}_주차장정보팝업", mapOf("type" to data.type.toString()))
    }

    fun sendClickParkingInfoPopupButton(card: ActionCard) {
        click("주차장정보팝업_버튼", props = mapOf("type" to (parkingInfoCard ?: card).type.toString()))
    }

    fun sendClickMore() = click("더보기")
    fun sendClickMoreClose() = click("더보기_닫기")
    fun sendClickMoreCancelBooking() = click("더보기_예약취소")
    fun sendClickMoreContactCS() = click("더보기_고객센터")
    fun sendClickCancelClose() = click("예약취소_닫기")
    fun sendClickCancelReason(reason: String) = click("예약취소_사유선택", reason)
    fun sendClickCancelParkingPick() = click("주차픽취소")
    fun sendClickCancelParkingPickClose() = click("주차픽취소_닫기")
    fun sendClickCancelParkingPickReason(reason: String) = click("주차픽취소_사유선택", reason)
    fun sendClickCallAgent() = click("대리호출")
    fun sendClickReserveAgent() = click("대리예약")
    fun sendClickChangePaymentMethod() = click("결제수단변경")
    fun sendClickCheckExitInfo() = click("출차정보")
    fun sendClickCheckExitInfoClose() = click("출차정보_닫기")
    fun sendClickCheckExitInfoRequestExit() = click("출차정보_출차요청")
    fun sendClickInputBarcodeDirectYes() = click("바코드직접입력_확인")
    fun sendClickMoveToPoiDetail() = click("장소상세")
    fun sendClickMoveVerticalMain() = click("버티컬홈")
    fun sendClickParkingPassRegister() = click("주차패스등록")
    fun sendClickParkingPassRegisterLater() = click("주차패스등록_나중에")
    fun sendClickParkingPassRegisterDoNotShow() = click("주차패스등록_다시보지않기")
    fun sendClickPriceDetail() = click("요금상세")
    fun sendClickPriceDetailClose() = click("요금상세_닫기")
    fun sendClickRequestParkingSale(registered: String) = click("주차할인요청", registered)
    fun sendClickScanReceipt() = click("영수증스캔")
    fun sendClickScanReceiptInputDirect() = click("영수증스캔_직접입력")
    fun sendClickScanReceiptLight() = click("영수증스캔_조명")
    fun sendClickStartNavi() = click("길안내")
    fun sendClickStopCharging() = click("충전중지")
    fun sendClickStopChargingClose() = click("충전중지_닫기")
    fun sendClickStopChargingYes() = click("충전중지_확인")
    fun sendClickWriteReview() = click("리뷰작성")

    fun sendDiscountSubActionShow(isRequestParkingSale: Boolean, isFreeParking: Boolean) = pageView(
        "${PAGE}_주차할인요청",
        mapOf("isRequestParkingSale" to isRequestParkingSale.toString(), "isFreeParking" to isFreeParking.toString())
    )
    fun sendDiscountSubActionClickToggle(isOn: Boolean) = click("주차할인요청_토글", if (isOn) "on" else "off")
    fun sendDiscountSubActionClickRegisterId() = click("주차할인요청_아이디등록")
}
