/*
 * Gson-mapped parking lot record holding space counts, a list of named charges, and optional
 * launch scheme, link, title and package name; the nullable fields stay null when their keys are
 * absent.
 */
package app.model5

import com.google.gson.annotations.SerializedName

data class ParkingLotInfo(
    @SerializedName("parking_lot_id") val parkingLotId: String = "",
    @SerializedName("total_space") val totalSpace: Int? = null,
    @SerializedName("available_space") val availableSpace: Int? = null,
    @SerializedName("charge_list") val chargeList: List<PriceInfo> = emptyList(),
    @SerializedName("launch_scheme") val launchScheme: String? = null,
    @SerializedName("link_url") val linkUrl: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("package_name") val packageName: String? = null
)
