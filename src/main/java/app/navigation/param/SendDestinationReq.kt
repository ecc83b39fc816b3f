/*
 * Holds a destination request, with Gson using each annotation's key as the JSON field name.
 */
package app.navigation.param

import com.google.gson.annotations.SerializedName

/**
 * Only poiId, addr, rnAddr and beehiveId accept null, while coordinates, rpflag and name are
 * required.
 */
data class SendDestinationReq(
    @SerializedName("x")
    val x: Long,
    @SerializedName("y")
    val y: Long,
    @SerializedName("rpflag")
    val rpflag: String,
    @SerializedName("poi_name")
    val name: String,
    @SerializedName("poi_id")
    val poiId: String?,
    @SerializedName("addr")
    val addr: String?,
    @SerializedName("rn_addr")
    val rnAddr: String?,
    @SerializedName("beehive_id")
    val beehiveId: String?
)
