/*
 * Holds a charging site's summary, read by Gson from snake_case JSON keys: connector type lists,
 * operator name, open state, and available and total counts for rapid and slow chargers.
 */
package app.parking9

import com.google.gson.annotations.SerializedName

data class ChargerSummary(
    @SerializedName("available_type_set") val availableTypeSet: List<String> = emptyList(),
    @SerializedName("connector_type_name_set") val connectorTypeNameSet: List<String> = emptyList(),
    @SerializedName("connector_type_set") val connectorTypeSet: List<String> = emptyList(),
    @SerializedName("location_detail") val locationDetail: String?,
    @SerializedName("op_name") val opName: String = "",
    @SerializedName("open") val open: Boolean = false,
    @SerializedName("rapid_available") val rapidAvailable: Int = 0,
    @SerializedName("rapid_total") val rapidTotal: Int = 0,
    @SerializedName("refer") val refer: String = "",
    @SerializedName("slow_available") val slowAvailable: Int = 0,
    @SerializedName("slow_total") val slowTotal: Int = 0,
    @SerializedName("update_time") val updateTime: String? = "",
    @SerializedName("vid") val vid: Int?,
) {
    /**
     * Sums only the available counts: 2 rapid plus 3 slow gives 5, whatever the totals are.
     */
    val totalAvailable: Int get() = rapidAvailable + slowAvailable
}
