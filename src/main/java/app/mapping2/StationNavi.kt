/*
 * Converts a charging station response into the navi station type, with its nested parts. The
 * top-level function passes each nullable nested object to its own converter through a safe call,
 * so a missing part stays null. The charger and availability converters turn raw status and
 * connector strings into enum values.
 */
package app.mapping2

import app.electro.model2.EvbeLioResp
import navi.electro.EvbeLio

/**
 * Arguments are positional, so their order must follow the EvbeLio constructor. A missing
 * coord_system falls back to "WGS84"; nullable nested parts stay null.
 */
fun EvbeLioResp.toNavi() = EvbeLio(
    name,
    lng,
    lat,
    coord_system ?: "WGS84",
    id,
    stat_id,
    address,
    use_time,
    busi_nm,
    busi_id,
    limit_yn,
    parking_free,
    parking_detail,
    price_detail,
    price_desc,
    location_detail,
    phone,
    dortalor,
    bookmark?.toNavi(),
    meta_chargers?.map { it.toNavi() },
    charger_availables?.toNavi(),
    station?.toNavi(),
    route?.toNavi(),
    images,
    tpoint_multiple,
)

/**
 * Plan items are built inline in id, title, price, description order; a null item list or rate
 * plan stays null.
 */
fun EvbeLioResp.Station.toNavi() = EvbeLio.Station(
    external_id,
    id,
    name,
    items?.map { EvbeLio.Station.Item2(it.id, it.title, it.price, it.description) },
    scheme,
    detail_address,
    jibun_address,
    lati,
    longi,
    hcode,
    road_address,
    distance_from,
    rate_plan?.toNavi(),
    rate_plans?.map { it.toNavi() }
)

fun EvbeLioResp.Bookmark.toNavi() = EvbeLio.Bookmark(id, user_id)

fun EvbeLioResp.Route.toNavi() = EvbeLio.Route(time, distance, line)

fun EvbeLioResp.MetaCharger.toNavi() = EvbeLio.MetaCharger(
    id,
    chger_id,
    power_type,
    chger_types.map {
        // Matching is exact and case-sensitive, so "ccs_type1" becomes CCS_TYPE1, but "CCS_TYPE1"
        // or any unlisted connector becomes UNKNOWN instead of failing.
        when (it) {
            "destination_charger" -> EvbeLio.MetaCharger.ChargerType.DESTINATION_CHARGER
            "sae_j1772_b" -> EvbeLio.MetaCharger.ChargerType.SAE_I1772_B
            "super_charger" -> EvbeLio.MetaCharger.ChargerType.SUPER_CHARGER
            "ccs_type1" -> EvbeLio.MetaCharger.ChargerType.CCS_TYPE1
            "220v" -> EvbeLio.MetaCharger.ChargerType.V220
            "iec62196" -> EvbeLio.MetaCharger.ChargerType.IEC62196
            "chademo" -> EvbeLio.MetaCharger.ChargerType.CHADEMO
            "sae_j1772" -> EvbeLio.MetaCharger.ChargerType.SAE_I1772
            else -> EvbeLio.MetaCharger.ChargerType.UNKNOWN
        }
    },
    when (stat) {
        "breakdown" -> EvbeLio.MetaCharger.Status.BREAKDOWN
        "failed" -> EvbeLio.MetaCharger.Status.FAILED
        "unusable" -> EvbeLio.MetaCharger.Status.UNUSABLE
        "ready" -> EvbeLio.MetaCharger.Status.READY
        "charging" -> EvbeLio.MetaCharger.Status.CHARGING
        "checking" -> EvbeLio.MetaCharger.Status.CHECKING
        else -> {
            // Any status string not listed above, such as "offline", falls through to UNKNOWN.
            EvbeLio.MetaCharger.Status.UNKNOWN
        }
    },
    stat_upd_dt
)

/**
 * Each of the four charger classes is converted to a count of output, ready and total.
 */
fun EvbeLioResp.ChargerAvailable.toNavi() =
    EvbeLio.ChargerAvailability(
        rapid.toNavi(),
        slow.toNavi(),
        super_charger.toNavi(),
        destination_charger.toNavi()
    )


fun EvbeLioResp.ChargerAvailable.ChargerAvailableStatus.toNavi() =
    EvbeLio.ChargerAvailability.AvailabilityCount(output, ready, total)

fun EvbeLioResp.Station.RatePlan.toNavi() = EvbeLio.Station.RatePlan(
    name,
    unit_price,
    tpoint_default_ratio,
    tpoint_plus_ratio
)
