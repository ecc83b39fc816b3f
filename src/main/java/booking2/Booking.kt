/*
 * Holds one booked trip as immutable data, with equality and copies generated from every
 * constructor field.
 */
package booking2

import java.util.Date

data class Booking(
    val createAt: Date?,
    val destination: String,
    val endDateTime: Date?,
    val id: Long,
    val orderId: String?,
    val origin: String,
    val startDateTime: Date?,
    val title: String,
    val updateAt: String?,
    val wayPoints: List<String>?,
    val carInfo: String?
)
