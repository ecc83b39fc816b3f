/*
 * Maps a resumable transaction payload from snake_case JSON keys onto camelCase properties, with
 * the destination as a nested place record.
 */
package data.transactions

import com.google.gson.annotations.SerializedName

/**
 * The JSON key use_reason lands in daldeTro, and prevId is the only nullable field, so a payload
 * without a previous id still fits.
 */
data class TransactionsResumableResp(
    @SerializedName("trans_id")
    val transId: String,
    @SerializedName("group_ext_id")
    val groupExtId: String,
    @SerializedName("prev_id")
    val prevId: String?,
    @SerializedName("use_reason")
    val daldeTro: String,
    @SerializedName("destination")
    val destination: BizPlaceInfo,
    @SerializedName("hipass")
    val hipass: Boolean,
    @SerializedName("rp_option")
    val rpOption: Int,
    @SerializedName("car_type")
    val carType: Int
) {
    /**
     * Place JSON here uses the key rpFlag rather than flag and Double coordinates, unlike
     * TransactionsResp.Transaction.BizPlaceInfo.
     */
    data class BizPlaceInfo(
        @SerializedName("lng")
        val lng: Double,
        @SerializedName("lat")
        val lat: Double,
        @SerializedName("rpFlag")
        val rpFlag: String,
        @SerializedName("name")
        val name: String
    )
}
