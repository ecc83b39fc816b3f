/*
 * Holds the display attributes of a searched place and turns them into short marker and detail
 * texts. The two public marker getters pick a gas-station or LPG path from the place category,
 * then delegate to private helpers that read fuelPriceInfo and format prices through FormatUtils.
 * The nested parking and valet types each build their own text from their fields with a
 * StringBuilder. All fields except fuelType are optional, so every text path returns null or omits
 * a part when its source field is missing.
 */
package app.search2

import app.lab.FuelType
import app.util2.FormatUtils

/**
 * fuelType is the only required field, and it decides whether the diesel or the gasoline price is
 * shown for gas stations.
 */
data class StationAttribute(
    val brandLogoUrl: String? = null,
    val thumbnail: String? = null,
    val carWash: Boolean? = null,
    val fuelPriceInfo: FuelPriceInfo? = null,
    val hasCvs: Boolean? = null,
    val hasParking: Boolean? = null,
    val opTimeInfo: OPTimeInfo? = null,
    val parkingInfo: ParkingInfo? = null,
    val self: Boolean? = null,
    val valetInfo: ValetInfo? = null,
    val fuelType: FuelType,
    val chargerSummary: ChargerSummary? = null
) {

    private fun lpgPriceLabel(): String? {
        // Returns a label only when an LPG price exists and FormatUtils also yields a non-null
        // formatted text for it; otherwise it returns null.
        return if (fuelPriceInfo?.lpg != null && FormatUtils.toFuelPriceFormat(fuelPriceInfo.lpg) != null) {
            "LPG ${FormatUtils.toFuelPriceFormat(fuelPriceInfo.lpg)}"
        } else null
    }

    private fun fuelMarkerText(): String? {
        fuelPriceInfo?.let {
            // Every fuel type other than Diesel falls through to the gasoline price, and a missing
            // price for the chosen fuel gives null rather than falling back to the other fuel.
            return when (fuelType) {
                FuelType.Diesel -> {
                    it.diesel?.let { price -> FormatUtils.toFuelPriceFormat(price) }?.let { text -> "경 $text" }
                }
                else -> {
                    it.gasoline?.let { price -> FormatUtils.toFuelPriceFormat(price) }?.let { text -> "휘 $text" }
                }
            }
        }

        // Reached only when fuelPriceInfo is null, because the when block returns in both
        // branches.
        return null
    }

    private fun lpgPriceValue(): String? {
        return if (fuelPriceInfo?.lpg != null && FormatUtils.toFuelPriceFormat(fuelPriceInfo.lpg) != null) {
            FormatUtils.toFuelPriceFormat(fuelPriceInfo.lpg).toString()
        } else null
    }

    /**
     * Same price selection as fuelMarkerText but without the prefix, for route markers that show
     * the bare formatted price.
     */
    private fun fuelPriceValue(): String? {
        fuelPriceInfo?.let {
            return when (fuelType) {
                FuelType.Diesel -> {
                    it.diesel?.let { price -> FormatUtils.toFuelPriceFormat(price) }
                }
                else -> {
                    it.gasoline?.let { price -> FormatUtils.toFuelPriceFormat(price) }
                }
            }
        }

        return null
    }

    /**
     * Any category other than the two station kinds, including null, yields no marker text.
     */
    fun getFuelMarkerTxt(searchPoiType: PlaceCategory2?): String? {
        return when (searchPoiType) {
            PlaceCategory2.GAS_STATION -> {
                fuelMarkerText()
            }
            PlaceCategory2.LPG_STATION -> {
                lpgPriceLabel()
            }
            else -> null
        }
    }

    fun getRouteFuelMarkerTxt(searchPoiType: PlaceCategory2?): String? {
        return when (searchPoiType) {
            PlaceCategory2.GAS_STATION -> {
                fuelPriceValue()
            }
            PlaceCategory2.LPG_STATION -> {
                lpgPriceValue()
            }
            else -> null
        }
    }

    data class ChargerSummary(
        val connectorTypeSet: List<String> = emptyList(),
        val connectorTypeNameSet: List<String> = emptyList(),
        val availableTypeSet: List<String> = emptyList(),
        val opName: String = "",
        val open: Boolean = false,
        val rapidAvailable: Int = 0,
        val rapidTotal: Int = 0,
        val slowAvailable: Int = 0,
        val slowTotal: Int = 0
    )

    data class FuelPriceInfo(
        val brandName: String,
        val diesel: Int?,
        val gasoline: Int?,
        val lpg: Int?,
        val premiumGasoline: Int?,
        val self: Boolean,
        val carWash: Boolean,
        val hasCvs: Boolean,
        val carMaint: Boolean,
        val open24h: Boolean
    )

    data class OPTimeInfo(
        val displayName: String?,
        val type: StoreStatus
    )

    data class ParkingInfo(
        val availableSpaces: Int = 0,
        val totalSpaces: Int?,
        val freeParkingInfoList: List<FreeParkingInfo>?,
        val chargeInfo: ParkingChargeInfo?,
        val ticketList: List<TicketInfo>?
    ) {
        /**
         * Prefers the first ticket's name and price. Only without tickets does it fall back to the
         * basic duration and price of chargeInfo. It returns an empty string when both are absent.
         */
        fun getPriceText(): String {
            var priceText = ""
            with(StringBuilder("")) {
                val firstTicketInfo = ticketList?.getOrNull(0)

                if (firstTicketInfo != null) {
                    append("${firstTicketInfo.displayName} ${FormatUtils.toParkingPriceFormat(firstTicketInfo.price)}")
                } else {
                    chargeInfo?.let {
                        append("${FormatUtils.toTimeFormat(it.basicDuration)} ${FormatUtils.toParkingPriceFormat(it.basicPrice)}")
                    }
                }

                priceText = toString()
            }
            return priceText
        }

        fun toAttributeStr(): String {
            return with(StringBuilder("")) {
                if (getPriceText().isNotEmpty()) {
                    append(getPriceText())
                }
                // Availability is appended only for a positive count, so zero available spaces
                // adds nothing.
                if (availableSpaces > 0) {
                    append("・ ")
                    append("주차 ${availableSpaces}대 가능")
                }
                toString()
            }
        }

        data class FreeParkingInfo(
            val condition: String,
            val name: String,
            val parkingTime: Int,
            val type: String,
            val parkingPrice: Int,
            val parkingRate: Int
        ) {
            /**
             * The type code selects which number is shown: the rate as a percent, the time in
             * minutes, or the price with grouping separators (3000 becomes 3,000). Any other type
             * gives null.
             */
            val freeParkingInfoTxt: String? get() {
                return when (type) {
                    "RATE" -> String.format("%s %s %d%% 할인", name, condition, parkingRate)
                    "TIME" -> String.format("%s %s %d분 무료", name, condition, parkingTime)
                    "PRICE" -> String.format("%s %s %,d원 할인", name, condition, parkingPrice)
                    else -> null
                }
            }
        }

        data class ParkingChargeInfo(
            val basicDuration: Int,
            val basicPrice: Int
        )

        data class TicketInfo(
            val price: Int,
            val displayName: String
        )
    }

    data class ValetInfo(
        val basePrice: Int? = null,
        val baseTimeMinutes: Int? = null,
        val endTime: String,
        val startTime: String,
    ) {
        fun toDisplayTxt(): String {
            return with(StringBuilder("")) {
                append("발레주차 ")
                append("$startTime~$endTime")
                basePrice?.let {
                    append("・")
                    append(FormatUtils.toParkingPriceFormat(it))
                }
                // The included-time note needs both a base price and a base time. If either is
                // missing, the text ends with the separate-fee note instead, even when a price was
                // appended above.
                if (basePrice != null && baseTimeMinutes != null) {
                    append("(주차 ")
                    // Times under an hour print only minutes, so 45 gives "45분". Longer times
                    // split into hours and leftover minutes, so 90 gives "1시간 30분", while 120
                    // gives just "2시간" because the remainder is zero.
                    if (baseTimeMinutes < 60) {
                        append(String.format("%d분 ", baseTimeMinutes))
                    } else {
                        append(String.format("%d시간 ", baseTimeMinutes / 60))
                        if (baseTimeMinutes % 60 > 0) {
                            append(String.format("%d분 ", baseTimeMinutes % 60))
                        }
                    }
                    append("포함)")

                } else {
                    append("(주차요금 별도)")
                }
                toString()
            }
        }
    }
}
