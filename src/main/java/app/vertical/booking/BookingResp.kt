/*
 * Describes the JSON shape of one booking record as Gson reads it: a top-level BookingResp with
 * display fields, a billing summary, a list of detail units, and optional parking and review data.
 * Each property is tied to a JSON key through @SerializedName, so Kotlin names can change but the
 * string keys must match the payload. The types only hold data; nothing here computes, converts or
 * validates values. Status and BillingField are reused inside DetailUnit, so changing either one
 * changes both levels.
 */
package app.vertical.booking

import app.vertical.model.Order
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.brisavik.navi.vertical.composite.data.api.jsonadapter.VerticalDetailUnitAdapter

/**
 * parkingDetail and review are the properties declared nullable. Gson does not enforce Kotlin
 * nullability, so a missing key for a non-null property still arrives as null at runtime.
 */
data class BookingResp(
    @SerializedName("id") val id: Int,
    @SerializedName("call_type") val callType: String,
    @SerializedName("order") val order: Int,
    @SerializedName("title") val title: String,
    @SerializedName("status") val status: Status,
    @SerializedName("type") val type: String,
    @SerializedName("contents") val contents: List<Content>,
    @SerializedName("is_active") val isActive: Boolean,
    @SerializedName("detail_units") val detailUnits: List<DetailUnit>,
    @SerializedName("billing_field") val billingField: BillingField,
    @SerializedName("parking_detail") val parkingDetail: ParkingDetail?,
    @SerializedName("review") val review: Review?
) {

    /**
     * Amounts keep whatever unit the server sends, and nothing here adds them up. Only coupon,
     * tpoint, paidAt and cancel may be absent.
     */
    data class BillingField(
        @SerializedName("vertical_billing_info") val verticalBillingInfo: VerticalBillingInfo,
        @SerializedName("paid_at") val paidAt: String?,
        @SerializedName("pay_method") val payMethod: PayMethod,
        @SerializedName("coupon") val coupon: Coupon?,
        @SerializedName("tpoint") val tpoint: Int?,
        @SerializedName("cancel") val cancel: Cancel?
    ) {
        /**
         * All three fields are nullable, so a Cancel can exist with no time or amounts. Its
         * amounts are Long, while most prices elsewhere are Int.
         */
        data class Cancel(
            @SerializedName("cancel_at") val cancelAt: String?,
            @SerializedName("amount_of_cancel") val amountOfCancel: Long?,
            @SerializedName("cancel_fee") val cancelFee: Long?
        )
        /**
         * This Long amount is read from the amount key. It is separate from
         * VerticalBillingInfo.couponAmount, an Int read from coupon_amount, and the code does not
         * link the two.
         */
        data class Coupon(
            @SerializedName("coupon_id") val couponId: Long?,
            @SerializedName("amount") val amount: Long?
        )
        /**
         * Three amounts come from separate keys: amount_of_pay, paid_amount and original_amount.
         * No relation between them is derived here.
         */
        data class PayMethod(
            @SerializedName("amount_of_pay") val amountOfPay: Int,
            @SerializedName("display_name") val displayName: String,
            @SerializedName("image") val image: String?,
            @SerializedName("autopay_card_key") val autopayCardKey: String,
            @SerializedName("payment_method_type") val paymentMethodType: String,
            @SerializedName("paid_amount") val paidAmount: Int,
            @SerializedName("original_amount") val originalAmount: Int
        )
        /**
         * Only basicPrice is required, so a sum such as basicPrice + (extraPrice ?: 0) needs null
         * defaults. The tpoint key maps to tPoint here but to tpoint in BillingField.
         */
        data class VerticalBillingInfo(
            @SerializedName("basic_price") val basicPrice: Int,
            @SerializedName("extra_price") val extraPrice: Int?,
            @SerializedName("discount_price") val discountPrice: Int?,
            @SerializedName("tpoint") val tPoint: Int?,
            @SerializedName("coupon_amount") val couponAmount: Int?,
            @SerializedName("coupon_group_id") val couponGroupId: String?
        )
    }

    /**
     * Holds one named entry with several values. An empty values list is kept as it is.
     */
    data class Content(
        @SerializedName("name") val name: String,
        @SerializedName("values") val values: List<String>
    )

    /**
     * Gson uses the named adapter for every DetailUnit it reads. How these fields are filled,
     * including the Order-typed verticalDetailResp, therefore depends on that adapter and not on
     * these annotations alone.
     */
    @JsonAdapter(VerticalDetailUnitAdapter::class)
    data class DetailUnit(
        @SerializedName("booking_id") val bookingId: Int,
        @SerializedName("vertical") val vertical: String,
        @SerializedName("booking") val booking: Booking,
        @SerializedName("billing_field") val billingField: BillingField,
        @SerializedName("status") val status: Status,
        @SerializedName("vertical_detail") val verticalDetailResp: Order
    ) {

        /**
         * Timestamps stay as raw strings. startDateTime and endDateTime may be null, while
         * createAt and updateAt are required. wayPoints is a single string, not a list.
         */
        data class Booking(
            @SerializedName("create_at") val createAt: String,
            @SerializedName("destination") val destination: String,
            @SerializedName("end_date_time") val endDateTime: String?,
            @SerializedName("id") val id: Int,
            @SerializedName("order_id") val orderId: String,
            @SerializedName("origin") val origin: String,
            @SerializedName("purchases") val purchases: List<Purchase>,
            @SerializedName("start_date_time") val startDateTime: String?,
            @SerializedName("title") val title: String,
            @SerializedName("update_at") val updateAt: String,
            @SerializedName("way_points") val wayPoints: String?
        ) {
            /**
             * Only id is required; every other purchase field may be absent.
             */
            data class Purchase(
                @SerializedName("description") val description: String?,
                @SerializedName("discount") val discount: Int?,
                @SerializedName("id") val id: Int,
                @SerializedName("name") val name: String?,
                @SerializedName("option_type") val optionType: String?,
                @SerializedName("price") val price: Int?,
                @SerializedName("status") val status: String?,
                @SerializedName("vertical_option_id") val verticalOptionId: String?,
                @SerializedName("vertical_id") val verticalId: String?
            )
        }
    }

    /**
     * Place and Vehicle are both required once parking_detail is present, though each of their
     * fields may be null.
     */
    data class ParkingDetail(
        @SerializedName("place") val place: Place,
        @SerializedName("vehicle") val vehicle: Vehicle
    ) {
        /**
         * These keys, like placeId and trackingId in Vehicle, are camelCase, unlike the snake_case
         * keys elsewhere.
         */
        data class Place(
            @SerializedName("address") val address: String?,
            @SerializedName("placeId") val placeId: String?,
            @SerializedName("vertical") val vertical: String?,
            @SerializedName("description") val description: String?,
            @SerializedName("latitude") val latitude: Double?,
            @SerializedName("longitude") val longitude: Double?,
            @SerializedName("name") val name: String?
        )
        data class Vehicle(
            @SerializedName("id") val id: Int?,
            @SerializedName("license") val license: String?,
            @SerializedName("name") val name: String?,
            @SerializedName("trackingId") val trackingId: String?
        )
    }

    /**
     * Filled only when the response carries a review key.
     */
    data class Review(
        @SerializedName("review_id") val reviewId: Long,
        @SerializedName("status") val status: String
    )

    /**
     * Shared by BookingResp and DetailUnit. color is kept as a plain string with no format check.
     */
    data class Status(
        @SerializedName("color") val color: String,
        @SerializedName("name") val name: String
    )
}
