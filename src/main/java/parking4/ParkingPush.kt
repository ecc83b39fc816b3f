/*
 * Describes a general parking push read by Gson; every constructor field is nullable, so a push
 * holds only what its type sends.
 */
package parking4

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

data class ParkingPush(
    @SerializedName("push_type") val pushType: PushType?,
    @SerializedName("pick_booking") val pickBooking: String?,
    @SerializedName("pick_token") val pick_token: String?,
    @SerializedName("message") val message: String?,
    @SerializedName("total_price") val totalPrice: Int?,
    @SerializedName("duration") val duration: Int?,
    @SerializedName("list_price") val listPrice: Int?,
    @SerializedName("conditional_discount") val conditionalDiscount: Int?,
    @SerializedName("ticket_price") val ticketPrice: Int?,
    @SerializedName("price_updated_at") val priceUpdatedAt: Date?,
    @SerializedName("tpoint_amount") val tpointAmount: Int?,
    @SerializedName("token") val token: String?,
    @SerializedName("parking_lot_id") val parkingLotId: Int?
) : Serializable {
    /** The push's extra values (such as identity_verified); Gson leaves the field null when absent. */
    @SerializedName("params") private val paramsJson: Map<String, Any?>? = null
    /**
     * Swaps a null paramsJson for an empty map on each read; paramsJson sits outside the
     * constructor, so equals, hashCode, copy and toString leave it out.
     */
    val params: Map<String, Any?>
        get() = paramsJson ?: emptyMap()
}
