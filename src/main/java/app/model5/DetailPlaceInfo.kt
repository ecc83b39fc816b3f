package app.model5

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every property has a default, so an absent value reads as an empty string, zero or empty list,
 * indistinguishable from a real one; oilPrice, parkingLot and placeType are null instead.
 */
data class DetailPlaceInfo(
    @c_2("poi_id")
    val poiId: String = "",
    @c_2("name")
    val name: String = "",
    @c_2("x")
    val x: Int = 0,
    @c_2("y")
    val y: Int = 0,
    @c_2("addr")
    val addr: String = "",
    @c_2("rn_addr")
    val rnAddr: String = "",
    @c_2("tel")
    val tel: String = "",
    @c_2("place_url")
    val placeUrl: String = "",
    @c_2("guide_list")
    val guideList: List<BasicLocation> = listOf(),
    @c_2("oil_price")
    val oilPrice: OilPrice? = null,
    @c_2("full_ccode")
    val fullCcode: List<Int> = listOf(),
    @c_2("cate_disp")
    val cateDisp: String = "",
    @c_2("symbol")
    val symbol: String = "",
    @c_2("addition")
    val addition: String = "",
    @c_2("parking_lot")
    val parkingLot: ParkingLotInfo? = null,
    @c_2("place_type")
    val placeType: PlaceType? = null,
    @c_2("distance")
    val distance: Int = 0
)
