/*
 * Holds the details of an electric charging station: its operator, connector list, tag set, and
 * charger counts split into rapid and slow, plus an update time and an open flag. The shared
 * PoiDetail fields are overridden with defaults, so callers must pass only the charging-specific
 * fields. Two derived properties add the rapid and slow counts together, and a companion factory
 * builds a filled-in sample instance.
 */
package app.poi.model

import app.geo.NPCoordKatec
import app.navigation6.NPLocation
import app.route2.Poi

data class PoiDetailElectronic(
    override val poi: Poi,
    override val guidePoi: Poi? = null,
    override val distanceFromCurrent: Int = 0,
    override val favoriteCount: Int = 0,
    override val beehiveId: String? = null,
    override val location: NPLocation? = null,
    override val isOnRoute: Boolean = false,
    override val priority: Int = 0,
    val symbol: String?,
    val tagList: Set<PoiFilterType>,
    val opName: String,
    val connectorList: List<PoiDetailElectronicConnector>,
    val rapidTotal: Int,
    val rapidAvailable: Int,
    val slowTotal: Int,
    val slowAvailable: Int,
    val updateTime: String,
    val isOpen: Boolean
) : PoiDetail() {

    /**
     * Pairs a connector name with a selection flag; nothing here limits how many entries in
     * connectorList are marked selected.
     */
    data class PoiDetailElectronicConnector(val connector: String, val isSelected: Boolean)

    /**
     * Recomputed on every read; with the sample's 2 rapid and 3 slow available, this gives 5.
     */
    val allAvailable get() = rapidAvailable + slowAvailable
    /**
     * With the sample's 8 rapid and 5 slow chargers, this gives 13.
     */
    val allTotal get() = rapidTotal + slowTotal

    companion object {
        /**
         * Builds a fixed sample that leaves guidePoi, beehiveId and symbol null and keeps location
         * and priority at their defaults, with the POI at a default NPCoordKatec position.
         */
        fun mock() =
            PoiDetailElectronic(
                poi = Poi(
                    name = "언남신도시충전소",
                    pos = NPCoordKatec(),
                    address = "서울 서초구 매헌로",
                ),
                guidePoi = null,
                distanceFromCurrent = 450,
                favoriteCount = 25,
                beehiveId = null,
                isOnRoute = true,
                tagList = setOf(PoiFilterType.LOWEST_PRICE_IN20, PoiFilterType.NEAREST, PoiFilterType.TPARKING_TICKET, PoiFilterType.SELF, PoiFilterType.CAR_MAINT),
                opName = "환경부",
                connectorList = listOf(
                    PoiDetailElectronicConnector(connector = "SAE_J1772", false),
                    PoiDetailElectronicConnector(connector = "IEC62196", true),
                    PoiDetailElectronicConnector(connector = "CHADEMO", false),
                    PoiDetailElectronicConnector(connector = "CCS_TYPE1", false),
                ),
                rapidTotal = 8,
                rapidAvailable = 2,
                slowTotal = 5,
                slowAvailable = 3,
                updateTime = "14:22",
                isOpen = true,
                symbol = null
            )
    }
}
