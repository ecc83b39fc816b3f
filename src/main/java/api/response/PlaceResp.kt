package api.response

import app.beehive.dto.BasicAddress
import app.beehive.dto.BasicLocation
import app.lab.FuelType
import app.search2.PlaceCategory2
import app.search2.SearchResultMeta
import app.search2.StationAttribute
import app.search2.StoreStatus
import com.google.gson.annotations.SerializedName

/**
 * Being sealed, a `when` expression over PlaceResp can cover Meta, AddressResp and PoiResp without
 * an else branch.
 */
sealed class PlaceResp {
    /**
     * Wraps the search metadata in the same base type as the places, so it can sit in one list
     * with address and POI results.
     */
    data class Meta(
        val meta: SearchResultMeta
    ) : PlaceResp()

    /**
     * Every field has a default, so Gson builds the object through the no-arg constructor and
     * fields missing from the JSON keep these defaults.
     */
    data class AddressResp(
        @SerializedName("id") val id: String = "",
        @SerializedName("name") val name: String = "",
        @SerializedName("x") val x: Int = 0,
        @SerializedName("y") val y: Int = 0,
        @SerializedName("addr") val addr: String = "",
        @SerializedName("rn_addr") val rnAddr: String? = null,
        @SerializedName("rpflag") val rpflag: String = "",
        @SerializedName("type") val type: String = "",
        @SerializedName("rel_addr_list") val relAddrList: List<BasicAddress>? = null,
        @SerializedName("distance") val distance: Int = 0,
    ) : PlaceResp()

    data class PoiResp(
        val packageResp: SearchPackageResp? = null,
        @SerializedName("confirm_id") val poiId: String,
        @SerializedName("name") val name: String,
        @SerializedName("x") val x: Int,
        @SerializedName("y") val y: Int,
        @SerializedName("addr") val addr: String,
        @SerializedName("rn_addr") val rnAddr: String? = "",
        @SerializedName("tel") val tel: String? = null,
        @SerializedName("guide_list") val guideList: List<BasicLocation>?,
        @SerializedName("place_action_link") val actionLink: String?,
        @SerializedName("place_url") val placeUrl: String? = null,
        @SerializedName("button_info") val btnInfo: ButtonInfoResp? = null,
        @SerializedName("badge_list") val badges: List<String>? = null,
        @SerializedName("tag_list") val tags: List<String>? = null,
        @SerializedName("poi_type") val poiType: PlaceCategory2? = PlaceCategory2.COMMON,
        @SerializedName("favorite_count") val favoriteCount: Int? = null,
        @SerializedName("type_attribute") val typeAttribute: AttributeResp? = null,
        @SerializedName("distance") val distance: Int,
        @SerializedName("walk_distance") val walkDistance: Int? = null,
        @SerializedName("walk_duration") val walkDuration: Int? = null,
    ): PlaceResp() {
        data class AttributeResp(
            @SerializedName("brand_symbol") val symbolUrl: String? = null,
            @SerializedName("thumbnail") val thumbnail: String? = null,
            @SerializedName("has_parkinglot") val hasParking: Boolean? = null,
            @SerializedName("fuel_station_info") val fuelInfo: FuelInfoResp? = null,
            @SerializedName("openhour_info") val opTimeInfo: OpenHourInfoResp? = null,
            @SerializedName("parking_info") val parkingInfo: ParkingInfoResp? = null,
            @SerializedName("valet_info") val valetInfo: ValetInfoResp? = null,
            @SerializedName("charger_summary") val chargerSummary: ChargerSummaryResp? = null,
        ) {
            /**
             * The four price fields are nullable and passed through as they are, while the service
             * flags are non-null Booleans with no default.
             */
            data class FuelInfoResp(
                @SerializedName("brand_name") val brandName: String,
                @SerializedName("diesel") val diesel: Int?,
                @SerializedName("gasoline") val gasoline: Int?,
                @SerializedName("premium_gasoline") val premiumGasoline: Int?,
                @SerializedName("lpg") val lpg: Int?,
                @SerializedName("self") val self: Boolean,
                @SerializedName("car_wash") val carWash: Boolean,
                @SerializedName("has_cvs") val hasCvs: Boolean,
                @SerializedName("car_maint") val carMaint: Boolean,
                @SerializedName("open24h") val open24h: Boolean,
            ) {
                /**
                 * Copies each field one-to-one into FuelPriceInfo. The argument order differs from
                 * the declaration, and the named arguments keep lpg and premiumGasoline from being
                 * swapped.
                 */
                fun toItem() = StationAttribute.FuelPriceInfo(
                    brandName = brandName,
                    diesel = diesel,
                    gasoline = gasoline,
                    lpg = lpg,
                    premiumGasoline = premiumGasoline,
                    self = self,
                    carWash = carWash,
                    hasCvs = hasCvs,
                    carMaint = carMaint,
                    open24h = open24h
                )
            }

            /**
             * Both fields are optional, so an empty openhour_info object still parses.
             */
            data class OpenHourInfoResp(
                @SerializedName("display") val displayName: String? = null,
                @SerializedName("period_type") val type: StoreStatus? = null,
            ) {
                /**
                 * A missing period_type becomes StoreStatus.CLOSE, so the domain object always
                 * carries a status, while displayName stays null if absent.
                 */
                fun toItem() = StationAttribute.OPTimeInfo(
                    displayName = displayName,
                    type = type ?: StoreStatus.CLOSE
                )
            }

            /**
             * Start and end times stay as raw strings and are never parsed, so any format the
             * server sends is passed on unchanged.
             */
            data class ValetInfoResp(
                @SerializedName("start_time") val startTime: String,
                @SerializedName("end_time") val endTime: String,
                @SerializedName("base_price") val basePrice: Int? = null,
                @SerializedName("base_time_minutes") val baseTimeMinutes: Int? = null,
            ) {
                /**
                 * basePrice and baseTimeMinutes remain null when the response omits them; no
                 * default price is filled in.
                 */
                fun toItem() = StationAttribute.ValetInfo(
                    basePrice = basePrice,
                    baseTimeMinutes = baseTimeMinutes,
                    endTime = endTime,
                    startTime = startTime
                )
            }

            /**
             * Every field is nullable, and toItem decides which nulls survive.
             */
            data class ParkingInfoResp(
                @SerializedName("available_spaces") val availableSpaces: Int?,
                @SerializedName("total_spaces") val totalSpaces: Int?,
                @SerializedName("free_parking_info_list") val freeParkingInfoList: List<FreeParkingInfoResp>?,
                @SerializedName("parking_charge_info") val chargeInfo: ParkingChargeInfoResp?,
                @SerializedName("ticket_list") val ticketList: List<TicketInfoResp>?,
            ) {
                /**
                 * Only availableSpaces is defaulted: {"available_spaces": null, "total_spaces":
                 * 40} yields availableSpaces 0 and totalSpaces 40, while a null total stays null.
                 * The lists and charge info are mapped element by element only when present.
                 */
                fun toItem() = StationAttribute.ParkingInfo(
                    availableSpaces = availableSpaces ?: 0,
                    totalSpaces = totalSpaces,
                    freeParkingInfoList = freeParkingInfoList?.map { it.toDomain() },
                    chargeInfo = chargeInfo?.toDomain(),
                    ticketList = ticketList?.map { it.toDomain() }
                )

                /**
                 * Describes one free-parking condition, with price, rate and time as non-null
                 * Ints.
                 */
                data class FreeParkingInfoResp(
                    @SerializedName("condition") val condition: String,
                    @SerializedName("place_name") val placeName: String,
                    @SerializedName("parking_time") val parkingTime: Int,
                    @SerializedName("type") val type: String,
                    @SerializedName("parking_price") val parkingPrice: Int,
                    @SerializedName("parking_rate") val parkingRate: Int,
                ) {
                    // The JSON place_name is exposed as name in the domain type, and all other
                    // fields keep their names.
                    fun toDomain() = StationAttribute.ParkingInfo.FreeParkingInfo(
                        condition = condition,
                        name = placeName,
                        parkingPrice = parkingPrice,
                        parkingRate = parkingRate,
                        parkingTime = parkingTime,
                        type = type
                    )
                }

                /**
                 * Basic parking charge, pairing a duration with its price. Both are required Ints.
                 */
                data class ParkingChargeInfoResp(
                    @SerializedName("basic_duration") val basicDuration: Int,
                    @SerializedName("basic_price") val basicPrice: Int,
                ) {
                    /**
                     * A direct copy, with no unit conversion applied to either value.
                     */
                    fun toDomain() = StationAttribute.ParkingInfo.ParkingChargeInfo(
                        basicDuration = basicDuration,
                        basicPrice = basicPrice
                    )
                }

                /**
                 * One parking ticket option, made of a price and the label shown for it.
                 */
                data class TicketInfoResp(
                    @SerializedName("price") val price: Int,
                    @SerializedName("display_name") val displayName: String,
                ) {
                    /**
                     * A direct copy into the domain TicketInfo.
                     */
                    fun toDomain() = StationAttribute.ParkingInfo.TicketInfo(
                        price = price,
                        displayName = displayName
                    )
                }
            }

            /**
             * fuelType is not part of the response. The caller supplies it, and it is attached to
             * the result unchanged.
             */
            fun toDomain(fuelType: FuelType) = StationAttribute(
                brandLogoUrl = symbolUrl,
                thumbnail = thumbnail,
                fuelPriceInfo = fuelInfo?.toItem(),
                hasParking = hasParking,
                opTimeInfo = opTimeInfo?.toItem(),
                parkingInfo = parkingInfo?.toItem(),
                valetInfo = valetInfo?.toItem(),
                fuelType = fuelType,
                chargerSummary = chargerSummary?.toItem()
            )
        }

        // Most fields default to empty or zero, but locationDetail and vid have no default, so
        // this class too lacks a no-arg constructor.
        data class ChargerSummaryResp(
            @SerializedName("available_type_set") val availableTypeSet: List<String> = emptyList(),
            @SerializedName("connector_type_name_set") val connectorTypeNameSet: List<String> = emptyList(),
            @SerializedName("connector_type_set") val connectorTypeSet: List<String> = emptyList(),
            @SerializedName("location_detail") val locationDetail: String?,
            @SerializedName("op_name") val opName: String = "",
            @SerializedName("open") val open: Boolean = false,
            @SerializedName("rapid_available") val rapidAvailable: Int = 0,
            @SerializedName("rapid_total") val rapidTotal: Int = 0,
            @SerializedName("refer") val refer: String = "",
            @SerializedName("slow_available") val slowAvailable: Int = 0,
            @SerializedName("slow_total") val slowTotal: Int = 0,
            @SerializedName("update_time") val updateTime: String = "",
            @SerializedName("vid") val vid: Int?,
        ) {
            /**
             * Only the three type sets, opName, open and the rapid and slow counts reach the
             * domain object. locationDetail, refer, updateTime and vid are parsed but dropped.
             * Counts are copied raw: rapidAvailable 2 with rapidTotal 4 stays 2 and 4, and no
             * ratio is computed.
             */
            fun toItem() = StationAttribute.ChargerSummary(
                connectorTypeSet = connectorTypeSet,
                connectorTypeNameSet = connectorTypeNameSet,
                availableTypeSet = availableTypeSet,
                opName = opName,
                open = open,
                rapidAvailable = rapidAvailable,
                rapidTotal = rapidTotal,
                slowAvailable = slowAvailable,
                slowTotal = slowTotal
            )
        }
    }
}
