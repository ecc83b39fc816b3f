package app.electro.mapper

import app.config.server.GeoPoint
import app.electro.model.ElectroPick
import app.electro.model.PlaceCategory
import app.electro.model.Station
import app.electro.model2.EvbeLioResp

private const val SUPER_CHARGER = "super_charger"
private const val DESTINATION_CHARGER = "destination_charger"

/**
 * The server's station as the EV screens use it. Missing counts read as 0, a missing T point
 * multiple as 1, and an unknown bookmark category as none. Tesla chargers are the super and
 * destination chargers together.
 */
fun EvbeLioResp.toEvbeLio(): Station {
    val available = charger_availables
    val superCharger = available?.super_charger.toCount()
    val destinationCharger = available?.destination_charger.toCount()
    return Station(
        id = id,
        name = name,
        wgs84 = GeoPoint(lat = lat, lng = lng),
        address = address,
        business = busi_nm,
        limit = limit_yn,
        locationDetail = location_detail,
        priceDetail = price_detail,
        naviPay = dortalor,
        isTesla = meta_chargers.orEmpty().any { charger ->
            charger.chger_types.any { it == SUPER_CHARGER || it == DESTINATION_CHARGER }
        },
        isLiveStation = live ?: false,
        pinTag = pin_tag,
        reviewCount = total_review_count ?: 0,
        imageUrl = images?.firstOrNull(),
        distance = route?.distance,
        tPointMultiple = tpoint_multiple ?: 1,
        bookmarkCategory = bookmark_category?.let { category ->
            PlaceCategory.entries.firstOrNull { it.name.equals(category, ignoreCase = true) }
        },
        metaChargers = meta_chargers?.map {
            Station.MetaCharger(
                id = it.id,
                chargerTypes = it.chger_types,
                maskingImageUrl = it.masking_image_url,
                output = it.output,
            )
        },
        chargerAvailable = available?.let {
            Station.ChargerAvailable(
                rapid = it.rapid.toCount(),
                slow = it.slow.toCount(),
                superCharger = superCharger,
                destinationCharger = destinationCharger,
                teslaCharger = Station.ChargerAvailable.ChargerCount(
                    total = superCharger.total + destinationCharger.total,
                    ready = superCharger.ready + destinationCharger.ready,
                    power = superCharger.power,
                ),
            )
        },
        station = station?.let {
            Station.StationInfo(
                id = it.id,
                name = it.name,
                ratePlan = it.rate_plan?.let { plan ->
                    ElectroPick.RatePlan(
                        name = plan.name,
                        unitPrice = plan.unit_price,
                        tpointDefaultRatio = plan.tpoint_default_ratio,
                        tpointPlusRatio = plan.tpoint_plus_ratio,
                    )
                },
            )
        },
    )
}

private fun EvbeLioResp.ChargerAvailable.ChargerAvailableStatus?.toCount() =
    Station.ChargerAvailable.ChargerCount(
        total = this?.total ?: 0,
        ready = this?.ready ?: 0,
        power = this?.output ?: 0,
    )
