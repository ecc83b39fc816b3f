/*
 * Holds a charging-station record as Gson reads it from JSON, with each property bound to its JSON
 * key through @SerializedName rather than to its Kotlin name. The outer class carries place,
 * operator, parking and price text, and nests classes for bookmark, route, per-charger state,
 * availability counts and a linked station with rate plans. No parsing or checks happen here. Gson
 * fills fields without the Kotlin constructor, so a non-null property can still be null when its
 * key is absent.
 */
package app.electro.model2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Keys "longi" and "lati" land in lng and lat, and the coordinates are plain Doubles with no range
 * check.
 */
data class EvbeLioResp(
    @SerializedName("name")
    val name: String,
    @SerializedName("longi")
    val lng: Double,
    @SerializedName("lati")
    val lat: Double,
    @SerializedName("coord_system")
    val coord_system: String?,
    @SerializedName("id")
    val id: Int,
    @SerializedName("stat_id")
    val stat_id: String,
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
    @SerializedName("price_detail")  //개별요금
    val price_detail: String?,
    @SerializedName("price_desc") //기본요금정보
    val price_desc: String?,

    @SerializedName("location_detail")
    val location_detail: String?,

    @SerializedName("phone")
    val phone: String?,

    @SerializedName("dortalor")
    val dortalor: Boolean,

    @SerializedName("bookmark")
    val bookmark: Bookmark?,

    @SerializedName("bookmark_category")
    val bookmark_category: String?,


    @SerializedName("meta_chargers")
    val meta_chargers: List<MetaCharger>?,

    @SerializedName("charger_availables")
    val charger_availables: ChargerAvailable?,

    @SerializedName("station")
    val station: Station?,

    @SerializedName("route")
    val route: Route?,


    @SerializedName("images")
    val images: List<String>?,

    @SerializedName("tpoint_multiple")  //요금 적립배수
    val tpoint_multiple: Int?,

    @SerializedName("live")  //충전 중
    val live: Boolean?,


    @SerializedName("parking_lot_tags")
    val parking_lot_tags: List<String>?,

    @SerializedName("total_review_count")
    val total_review_count: Int?,

    @SerializedName("pin_tag")
    val pin_tag: String?

) {
    // A user's bookmark entry; this and Route are the only types in the file that implement
    // Serializable.
    data class Bookmark(
        // 즐겨찾기
        @SerializedName("id")
        val id: Int,
        @SerializedName("user_id")
        val user_id: Int
    ) : Serializable

    // time and distance are raw Ints whose units this code does not fix, and line holds strings as
    // sent.
    data class Route(
        @SerializedName("time")
        val time: Int,
        @SerializedName("distance")
        val distance: Int,
        @SerializedName("line")
        val line: List<String>
    ) : Serializable





    // One charger at the station; stat and stat_upd_dt stay unparsed strings, output may be null,
    // while chger_types is declared non-null.
    data class MetaCharger(
        @SerializedName("id")
        val id: Int,
        @SerializedName("chger_id")
        val chger_id: String,
        @SerializedName("power_type")
        val power_type: String?,
        @SerializedName("chger_types")
        val chger_types: List<String>,

        @SerializedName("stat")
        val stat: String,
        @SerializedName("stat_upd_dt")
        val stat_upd_dt: String,

        @SerializedName("masking_image_url")
        val masking_image_url: String?,

        @SerializedName("output")
        val output: Int?
    )

    // Groups availability by charger class; all four groups are declared non-null, yet a missing
    // key still leaves null after Gson.
    data class ChargerAvailable(

        @SerializedName("rapid")
        val rapid: ChargerAvailableStatus,
        @SerializedName("slow")
        val slow: ChargerAvailableStatus,
        @SerializedName("super_charger")
        val super_charger: ChargerAvailableStatus,
        @SerializedName("destination_charger")
        val destination_charger: ChargerAvailableStatus


    ) {
        /**
         * Counts for one class, e.g. ready 2 and total 4 means two of four chargers are free; any
         * count may be null, so readers must check before comparing or dividing.
         */
        data class ChargerAvailableStatus(
            @SerializedName("output")
             val output: Int?,
            @SerializedName("ready")
             val ready: Int?, //사용가능
            @SerializedName("total")
             val total: Int?
        )
    }

    // Unlike the outer record, lati and longi are nullable here, and a single rate_plan and a
    // rate_plans list are kept side by side.
    data class Station(

        @SerializedName("external_id")
        val external_id: String,

        @SerializedName("id")
        val id: Int,

        @SerializedName("name")
        val name: String,

        @SerializedName("items")
        val items: List<Item>?,

        @SerializedName("scheme")
        val scheme: String?,

        @SerializedName("detail_address")
        val detail_address: String?,

        @SerializedName("jibun_address")
        val jibun_address: String?,

        @SerializedName("lati")
        val lati: Double?,

        @SerializedName("longi")
        val longi: Double?,

        @SerializedName("hcode")
        val hcode: Int?,

        @SerializedName("road_address")
        val road_address: String?,

        @SerializedName("distance_from")
        val distance_from: String?,

        @SerializedName("rate_plan")
        val rate_plan: RatePlan?,

        @SerializedName("rate_plans")
        val rate_plans: List<RatePlan>?


    ) {
        /**
         * A priced item at the station, with price as a whole Int.
         */
        data class Item(

            @SerializedName("id")
            val id: Int,

            @SerializedName("title")
            val title: String,
            @SerializedName("price")
            val price: Int,
            @SerializedName("description")
            val description: String

        )

        /**
         * unit_price is a String rather than a number, while the two tpoint ratios are Doubles
         * kept as sent.
         */
        data class RatePlan(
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


}
