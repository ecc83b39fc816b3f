package data.transactions

import com.google.gson.annotations.SerializedName

/**
 * The JSON keys come from the SerializedName values, so properties can be renamed freely, but
 * changing a key changes the wire format. Only prevId, daldeTro, carType and waypoints are
 * declared nullable.
 */
data class TransactionsParams(
    /**
     * 交易的ID
     */
    @SerializedName("trans_id")
    val transId: String,
    /**
     * 上一笔交易记录的ID
     */
    @SerializedName("prev_id")
    val prevId: String?,
    @SerializedName("group_ext_id")
    val groupExtId: String,
    @SerializedName("use_reason")
    val daldeTro: String?,
    @SerializedName("dr_key")
    val drKey: String,
    @SerializedName("sum_result")
    val sumResult: Boolean,
    /**
     * 行驶总距离
     */
    @SerializedName("total_distance")
    val totalDistance: Int,
    /**
     * 行驶总时间
     */
    @SerializedName("total_time")
    val totalTime: Int,
    /**
     * 行驶总费用
     */
    @SerializedName("total_cost")
    val totalCost: Int,
    @SerializedName("rp_option")
    val rpOption: Int,
    @SerializedName("hipass")
    val hipass: String,
    @SerializedName("car_type")
    val carType: Int?,
    /**
     * 目的地
     */
    @SerializedName("destination")
    val destination: String,
    /**
     * 途经点
     */
    @SerializedName("waypoints")
    val waypoints: String?,
    @SerializedName("call_data")
    val callData: String
)
