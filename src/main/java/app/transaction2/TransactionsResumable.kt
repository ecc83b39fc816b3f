package app.transaction2

data class TransactionsResumable(
    val transId: String,
    val groupExtId: String,
    val prevId: String?,
    val daldeTro: String,
    val destination: BizPlaceInfo,
    val hipass: Boolean,
    val rpOption: Int,
    val carType: Int
) {
    /**
     * Declares lng before lat, so positional construction and destructuring must follow that
     * order.
     */
    data class BizPlaceInfo(
        val lng: Double,
        val lat: Double,
        val rpFlag: String,
        val name: String
    )
}
