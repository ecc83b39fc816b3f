package app.navigation.param

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only poiId, addr, rnAddr and beehiveId may be null here.
 */
data class SendDestinationReq(
    @c_2("x")
    val x: Long,
    @c_2("y")
    val y: Long,
    @c_2("rpflag")
    val rpflag: String,
    @c_2("poi_name")
    val name: String,
    @c_2("poi_id")
    val poiId: String?,
    @c_2("addr")
    val addr: String?,
    @c_2("rn_addr")
    val rnAddr: String?,
    @c_2("beehive_id")
    val beehiveId: String?
)
