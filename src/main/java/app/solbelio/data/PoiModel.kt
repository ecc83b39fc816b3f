/*
 * Models a point of interest as immutable data classes, with nested optional records for fuel
 * prices, charger counts and parking fees. Callers read the fields directly. The only derived
 * value is displayAddress, which is recomputed on each access.
 */
package app.solbelio.data

import app.model5.BasicLocation

/**
 * Only name, confirmId, x and y must be supplied. guideList defaults to empty and poiType to
 * "NONE". An empty rnAddr and a null addr give a null displayAddress.
 */
data class PoiModel(
    val addr: String?,
    val badgeList: List<String>?,
    val confirmId: String,
    val distance: Int?,
    val favoriteCount: Int?,
    val guideList: List<BasicLocation> = emptyList(),
    val name: String,
    val placeActionLink: String?,
    val placeUrl: String?,
    val poiType: String = "NONE",
    val rnAddr: String?,
    val tagList: List<String>?,
    val tel: String?,
    val typeAttribute: TypeAttribute?,
    val x: Int,
    val y: Int
) {
    /** rnAddr가 비어 있지 않으면 rnAddr, 아니면 addr 사용 */
    val displayAddress: String? get() = rnAddr?.takeIf { it.isNotEmpty() } ?: addr

    /**
     * Both Boolean flags default to false, so an absent value cannot be told apart from an
     * explicit false.
     */
    data class TypeAttribute(
        val brandSymbol: String?,
        val chargerSummary: ChargerSummary?,
        val fuelStationInfo: FuelStationInfo?,
        val hasParkinglot: Boolean = false,
        val parkingInfo: ParkingInfo?,
        val thumbnail: String?,
        val indoorNavi: Boolean = false
    ) {
        /**
         * Prices are nullable, so a missing price stays null rather than reading as zero.
         */
        data class FuelStationInfo(
            val carMaint: Boolean = false,
            val carWash: Boolean = false,
            val diesel: Int?,
            val gasoline: Int?,
            val hasCvs: Boolean = false,
            val lpg: Int?,
            val open24h: Boolean = false,
            val premiumGasoline: Int?,
            val self: Boolean = false
        )

        /**
         * With no data, every count is 0 and both lists are empty.
         */
        data class ChargerSummary(
            val connectorTypeSet: List<String> = emptyList(),
            val availableTypeSet: List<String> = emptyList(),
            val opName: String = "",
            val open: Boolean = false,
            val rapidAvailable: Int = 0,
            val rapidTotal: Int = 0,
            val slowAvailable: Int = 0,
            val slowTotal: Int = 0
        )

        data class ParkingInfo(
            val parkingChargeInfo: ParkingChargeInfo?
        ) {
            /**
             * Both values are nullable and independent, so one can be known without the other.
             */
            data class ParkingChargeInfo(
                val basicDuration: Int?,
                val basicPrice: Int?
            )
        }
    }
}
