package app.price

import java.util.Date

/**
 * The rows of a vertical's detail on the booking card, as its detail item layout draws them.
 */
sealed class RouteJoinResult {

    /**
     * A valet booking's rows: its product, the place, the visit, the time used, the valet zone, where the car is picked
     * up, its return, the provider's number and the cancel time.
     */
    sealed class ValetItem : RouteJoinResult() {
        data class Product(val name: String, val duration: String?) : ValetItem()
        data class Place(val name: String) : ValetItem()
        data class VisitTime(val date: Date?, val timeType: PeriodUnit?) : ValetItem()
        /** The time used, in seconds. */
        data class Duration(val time: Long) : ValetItem()
        data class Zone(val zone: String) : ValetItem()
        data class PickUpPlace(val place: String) : ValetItem()
        data class ReturnDate(val date: Date?) : ValetItem()
        data class ContactNumber(val number: String) : ValetItem()
        data class CancelDate(val date: Date?) : ValetItem()
    }
}
