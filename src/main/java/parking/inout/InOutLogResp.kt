/*
 * Describes a parking in/out log record that Gson maps from the JSON fields id, parking_lot and
 * car, with nested lot and car types; all of them are Serializable.
 */
package parking.inout

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class InOutLogResp (
    @SerializedName("id")
    val id : String,
    @SerializedName("parking_lot")
    val parkingLot : ParkingLot,
    @SerializedName("car")
    val car: Car,
): Serializable {

    data class ParkingLot(
        @SerializedName("id")
        val id: String,
        @SerializedName("usable_auto")
        val usableAuto: Boolean?
    ): Serializable

    data class Car(
        @SerializedName("id")
        val id: Long,
        @SerializedName("number")
        val number: String,
    ): Serializable
}
