package app.transaction2

data class ResumableTransaction(
    val transId: String,
    val groupExtId: String,
    val prevId: String?,
    val daldeTro: String,
    val destination: GeoLocation,
    val hipass: Boolean,
    val rpOption: Int,
    val carType: Int
) {
    /**
     * Declares lng before lat, so positional construction and destructuring must follow that
     * order.
     */
    data class GeoLocation(
        val lng: Double,
        val lat: Double,
        val rpFlag: String,
        val name: String
    )
}
