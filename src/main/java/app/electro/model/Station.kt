package app.electro.model

import android.content.Context
import app.config.server.GeoPoint

/**
 * A charging station as the EV screens use it (map markers, station cards, bookmarks), mapped from
 * the server's EvbeLioResp. Charger counts arrive per speed class in chargerAvailable.
 */
data class Station(
    val id: Int,
    val name: String,
    val wgs84: GeoPoint,
    val address: String,
    val business: String,
    val limit: Boolean,
    val locationDetail: String?,
    val priceDetail: String?,
    val naviPay: Boolean,
    val isTesla: Boolean,
    val isLiveStation: Boolean,
    val pinTag: String?,
    val reviewCount: Int,
    val imageUrl: String?,
    val distance: Int?,
    val tPointMultiple: Int,
    val bookmarkCategory: PlaceCategory?,
    val metaChargers: List<MetaCharger>?,
    val chargerAvailable: ChargerAvailable?,
    val station: StationInfo?,
) {
    data class MetaCharger(
        val id: Int,
        val chargerTypes: List<String>,
        val maskingImageUrl: String?,
        val output: Int?,
    )

    data class ChargerAvailable(
        val rapid: ChargerCount,
        val slow: ChargerCount,
        val superCharger: ChargerCount,
        val destinationCharger: ChargerCount,
        val teslaCharger: ChargerCount,
    ) {
        data class ChargerCount(val total: Int, val ready: Int, val power: Int)
    }

    /**
     * The operator's station record; its rate plan gives the price and T point ratios.
     */
    data class StationInfo(
        val id: Int,
        val name: String,
        val ratePlan: ElectroPick.RatePlan?,
    )

    /**
     * The connector names of every charger, each named once in first-seen order, joined by ", ".
     */
    fun getChargerTypeNames(context: Context): String =
        metaChargers.orEmpty()
            .flatMap { it.chargerTypes }
            .distinct()
            .joinToString(", ") { it.getCouplerString(context) }
}
