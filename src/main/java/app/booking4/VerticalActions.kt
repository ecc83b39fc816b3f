/*
 * Defines what each booking vertical supplies to a booking screen, generic over the VerticalDetail
 * subtype it handles. Implementers map a general VerticalDetail to display, price and service
 * info, a notification message and lists of main and sub actions, and they report UI effects
 * through a shared flow on their own scope.
 */
package app.booking4

import app.booking.model.Booking
import bookingmodel.BookingNotification as BookingNotifications
import app.booking3.BookingState
import app.booking3.ServiceInfo
import app.booking3.SubActionSource
import app.booking3.VerticalAction
import app.context.ContextManager
import app.vertical.detail.VerticalDetail
import app.parking.effect.ParkingEffect
import app.price.VerticalPriceItem
import app.price.VerticalPriceInfo
import app.tracking.screen.AnalyticsTracker
import vertical.VerticalCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

interface VerticalActions<T: VerticalDetail> {
    val compositeBookingActionEvent: MutableSharedFlow<ParkingEffect>
    val compositeTracker: AnalyticsTracker
    val code: VerticalCode
    val scope: CoroutineScope
    val contextManager: ContextManager

    fun getValidVerticalDetail(verticalDetail: VerticalDetail): T
    fun getVerticalDetailInfo(verticalDetail: VerticalDetail): BookingState.VerticalInfoItem
    fun getVerticalPriceInfo(verticalDetail: VerticalDetail): VerticalPriceInfo
    fun getServiceInfo(verticalDetail: VerticalDetail): ServiceInfo.VerticalServiceInfo


    fun getBookingNotificationMessage(verticalDetail: VerticalDetail): BookingNotifications.BookingNotificationMessage?
    fun getMainActions(verticalDetail: VerticalDetail, booking: Booking): List<VerticalAction.MainAction>
    /**
     * The only suspending member, and it may return null rather than a list.
     */
    suspend fun getSubActions(verticalDetail: VerticalDetail, booking: Booking): List<SubActionSource.SubAction>?
    fun invokeActionByVerticalStatus(verticalDetail: VerticalDetail)
    fun getVerticalPriceContent(detailUnit: Booking.BookingUnit): VerticalPriceItem

    /**
     * emit is a suspend call, so it runs in a coroutine launched on scope; this function returns
     * at once, before the event reaches collectors.
     */
    fun invokeEvent(event: ParkingEffect) {
        scope.launch {
            compositeBookingActionEvent.emit(event)
        }
    }
}
