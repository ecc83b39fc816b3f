/*
 * Lists parking states; Gson matches each constant by its lowercase SerializedName, and an unknown
 * string deserializes to null.
 */
package parking4

import com.google.gson.annotations.SerializedName
import java.io.Serializable

enum class ParkingStatus: Serializable {
    @SerializedName("picked") PICKED,
    @SerializedName("ready") READY,
    @SerializedName("failed") FAILED,
    @SerializedName("entered") ENTERED,
    @SerializedName("exited") EXITED,
    @SerializedName("service_in_use") SERVICE_IN_USE,
    @SerializedName("completed") COMPLETED,
    @SerializedName("cancelled") CANCELLED,
    @SerializedName("indoor_parked") INDOOR_PARKED
}
