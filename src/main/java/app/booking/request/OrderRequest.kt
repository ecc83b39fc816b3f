/*
 * Describes the JSON body of a booking order: a package id plus an Information block with plate
 * number and arrival time and optional origin, car, kind, service, device and options fields. Gson
 * maps each property to the key in its SerializedName, and optional fields default to null so
 * callers can leave them out.
 */
package app.booking.request

import com.google.gson.annotations.SerializedName

data class OrderRequest(
    @SerializedName("package_id")
    val package_id: String,
    @SerializedName("information")
    val information: Information,
) {
    data class Information(
        @SerializedName("plateNumber")
        val plateNumber: String,
        @SerializedName("arrivalTime")
        val arrivalTime: String,
        @SerializedName("origin")
        val origin: String? = null,
        @SerializedName("carId")
        val carId: Long? = null,
        @SerializedName("kind")
        val kind: String? = null,
        @SerializedName("serviceName")
        val serviceName: String? = null,
        @SerializedName("deviceUuid")
        val deviceUuid: String? = null,
        @SerializedName("options")
        val options: Options? = null,
    ) {
        data class Options(
            @SerializedName("VALET")
            val VALET: ValetOption,
        ) {
            /**
             * visitDate is the only required field of the valet option; dropOff and returnDate may
             * stay null.
             */
            data class ValetOption(
                @SerializedName("dropOff")
                val dropOff: String? = null,
                @SerializedName("returnDate")
                val returnDate: String? = null,
                @SerializedName("visitDate")
                val visitDate: String,
            )
        }
    }
}
