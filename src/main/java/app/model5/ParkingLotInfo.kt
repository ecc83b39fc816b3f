package app.model5

import com.google.gson.annotations.SerializedName as c_2

data class ParkingLotInfo(
    @c_2("parking_lot_id") val parkingLotId: String = "",
    @c_2("total_space") val totalSpace: Int? = null,
    @c_2("available_space") val availableSpace: Int? = null,
    @c_2("charge_list") val chargeList: List<PriceInfo> = emptyList(),
    @c_2("launch_scheme") val launchScheme: String? = null,
    @c_2("link_url") val linkUrl: String? = null,
    @c_2("title") val title: String? = null,
    @c_2("package_name") val packageName: String? = null
)
