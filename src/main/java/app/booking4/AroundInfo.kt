package app.booking4

import app.booking.model.Booking
import app.booking.model.Booking.BookingUnit
import bookingmodel.BookingNotification.BookingNotificationMessage
import app.booking3.BookingState
import app.booking3.ServiceInfo
import app.booking3.SubActionSource.SubAction
import app.booking3.VerticalAction
import app.context.ContextManager
import app.parking.effect.ParkingEffect
import app.parking.state2.isCompleted
import app.price.VerticalPriceInfo
import app.price.VerticalPriceItem
import app.tracking.screen.AnalyticsTracker
import vertical.VerticalCode
import app.vertical.detail.VerticalDetail
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The VerticalActions of a unit that carries a ParkingStatus: a valet unit shows its status and valet rows, a unit
 * without them only its entry; it offers no actions or messages, and prices the unit from its billing.
 */
class AroundInfo(
    override val scope: CoroutineScope,
    override val compositeBookingActionEvent: MutableSharedFlow<ParkingEffect>,
    override val contextManager: ContextManager,
    override val compositeTracker: AnalyticsTracker
) : VerticalActions<VerticalDetail.ParkingVerticalDetail> {
    override val code: VerticalCode
        get() = VerticalCode.PARKING

    override fun getValidVerticalDetail(verticalDetail: VerticalDetail): VerticalDetail.ParkingVerticalDetail =
        verticalDetail as? VerticalDetail.ParkingVerticalDetail ?: throw IllegalStateException("Invalid Vertical")

    override fun getVerticalDetailInfo(verticalDetail: VerticalDetail): BookingState.VerticalInfoItem {
        val detail = getValidVerticalDetail(verticalDetail)
        return detail.valetItems?.let { BookingState.VerticalInfoItem.ValetDetailInfo(detail.status, it) }
            ?: BookingState.VerticalInfoItem.GarriVexDetail(isGarriVexPick = false, isCompleted = detail.status.isCompleted)
    }

    override fun getVerticalPriceInfo(verticalDetail: VerticalDetail): VerticalPriceInfo =
        VerticalPriceInfo(verticalCode = code, info = emptyList())

    override fun getServiceInfo(verticalDetail: VerticalDetail): ServiceInfo.VerticalServiceInfo =
        ServiceInfo.VerticalServiceInfo(code = code, infos = emptyList())

    override fun getBookingNotificationMessage(verticalDetail: VerticalDetail): BookingNotificationMessage? = null

    override fun getMainActions(verticalDetail: VerticalDetail, booking: Booking): List<VerticalAction.MainAction> = emptyList()

    override suspend fun getSubActions(verticalDetail: VerticalDetail, booking: Booking): List<SubAction> = emptyList()

    override fun invokeActionByVerticalStatus(verticalDetail: VerticalDetail) {
    }

    override fun getVerticalPriceContent(detailUnit: BookingUnit): VerticalPriceItem {
        val billing = detailUnit.billingField
        return VerticalPriceItem.Parking(
            defaultPrice = billing.verticalBillingInfo.basicPrice,
            additionalPrice = billing.verticalBillingInfo.extraPrice,
            coupon = billing.coupon?.amount?.toInt(),
            tPoint = billing.tPoint,
            totalPrice = billing.payMethod.paidAmount,
            visitSale = billing.verticalBillingInfo.discountPrice,
            discounts = null,
        )
    }
}
