/*
 * Describes the JSON shape of a transaction response for Gson to parse: a wrapper holds one
 * optional transaction carrying ids, status, route totals, options, a destination and a list of
 * waypoint places.
 */
package data.transactions

import com.google.gson.annotations.SerializedName

/**
 * The transaction may be null or absent in the JSON, so callers must check it before reading any
 * field.
 */
data class TransactionsResp (
    @SerializedName("transaction")
    val transaction : Transaction?
) {
    /**
     * Gson fills these fields by reflection, so keys missing from the JSON are not rejected at
     * parse time despite the non-null Kotlin types.
     */
    data class Transaction(
        @SerializedName("transId")
        val transId: String,
        @SerializedName("status")
        val status: String,
        @SerializedName("prevId")
        val prevId: String,
        @SerializedName("groupExtId")
        val groupExtId: String,
        @SerializedName("daldeTro")
        val daldeTro: String,
        @SerializedName("drKey")
        val drKey: String,
        @SerializedName("sumResult")
        val sumResult: Boolean,
        @SerializedName("totalDistance")
        val totalDistance: Int,
        @SerializedName("totalTime")
        val totalTime: Int,
        @SerializedName("totalCost")
        val totalCost: Int,
        @SerializedName("rpOption")
        val rpOption: Int,
        @SerializedName("hipass")
        val hipass: Boolean,
        @SerializedName("carType")
        val carType: Int,
        @SerializedName("destination")
        val destination: BizPlaceInfo,
        @SerializedName("waypoints")
        val waypoints: List<BizPlaceInfo>
    ) {
        /**
         * Coordinates are Int here, whereas TransactionsResumableResp.BizPlaceInfo uses Double.
         */
        data class BizPlaceInfo(
            @SerializedName("lat")
            val lat: Int,
            @SerializedName("lng")
            val lng: Int,
            @SerializedName("name")
            val name: String,
            @SerializedName("flag")
            val flag: String
        )
    }
}
