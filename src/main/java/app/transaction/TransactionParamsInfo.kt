package app.transaction

data class TransactionParamsInfo(
        val transId: String,
        val prevId: String?,
        val groupExtId: String,
        val daldeTro: String?,
        val drKey: String,
        val sumResult: Boolean,
        val totalDistance: Int,
        val totalTime: Int,
        val totalCost: Int,
        val rpOption: Int,
        val hipass: String,
        val carType: Int?,
        val destination: String,
        val waypoints: String?,
        val callData: String
) {
    /**
     * Replaces the generated toString; null prevId, daldeTro, carType or waypoints print as
     * "null", and equals and hashCode still cover all fifteen fields.
     */
    override fun toString(): String {
        return "TransactionsParamsInfo(transId=$transId, prevId=$prevId, groupExtId=$groupExtId, daldeTro=$daldeTro, drKey=$drKey, sumResult=$sumResult, totalDistance=$totalDistance, totalTime=$totalTime, totalCost=$totalCost, rpOption=$rpOption, hipass=$hipass, carType=$carType, destination=$destination, waypoints=$waypoints, callData=$callData)"
    }
}
