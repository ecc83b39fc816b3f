/*
 * Notification content; isPickPush is true whenever a bookingId is present.
 */
package app.notify

data class RenmeNoMessage (
    val title:String,
    val message:String?,
    val bookingId:Int?,
    val pickStatus:String?,
    val presentation: Boolean,
    val payload: String
) {
    fun isPickPush() = bookingId != null
}
