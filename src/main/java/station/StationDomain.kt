package station

import app.config.server.GeoPoint
import app.domain.CompositePoiBrataVio
import app.electro.model.BookmarkEvbeLio
import app.electro.model.ElectroPick
import app.electro.model.PlaceCategory
import app.electro.model.Station
import app.evbelio.BookmarkEvbeLioResp
import app.evbelio.EvbeLioResp
import app.evbelio.EvbeLioReviewSummaryResp

/** A saved charging station of the user: the electro vertical's bookmark. */
typealias BookmarkStation = BookmarkEvbeLio

/** The review count of a charging station, its latest fault report and its review tags. */
typealias ReviewSummary = CompositePoiBrataVio.ReviewSummary

fun EvbeLioReviewSummaryResp.toDomain(): ReviewSummary = ReviewSummary(
    reviewCount = total_review_count,
    stationReport = problem_report,
    // A null list or a null entry stands for no choice; the count is the highlighted part.
    reviewTags = multiple_choice.orEmpty().filterNotNull().map {
        CompositePoiBrataVio.ReviewTag("${it.name} **${it.count}**")
    }
)

/**
 * The saved station as the detail screen shows it. An unknown or missing category reads as
 * DEFAULT. The bookmark list is asked for in WGS84, so x is the longitude and y the latitude.
 */
fun BookmarkEvbeLioResp.toDomain(): BookmarkStation = BookmarkStation(
    id = id,
    name = metaStation.name,
    station = metaStation.toStation(category),
    category = category?.let { name ->
        PlaceCategory.entries.firstOrNull { it.name.equals(name, ignoreCase = true) }
    } ?: PlaceCategory.DEFAULT
)

private fun EvbeLioResp.toStation(category: String?): Station {
    val available = charger_availables
    val superCharger = available?.super_charger.toCount()
    val destinationCharger = available?.destination_charger.toCount()
    return Station(
        id = id,
        name = name,
        wgs84 = GeoPoint(lat = y, lng = x),
        address = address,
        business = busi_nm,
        limit = limit_yn,
        locationDetail = location_detail,
        priceDetail = price_detail,
        naviPay = dortalor,
        isTesla = superCharger.total + destinationCharger.total > 0,
        isLiveStation = false,
        pinTag = null,
        reviewCount = 0,
        imageUrl = images?.firstOrNull(),
        distance = route?.distance,
        tPointMultiple = tpoint_multiple ?: 1,
        bookmarkCategory = category?.let { name ->
            PlaceCategory.entries.firstOrNull { it.name.equals(name, ignoreCase = true) }
        },
        metaChargers = null,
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
