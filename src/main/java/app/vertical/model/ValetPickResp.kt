/*
 * Describes the JSON shape of one valet record as Gson maps it. The outer class holds status
 * timestamps, fee and guide text, and nests objects for the product, car, spot, parking lot,
 * provider, exit queue, directions and drop-off. Each property is bound to its JSON key by
 * @SerializedName, so Kotlin names can change freely, but the annotation strings must match the
 * response keys exactly. No logic runs here; callers only read the fields after deserialization.
 */
package app.vertical.model

import com.google.gson.annotations.SerializedName

/**
 * Timestamps such as arrivedAt and completedAt stay raw strings, so any parsing or ordering
 * happens in callers. Several keys differ from their property names: "provider_info" fills
 * provider and "directions" fills direction. Gson's default reflective adapter skips Kotlin's null
 * checks. So a non-null property like id or productItem can still hold null when its key is
 * missing, and usageTime then becomes 0.
 */
data class ValetPickResp(
    @SerializedName("fee_info") val feeInfo: List<String>?,
    @SerializedName("guide_info") val guideInfo: List<String>?,
    @SerializedName("notification") val notification: String?,

    @SerializedName("id") val id: String,
    @SerializedName("service_type") val serviceType: String,
    @SerializedName("product_item") val productItem: ProductItem,
    @SerializedName("car") val car: Car?,
    @SerializedName("plate_number") val plateNumber: String,
    @SerializedName("spot") val spot: Spot?,
    @SerializedName("parking_lot") val parkingLot: ParkingLot?,
    @SerializedName("eta") val eta: String?,
    @SerializedName("status") val status: String,
    @SerializedName("arrived_at") val arrivedAt: String?,
    @SerializedName("encounted_at") val encountedAt: String?,
    @SerializedName("parked_at") val parkedAt: String?,
    @SerializedName("exited_at") val exitedAt: String?,
    @SerializedName("exit_requested_at") val exitRequestedAt: String?,
    @SerializedName("completed_at") val completedAt: String?,
    @SerializedName("canceled_at") val canceledAt: String?,
    @SerializedName("usage_time") val usageTime: Long,
    @SerializedName("usage_place") val usagePlace: String?,
    @SerializedName("provider_info") val provider: Provider?,
    @SerializedName("order_id") val orderId: String?,
    @SerializedName("exit_info") val exitInfo: ExitInfo?,
    @SerializedName("create_at") val createAt: String,
    @SerializedName("update_at") val updateAt: String,
    @SerializedName("visited_at") val visitedAt: String?,
    @SerializedName("returned_at") val returnedAt: String?,
    @SerializedName("ext_reservation_id") val extReservationId: String?,
    @SerializedName("notice") val notice: String?,
    @SerializedName("product_type") val productType: String?,
    @SerializedName("pick_up_place") val pickUpPlace: String?,
    @SerializedName("pick_up_date_time") val pickUpDateTime: String?,
    @SerializedName("tooltip") val tooltip: String?,
    @SerializedName("reservation_unit") val reservationUnit: String?,
    @SerializedName("price") val price: Int?,
    @SerializedName("directions") val direction: Direction?,
    @SerializedName("dropOff") val dropOff: DropOff?
) {
    // Property names copy the snake_case keys. The fare fields are plain Ints, and nothing here
    // enforces any relation between them. parking_price is a Boolean flag, not an amount.
    data class ProductItem(
        @SerializedName("id") val id: String?,
        @SerializedName("name") val name: String,
        @SerializedName("description") val description: String,
        @SerializedName("base_time") val base_time: Int,
        @SerializedName("base_fare") val base_fare: Int,
        @SerializedName("additional_fare") val additional_fare: Int,
        @SerializedName("discount_fare") val discount_fare: Int,
        @SerializedName("final_fare") val final_fare: Int,
        @SerializedName("parking_price") val parking_price: Boolean
    )

    data class Car(
        @SerializedName("id") val id: String?,
        @SerializedName("name") val name: String?
    )

    // lat and lng are primitive Doubles, so a missing key yields 0.0 rather than an error.
    data class ParkingLot(
        @SerializedName("id") val id: String,
        @SerializedName("name") val name: String,
        @SerializedName("lat") val lat: Double,
        @SerializedName("lng") val lng: Double
    )

    // address, flightType and startEndTime are optional strings passed through unchanged.
    data class Spot(
        @SerializedName("id") val id: String,
        @SerializedName("name") val name: String,
        @SerializedName("lat") val lat: Double,
        @SerializedName("lng") val lng: Double,
        @SerializedName("address") val address: String?,
        @SerializedName("flight_type") val flightType: String?,
        @SerializedName("start_end_time") val startEndTime: String?
    )

    data class Provider(
        @SerializedName("code") val code: String?,
        @SerializedName("name") val name: String,
        @SerializedName("phone_number") val phone_number: String?
    )

    // Both values are nullable, so absent queue data stays null instead of becoming 0.
    data class ExitInfo(
        @SerializedName("wait_time") val wait_time: Int?,
        @SerializedName("wait_count") val wait_count: Int?
    )

    data class Direction(
        @SerializedName("lat") val lat: Double,
        @SerializedName("lng") val lng: Double,
    )

    // Unlike the outer keys, these keys use camelCase ("detailLocation", "pickUp"). The annotation
    // strings must keep that exact form.
    data class DropOff(
        @SerializedName("detailLocation") val detailLocation: String,
        @SerializedName("images") val images: List<ImageMeta>?,
        @SerializedName("pickUp") val pickUp: PickUp?,
    ) {
        // The same ImageMeta type serves both the drop-off image list and the pick-up image list.
        data class ImageMeta(
            @SerializedName("url") val url: String,
            @SerializedName("type") val type: String
        )

        data class PickUp(
            @SerializedName("name") val name: String,
            @SerializedName("images") val images: List<ImageMeta>?
        )
    }
}
