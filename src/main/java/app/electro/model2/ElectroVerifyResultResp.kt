/*
 * Holds a verify-result payload deserialized by Gson, where each @SerializedName fixes the JSON
 * key, so Kotlin property names can change without breaking parsing. The top-level object nests
 * one charger and one station, and optionally one rate plan. Gson fills these by reflection, so a
 * key absent from the JSON can leave even a non-nullable property null at runtime.
 */
package app.electro.model2

import com.google.gson.annotations.SerializedName

/**
 * Only tpoint_multiple, rate_plan and pay_text are typed nullable, so callers must handle those
 * being absent.
 */
data class ElectroVerifyResultResp(
    @SerializedName("id")
    val id: Int,
    @SerializedName("tpoint_multiple")
    val tpoint_multiple: Int?,
    @SerializedName("charger")
    val charger: ElectroVerifyResultChargerResp,
    @SerializedName("station")
    val station: ElectroVerifyResultStationResp,
    @SerializedName("rate_plan")
    val rate_plan: ElectroVerifyResultRatePlanResp?,
    @SerializedName("pay_text")
    val pay_text: String?
) {
    /**
     * The connectors list arrives as plain strings rather than nested objects.
     */
    data class ElectroVerifyResultChargerResp(
        @SerializedName("name")
        val name: String,
        @SerializedName("speed")
        val speed: String,
        @SerializedName("speed_i18n")
        val speed_i18n: String,
        @SerializedName("output")
        val output: Int,
        @SerializedName("ops_state")
        val ops_state: String,
        @SerializedName("external_id")
        val external_id: String,
        @SerializedName("member_price")
        val member_price: Int,
        @SerializedName("qr_code")
        val qr_code: String,
        @SerializedName("connectors")
        val connectors: List<String>
    )
    /**
     * The property named long reads the JSON key "longi", and pairs with lati for the station's
     * coordinates.
     */
    data class ElectroVerifyResultStationResp(
        @SerializedName("id")
        val id: Int,
        @SerializedName("name")
        val name: String,
        @SerializedName("state")
        val state: String,
        @SerializedName("zonecode")
        val zonecode: String,
        @SerializedName("road_address")
        val road_address: String,
        @SerializedName("jibun_address")
        val jibun_address: String,
        @SerializedName("detail_address")
        val detail_address: String,
        @SerializedName("external_id")
        val external_id: String,
        @SerializedName("lati")
        val lati: Double,
        @SerializedName("longi")
        val long: Double,
        @SerializedName("stat_id")
        val stat_id: String,
        @SerializedName("tag_list")
        val tag_list: List<String>
    )
    /**
     * unit_price is kept as a String, while the two point ratios are parsed as Double.
     */
    data class ElectroVerifyResultRatePlanResp(
        @SerializedName("name")
        val name: String,
        @SerializedName("unit_price")
        val unit_price: String,
        @SerializedName("tpoint_default_ratio")
        val tpoint_default_ratio: Double,
        @SerializedName("tpoint_plus_ratio")
        val tpoint_plus_ratio: Double
    )
}
