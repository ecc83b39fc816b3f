/*
 * Immutable data holders: an optional list of insurance entries, each with a required id and
 * optional nested leaflet and treaty records.
 */
package app.vertical

data class MelneNoData(
    val insurances: List<Insurance>?
) {
    data class Insurance(
        // 保单ID
        val bookingId:Long?,
        val id: Long,
        val leafletData: LeafletData?,
        val treatyData: TreatyData?,
        // 剩余保障天数
        val remainDay: Int?,
    ) {
        data class LeafletData(
            val code: String,
            val company: String,
            val id: Long,
            val name: String,
            val payment_type: String,
            val type: String
        )

        /**
         * Unlike the outer bookingId, this one is non-null, so every treaty record carries one.
         */
        data class TreatyData(
            //保险合同号
            val bookingId: Long,
            val id: Long
        )
    }
}
