/*
 * Maps one JSON object onto Kotlin data classes through Gson, where each @SerializedName gives the
 * JSON key for the property below it. The outer record holds the flat fields plus optional nested
 * objects: a bookmark, availability counts in four categories, a route, and station details with
 * rate plans. Only Bookmark and Route implement Serializable. Nested types and fields are declared
 * nullable where the JSON may omit them.
 */
package app.evbelio

import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Property names repeat the JSON keys in snake_case. x and y are read alongside the coord_system
 * string rather than fixed as latitude and longitude. meta_chargers and Station.items are
 * List<Any>, so Gson fills them with generic values: a JSON number such as 3 arrives as the Double
 * 3.0, and an object arrives as a map. The non-nullable properties expect the JSON to always carry
 * those keys, because Gson fills fields directly and does not apply Kotlin's null checks.
 */
data class EvbeLioResp(
@SerializedName("name")
val name: String,
@SerializedName("x")
val x: Double,
@SerializedName("y")
val y: Double,
@SerializedName("coord_system")
val coord_system : String,
@SerializedName("id")
val id: Int,
@SerializedName("stat_id")
val stat_id : String,
@SerializedName("address")
val address: String,
@SerializedName("use_time")
val use_time: String?,
@SerializedName("busi_nm")
val busi_nm: String,
@SerializedName("busi_id")
val busi_id: String?,
@SerializedName("limit_yn")
val limit_yn: Boolean,
@SerializedName("parking_free")
val parking_free: Boolean,
@SerializedName("parking_detail")
val parking_detail: String?,
@SerializedName("price_detail")
val price_detail: String?,
@SerializedName("price_desc")
val price_desc: String?,
@SerializedName("location_detail")
val location_detail: String?,
@SerializedName("phone")
val phone: String?,
@SerializedName("dortalor")
val dortalor: Boolean,
@SerializedName("bookmark")
val bookmark: Bookmark?,
@SerializedName("meta_chargers")
val meta_chargers: List<Any>?,
@SerializedName("charger_availables")
val charger_availables: ChargerAvailable?,
@SerializedName("station")
val station: Station?,
@SerializedName("route")
val route: Route?,
@SerializedName("images")
val images: List<String>?,
@SerializedName("tpoint_multiple")
val tpoint_multiple: Int?
) {

    // 즐겨찾기
    data class Bookmark(@SerializedName("id") val id: Int,
                        @SerializedName("user_id") val user_id: Int): Serializable {
    }

    // 사용가능 여부
    data class ChargerAvailable(@SerializedName("rapid") val rapid: ChargerAvailableStatus,
                                @SerializedName("slow") val slow: ChargerAvailableStatus,
                                @SerializedName("super_charger") val super_charger: ChargerAvailableStatus,
                                @SerializedName("destination_charger") val destination_charger: ChargerAvailableStatus) {

        /**
         * All three counts are nullable, so a missing key gives null rather than 0. For example,
         * {"ready":2,"total":5} yields output = null, ready = 2 and total = 5. Callers must tell
         * null apart from a real zero.
         */
        data class ChargerAvailableStatus(@SerializedName("output") val output: Int?,
                                          @SerializedName("ready") val ready: Int?,
                                          @SerializedName("total") val total: Int?) {

        }
    }

    // 경로
    data class Route(@SerializedName("time") val time: Int,
                     @SerializedName("distance") val distance: Int,
                     @SerializedName("line") val line: List<String>) : Serializable {

    }

    // 충전소 정보
    data class Station(@SerializedName("external_id") val external_id: String,
                       @SerializedName("id") val id: Int,
                       @SerializedName("name") val name: String,
                       @SerializedName("items") val items: List<Any>?,
                       @SerializedName("scheme") val scheme: String?,
                       @SerializedName("detail_address") val detail_address: String?,
                       @SerializedName("jibun_address") val jibun_address: String?,
                       @SerializedName("lati") val lati: Double?,
                       @SerializedName("longi") val longi: Double?,
                       @SerializedName("hcode") val hcode: Int?,
                       @SerializedName("road_address") val road_address: String?,
                       @SerializedName("distance_from") val distance_from: String?,
                       @SerializedName("rate_plan") val rate_plan: RatePlan?,
                       @SerializedName("rate_plans") val rate_plans: List<RatePlan>?) {

        /**
         * unit_price is kept as a String, exactly as it appears in the JSON, while the two ratios
         * are parsed as Double. Station can hold a single rate_plan and a rate_plans list side by
         * side, and this code does not link the two.
         */
        data class RatePlan(@SerializedName("name") val name: String,
                            @SerializedName("unit_price") val unit_price: String,
                            @SerializedName("tpoint_default_ratio") val tpoint_default_ratio: Double,
                            @SerializedName("tpoint_plus_ratio") val tpoint_plus_ratio: Double) {

        }
    }

}
