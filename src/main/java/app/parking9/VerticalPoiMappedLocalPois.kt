/*
 * Holds one point of interest as Gson reads it: name, two address strings, x and y coordinates,
 * category code and ids, display flags and availability.
 */
package app.parking9

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject

/**
 * Gson checks neither the inner structure of meta, a raw JsonObject, nor the untyped entries in
 * localPoiList; coordSystem names the frame of x and y, defaulting to WGS84.
 */
data class VerticalPoiMappedLocalPois(
    @SerializedName("addr")
    val addr: String,
    @SerializedName("availableYn")
    val availableYn: String? = null,
    @SerializedName("cidList")
    val cidList: List<Int>? = null,
    @SerializedName("coordSystem")
    val coordSystem: String = "WGS84",
    @SerializedName("displayFlags")
    val displayFlags: DisplayFlag? = null,
    @SerializedName("localPoiList")
    val localPoiList: List<Any>? = null,
    @SerializedName("meta")
    val meta: JsonObject,
    @SerializedName("name")
    val name: String,
    @SerializedName("reprCid")
    val reprCid: Int?,
    @SerializedName("rnAddr")
    val rnAddr: String,
    @SerializedName("updateTime")
    val updateTime: String?,
    @SerializedName("verticalCode")
    val verticalCode: String,
    @SerializedName("vid")
    val vid: Int,
    @SerializedName("x")
    val x: Double?,
    @SerializedName("y")
    val y: Double?
)
