/*
 * Holds the Gson-mapped response for one charging session, covering the station and charger,
 * progress, pricing and points, car, and review details. JSON snake_case keys are bound to
 * properties through SerializedName. The nested Guide, RatePlan and ReviewInfo types model the
 * nested objects and arrays. Gson fills fields by reflection, so a non-null Kotlin type does not
 * stop a missing key from leaving that field null.
 */
package app.vertical.model

import com.google.gson.annotations.SerializedName

/**
 * Only id, station_id, station_name, charger_id and booking_id are declared non-null, so every
 * other key may be absent or null in the payload. Property names mostly repeat their JSON keys,
 * but charging_watt_hour reads the key "charging_watthour".
 */
data class ElectroPickResp(
    @SerializedName("fee_info") val feeInfo: List<String>?,
    @SerializedName("guide_info") val guideInfo: List<String>?,
    @SerializedName("notification") val notification: String?,
    @SerializedName("id") val id: Int,
    @SerializedName("station_id") val station_id: Int,
    @SerializedName("station_name") val station_name: String,
    @SerializedName("station_phone") val station_phone: String?,
    @SerializedName("charger_id") val charger_id: Int,
    @SerializedName("charger_name") val charger_name: String?,
    @SerializedName("charger_speed") val charger_speed: String?,
    @SerializedName("charger_output") val charger_output: Int?,
    @SerializedName("couplers") val couplers: List<String>?,
    @SerializedName("plug") val plug: String?,
    @SerializedName("charging_watt") val charging_watt: String?,
    @SerializedName("charging_watthour") val charging_watt_hour: String?,
    @SerializedName("charging_price") val charging_price: Int?,
    @SerializedName("charging_duration") val charging_duration: Int?,
    @SerializedName("charging_ratio") val charging_ratio: Float?,
    @SerializedName("charging_started_at") val charging_started_at: String?,
    @SerializedName("charging_remain_time") val charging_remain_time: Int?,
    @SerializedName("charging_ended_at") val charging_ended_at: String?,
    @SerializedName("car_name") val car_name: String?,
    @SerializedName("car_number") val car_number: String?,
    @SerializedName("ended_result") val ended_result: String?,
    @SerializedName("remote_stop") val remote_stop: Boolean?,
    @SerializedName("guide") val guide: Guide?,
    @SerializedName("charging_discount") val charging_discount: Int?,
    @SerializedName("charging_discount_name") val charging_discount_name: String?,
    @SerializedName("charging_point_use") val charging_point_use: Boolean?,
    @SerializedName("charging_point") val charging_point: Int?,
    @SerializedName("charging_pay") val charging_pay: Int?,
    @SerializedName("rate_plan") val rate_plan: RatePlan?,
    @SerializedName("saved_tpoint") val saved_tpoint: Int?,
    @SerializedName("tpoint_multiple") val tpoint_multiple: Int?,
    @SerializedName("pay_text") val pay_text: String?,
    @SerializedName("pop_text") val pop_text: String?,
    @SerializedName("pop_image") val pop_image: String?,
    @SerializedName("booking_id") val booking_id: Int,
    @SerializedName("alternative_pick_id") val alternative_pick_id: Int?,
    @SerializedName("unstable_ended") val unstable_ended: Boolean?,
    @SerializedName("charging_zone_log_id") val charging_zone_log_id: Int?,
    @SerializedName("review_id") val review_id: Int?,
    @SerializedName("review_info") val review_info: List<ReviewInfo>?
) {
    // Every field is nullable, so a guide object with no keys still parses to an instance whose
    // values are all null.
    data class Guide(
        @SerializedName("title") val title: String?,
        @SerializedName("desc") val desc: String?,
        @SerializedName("thumbnail") val thumbnail: String?
    )
    // The alternate names let the parser accept either snake_case or camelCase keys. Serialization
    // writes only the primary snake_case name. unit_price arrives as a String, while both point
    // ratios are parsed as Double.
    data class RatePlan(
        @SerializedName("name") val name: String,
        @SerializedName(value = "unit_price", alternate = ["unitPrice"]) val unit_price: String,
        @SerializedName(value = "tpoint_default_ratio", alternate = ["tpointDefaultRatio"]) val tpoint_default_ratio: Double,
        @SerializedName(value = "tpoint_plus_ratio", alternate = ["tpointPlusRatio"]) val tpoint_plus_ratio: Double
    )

    // Each element of review_info carries only a name.
    data class ReviewInfo(
        @SerializedName("name") val name: String
    )
}
