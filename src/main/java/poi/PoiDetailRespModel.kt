/*
 * Maps the JSON body of a place-detail response onto nested Kotlin data classes, which Gson fills
 * field by field through the SerializedName keys. Data flows top-down: the response holds a list
 * of Detail entries. Each entry pairs a req_id with an optional Info block, and Info nests guide
 * points, fuel prices, parking data and place-type details. The classes carry no logic beyond what
 * data classes generate.
 */
package poi

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these constructor properties by reflection, so a non-nullable type here does not stop
 * a missing JSON key from yielding null at runtime.
 */
data class PoiDetailRespModel(
    @SerializedName("detail_list") val detailList: List<Detail>
) {

    /**
     * Info is nullable, so callers must handle a Detail that carries only its req_id.
     */
    data class Detail(
        @SerializedName("info") val info: Info?,
        @SerializedName("req_id") val reqId: String
    ) {

        /**
         * Coordinates x and y are whole-number Int values, the same form Guide uses for its own x
         * and y pair.
         */
        data class Info(
            @SerializedName("addition") val addition: String?,
            @SerializedName("addr") val addr: String?,
            @SerializedName("cate_disp") val cateDisp: String,
            @SerializedName("distance") val distance: Int,
            @SerializedName("full_ccode") val fullCcode: List<Int>,
            @SerializedName("guide_list") val guideList: List<Guide>,
            @SerializedName("name") val name: String,
            @SerializedName("oil_price") val oilPrice: OilPrice?,
            @SerializedName("parking_lot") val parkingLot: ParkingLot?,
            @SerializedName("place_type") val placeType: PlaceType,
            @SerializedName("place_url") val placeUrl: String?,
            @SerializedName("poi_id") val poiId: String,
            @SerializedName("rn_addr") val rnAddr: String?,
            @SerializedName("symbol") val symbol: String?,
            @SerializedName("tel") val tel: String?,
            @SerializedName("x") val x: Int,
            @SerializedName("y") val y: Int
        ) {

            data class Guide(
                @SerializedName("name") val name: String,
                @SerializedName("rpflag") val rpflag: String,
                @SerializedName("x") val x: Int,
                @SerializedName("y") val y: Int
            )

            /**
             * Every field is nullable, so an absent price or flag reads as null rather than zero
             * or false.
             */
            data class OilPrice(
                @SerializedName("carwash") val carwash: Boolean?,
                @SerializedName("pole_id") val poleId: String?,
                @SerializedName("price_d") val priceD: Int?,
                @SerializedName("price_g") val priceG: Int?,
                @SerializedName("price_l") val priceL: Int?,
                @SerializedName("price_p") val priceP: Int?,
                @SerializedName("self") val self: Boolean?
            )

            /**
             * availableSpace and totalSpace are separate nullable counts, and nothing here checks
             * that one does not exceed the other.
             */
            data class ParkingLot(
                @SerializedName("available_space") val availableSpace: Int?,
                @SerializedName("charge_list") val chargeList: List<Charge>?,
                @SerializedName("launch_scheme") val launchScheme: String?,
                @SerializedName("link_url") val linkUrl: String?,
                @SerializedName("package_name") val packageName: String?,
                @SerializedName("parking_lot_id") val parkingLotId: String?,
                @SerializedName("predict_url") val predictUrl: String?,
                @SerializedName("title") val title: String?,
                @SerializedName("total_space") val totalSpace: Int?
            ) {
                data class Charge(
                    @SerializedName("name") val name: String,
                    @SerializedName("value") val value: Int
                )
            }

            /**
             * Open, holiday and break-time states arrive as Boolean flags beside their text forms,
             * and the code does not tie one to the other.
             */
            data class PlaceType(
                @SerializedName("break_time") val breakTime: String?,
                @SerializedName("charger_connector") val chargerConnector: List<ChargerConnector>?,
                @SerializedName("connector_list") val connectorList: List<String>?,
                @SerializedName("holiday") val holiday: String?,
                @SerializedName("is_break_time") val isBreakTime: Boolean?,
                @SerializedName("is_fast_charger") val isFastCharger: Boolean?,
                @SerializedName("is_holiday") val isHoliday: Boolean?,
                @SerializedName("is_open") val isOpen: Boolean?,
                @SerializedName("last_order") val lastOrder: String?,
                @SerializedName("open_hour") val openHour: String?
            ) {
                /**
                 * id and status are declared non-null, while connector types and type may be
                 * absent.
                 */
                data class ChargerConnector(
                    @SerializedName("connector_types") val connectorTypes: List<String>?,
                    @SerializedName("id") val id: String,
                    @SerializedName("status") val status: String,
                    @SerializedName("type") val type: String?
                )
            }
        }
    }
}
