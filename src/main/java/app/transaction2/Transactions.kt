/*
 * Immutable data holders describing one optional transaction, with its identifiers, status, route
 * totals and options, plus a destination and a list of waypoints.
 */
package app.transaction2

/**
 * The wrapper may hold no transaction at all, so readers must handle a null transaction.
 */
data class Transactions(
    val transaction: Transaction?
) {
    /**
     * All fields are non-null, and the destination is kept apart from the waypoints list.
     */
    data class Transaction(
        val transId: String,
        val status: String,
        val prevId: String,
        val groupExtId: String,
        val daldeTro: String,
        val drKey: String,
        val sumResult: Boolean,
        val totalDistance: Int,
        val totalTime: Int,
        val totalCost: Int,
        val rpOption: Int,
        val hipass: Boolean,
        val carType: Int,
        val destination: BizPlaceInfo,
        val waypoints: List<BizPlaceInfo>
    ) {
        /**
         * Coordinates are Int here but Double in ResumableTransaction.GeoLocation, so copying
         * between them needs conversion.
         */
        data class BizPlaceInfo(
            val lat: Int,
            val lng: Int,
            val name: String,
            val flag: String
        )
    }
}
