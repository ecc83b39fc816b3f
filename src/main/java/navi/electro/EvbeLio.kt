package navi.electro

import java.io.Serializable

/**
 * An EV charging station as the navi screens use it, mapped from the server's EvbeLioResp
 * (app.mapping2.StationNavi). Charger types and statuses arrive as strings and are mapped to the
 * enums below.
 */
data class EvbeLio(
    val name: String,
    val lng: Double,
    val lat: Double,
    val coord_system: String,
    val id: Int,
    val stat_id: String,
    val address: String,
    val use_time: String?,
    val busi_nm: String,
    val busi_id: String?,
    val limit_yn: Boolean,
    val parking_free: Boolean,
    val parking_detail: String?,
    val price_detail: String?,
    val price_desc: String?,
    val location_detail: String?,
    val phone: String?,
    val dortalor: Boolean,
    val bookmark: Bookmark?,
    val meta_chargers: List<MetaCharger>?,
    val charger_availables: ChargerAvailability?,
    val station: Station?,
    val route: Route?,
    val images: List<String>?,
    val tpoint_multiple: Int?,
) : Serializable {

    data class Bookmark(val id: Int, val user_id: Int) : Serializable

    data class Route(val time: Int, val distance: Int, val line: List<String>) : Serializable

    data class MetaCharger(
        val id: Int,
        val chger_id: String,
        val power_type: String?,
        val chger_types: List<ChargerType>,
        val stat: Status,
        val stat_upd_dt: String,
    ) : Serializable {
        enum class ChargerType {
            DESTINATION_CHARGER, SAE_I1772_B, SUPER_CHARGER, CCS_TYPE1, V220, IEC62196, CHADEMO, SAE_I1772, UNKNOWN
        }

        enum class Status {
            BREAKDOWN, FAILED, UNUSABLE, READY, CHARGING, CHECKING, UNKNOWN
        }
    }

    data class ChargerAvailability(
        val rapid: AvailabilityCount,
        val slow: AvailabilityCount,
        val super_charger: AvailabilityCount,
        val destination_charger: AvailabilityCount,
    ) : Serializable {
        data class AvailabilityCount(val output: Int?, val ready: Int?, val total: Int?) : Serializable
    }

    data class Station(
        val external_id: String,
        val id: Int,
        val name: String,
        val items: List<Item2>?,
        val scheme: String?,
        val detail_address: String?,
        val jibun_address: String?,
        val lati: Double?,
        val longi: Double?,
        val hcode: Int?,
        val road_address: String?,
        val distance_from: String?,
        val rate_plan: RatePlan?,
        val rate_plans: List<RatePlan>?,
    ) : Serializable {
        data class Item2(val id: Int, val title: String, val price: Int, val description: String) : Serializable

        data class RatePlan(
            val name: String,
            val unit_price: String,
            val tpoint_default_ratio: Double,
            val tpoint_plus_ratio: Double,
        ) : Serializable
    }
}
