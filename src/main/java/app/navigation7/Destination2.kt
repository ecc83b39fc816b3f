/*
 * Describes the screens the app can be sent to, with one data class per screen holding that
 * screen's parameters as strings. The @SerializedName keys let Gson fill a subclass straight from
 * a JSON object whose keys match. Because the parent is sealed, a when over Destination2 can cover
 * every case without an else branch. Every case carries an optional ref alongside its own fields.
 */
package app.navigation7

import com.google.gson.annotations.SerializedName

sealed class Destination2 {
    data class Home(@SerializedName("ref") val ref: String?) : Destination2()

    data class PoiDetail(
        @SerializedName("placeId") val placeId: String,
        @SerializedName("placeType") val placeType: String,
        @SerializedName("packageId") val packageId: String?,
        @SerializedName("ref") val ref: String?,
    ) : Destination2()

    data class ProductDetail(
        @SerializedName("packageId") val packageId: String,
        @SerializedName("productCode") val productCode: String,
        @SerializedName("ref") val ref: String?,
    ) : Destination2()


    data class ParkingPassInfo(@SerializedName("ref") val ref: String?) : Destination2()
    data class ParkingPassRegister(@SerializedName("ref") val ref: String?) : Destination2()
    data class ParkingPassBottomSheet(@SerializedName("ref") val ref: String?) : Destination2()

    data class GarriVex(@SerializedName("ref") val ref: String?) : Destination2()

    data class GarriVexWaitingList(@SerializedName("ref") val ref: String?) : Destination2()

    data class ParkingLot(
        @SerializedName("parking_lot_id") val parkingLotId: String?,
        @SerializedName("ref") val ref: String?,
    ) : Destination2()

    /**
     * Coordinates and date stay as nullable strings, so any parsing or validation happens wherever
     * they are read. The JSON keys here are snake_case, unlike the camelCase keys of PoiDetail.
     */
    data class SearchByLocation(
        @SerializedName("dest_lat") val destLat: String?,
        @SerializedName("dest_lng") val destLng: String?,
        @SerializedName("dest_name") val destName: String?,
        @SerializedName("type") val type: String?,
        @SerializedName("date") val date: String?,
        @SerializedName("ref") val ref: String?,
    ) : Destination2()

    data class SearchByKeyword(
        @SerializedName("dest_name") val destName: String,
        @SerializedName("type") val type: String?,
        @SerializedName("date") val date: String?,
        @SerializedName("ref") val ref: String?,
    ) : Destination2()

    data class GarriVexDetail(
        @SerializedName("token") val token: String,
        @SerializedName("ref") val ref: String?
    ) : Destination2()

    data class GarriVexBill(
        @SerializedName("token") val token: String,
        @SerializedName("ref") val ref: String?
    ) : Destination2()

    /**
     * The JSON key id is mapped to the property pickId, so a payload must use id, not pickId.
     */
    data class PickStatus(
        @SerializedName("id") val pickId: String,
        @SerializedName("ref") val ref: String?
    ) : Destination2()
}
