/*
 * Defines the closed set of effect values for the parking feature. Each value is either a
 * payload-free data object or a data class that carries what a handler needs. Because the class is
 * sealed, a when over ParkingEffect can cover every case without an else branch. Adding a subtype
 * then makes such when expressions fail to compile until they handle it.
 */
package app.parking.effect

import app.parking.pass.CopyInfo
import app.parking.pick.ParkingPick
import app.parking8.ActionCard
import app.parking8.ParkingPassRegisterRequest
import geo.Wgs84Point
import kotlin.time.Duration

/**
 * Data objects are singletons, so each equals only itself and prints its bare name, while data
 * classes compare by their constructor fields.
 */
sealed class ParkingEffect {
    data object ShowParkingUseHistory : ParkingEffect()
    data object ShowRegisterIdWebView : ParkingEffect()
    data object ReQRScan : ParkingEffect()
    data object ReVerifyBriteRio : ParkingEffect()
    data class WriteReview(val reviewId: Long) : ParkingEffect()
    data object ElectroReview : ParkingEffect()
    /**
     * msg is nullable, so whatever consumes this effect must decide what to show when it is null.
     */
    data class ShowToast(val msg: String?) : ParkingEffect()
    data class StartNavi(
        val name: String,
        val address: String,
        val wgs84: Wgs84Point,
    ) : ParkingEffect()

    data class CallToNumber(val number: String) : ParkingEffect()
    /**
     * Polling settings travel as plain values: duration keeps its units as a kotlin.time.Duration,
     * while count is a bare Int.
     */
    data class StartPolling(
        val duration: Duration,
        val count: Int,
        val needFetchFirst: Boolean,
        val needLoading: Boolean
    ) : ParkingEffect()

    data class ElectroRecharge(
        val prepayPickId: Int,
    ) : ParkingEffect()

    data object StopCharging : ParkingEffect()

    data class CheckExitInfo(
        val count: Int, val minutes: Int
    ) : ParkingEffect()

    data class UpdateParkingPickBlockExit(val registered: Boolean) : ParkingEffect()
    data class ShowParkingLotInfoPopup( val data: ActionCard, val parkingPick: ParkingPick ) : ParkingEffect()
    data object StopPolling : ParkingEffect()
    data object HideProgressElectroStopBooking : ParkingEffect()
    data object CancelBookingFail : ParkingEffect()
    data object CancelParkingAppPayment : ParkingEffect()
    data class CancelParkingAppPaymentFail(val reason: String) : ParkingEffect()
    data object CancelParkingAppPaymentSuccess : ParkingEffect()
    data class ShowCarOwnerWebView(val url: String) : ParkingEffect()
    data class ShowChangePaymentFail( val errorCode: String? ) : ParkingEffect()
    data object ShowChangePaymentSuccess : ParkingEffect()
    /**
     * needToFinish defaults to false, so ShowBookingApiError() equals ShowBookingApiError(false).
     */
    data class ShowBookingApiError(val needToFinish: Boolean = false) : ParkingEffect()
    /**
     * unpaidId defaults to null and sits between two required Strings, so a caller that omits it
     * must pass bookingId by name.
     */
    data class RedirectToUnpaid(
        val verticalCode: String,
        val unpaidId: Long? = null,
        val bookingId: String
    ) : ParkingEffect()

    data class ScanReceipt(val bookingId: String) : ParkingEffect()
    data class ReserveAgent(val wgs84: Wgs84Point) : ParkingEffect()
    data class CallAgent(val wgs84: Wgs84Point) : ParkingEffect()
    data object GoToParkingHome : ParkingEffect()
    data class ShowParkingPassPage(val carId: Int, val passId: Int, val cardKey: String) : ParkingEffect()
    /**
     * request is always required, but copy may be null.
     */
    data class ShowParkingPassRegisterPopup(
        val request: ParkingPassRegisterRequest,
        val copy: CopyInfo?
    ) : ParkingEffect()

    data class ShowDiscountPolicy(
        val title: String,
        val discountPolicy: ParkingPick.DiscountPolicy
    ) : ParkingEffect()
}
