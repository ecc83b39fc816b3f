package app.booking.request

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only package_id, plateNumber, arrivalTime and, when options is set, visitDate are required; the
 * rest default to null.
 */
data class OrderRequest(
    @c_2("package_id")
    val package_id: String,
    @c_2("information")
    val information: Information,
) {
    data class Information(
        @c_2("plateNumber")
        val plateNumber: String,
        @c_2("arrivalTime")
        val arrivalTime: String,
        @c_2("origin")
        val origin: String? = null,
        @c_2("carId")
        val carId: Long? = null,
        @c_2("kind")
        val kind: String? = null,
        @c_2("serviceName")
        val serviceName: String? = null,
        @c_2("deviceUuid")
        val deviceUuid: String? = null,
        @c_2("options")
        val options: Options? = null,
    ) {
        /**
         * If options is present, VALET must be supplied.
         */
        data class Options(
            @c_2("VALET")
            val VALET: ValetOption,
        ) {
            data class ValetOption(
                @c_2("dropOff")
                val dropOff: String? = null,
                @c_2("returnDate")
                val returnDate: String? = null,
                @c_2("visitDate")
                val visitDate: String,
            )
        }
    }
}
