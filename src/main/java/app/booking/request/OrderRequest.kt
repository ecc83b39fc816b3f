package app.booking.request

/**
 * Only package_id, plateNumber, arrivalTime and, when options is set, visitDate are required; the
 * rest default to null.
 */
data class OrderRequest(
    @fj.c_2("package_id")
    val package_id: String,
    @fj.c_2("information")
    val information: Information,
) {
    data class Information(
        @fj.c_2("plateNumber")
        val plateNumber: String,
        @fj.c_2("arrivalTime")
        val arrivalTime: String,
        @fj.c_2("origin")
        val origin: String? = null,
        @fj.c_2("carId")
        val carId: Long? = null,
        @fj.c_2("kind")
        val kind: String? = null,
        @fj.c_2("serviceName")
        val serviceName: String? = null,
        @fj.c_2("deviceUuid")
        val deviceUuid: String? = null,
        @fj.c_2("options")
        val options: Options? = null,
    ) {
        /**
         * If options is present, VALET must be supplied.
         */
        data class Options(
            @fj.c_2("VALET")
            val VALET: ValetOption,
        ) {
            data class ValetOption(
                @fj.c_2("dropOff")
                val dropOff: String? = null,
                @fj.c_2("returnDate")
                val returnDate: String? = null,
                @fj.c_2("visitDate")
                val visitDate: String,
            )
        }
    }
}
