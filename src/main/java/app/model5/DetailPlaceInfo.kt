/*
 * Holds one place's details as parsed from JSON by Gson, each snake_case key bound to a property
 * through @SerializedName, with nested records for guide points, oil prices, parking and place
 * type.
 */
package app.model5

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so absent keys leave empty strings, zero, empty lists, or null
 * for the nested objects.
 */
data class DetailPlaceInfo(
    @SerializedName("poi_id")
    val poiId: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("x")
    val x: Int = 0,
    @SerializedName("y")
    val y: Int = 0,
    @SerializedName("addr")
    val addr: String = "",
    @SerializedName("rn_addr")
    val rnAddr: String = "",
    @SerializedName("tel")
    val tel: String = "",
    @SerializedName("place_url")
    val placeUrl: String = "",
    @SerializedName("guide_list")
    val guideList: List<BasicLocation> = listOf(),
    @SerializedName("oil_price")
    val oilPrice: OilPrice? = null,
    @SerializedName("full_ccode")
    val fullCcode: List<Int> = listOf(),
    @SerializedName("cate_disp")
    val cateDisp: String = "",
    @SerializedName("symbol")
    val symbol: String = "",
    @SerializedName("addition")
    val addition: String = "",
    @SerializedName("parking_lot")
    val parkingLot: ParkingLotInfo? = null,
    @SerializedName("place_type")
    val placeType: PlaceType? = null,
    @SerializedName("distance")
    val distance: Int = 0
)
