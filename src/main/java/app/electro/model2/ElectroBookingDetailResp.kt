/*
 * Describes the JSON body of one booking detail as a tree of Kotlin data classes that Gson fills
 * by reflection. Each property is matched to the key in its SerializedName annotation, not to its
 * Kotlin name. The root holds the booking record, its billing data, a status object and a vertical
 * section whose vertical_field carries the charging session. Nullability marks which keys the
 * model treats as optional, but Gson does not enforce Kotlin nullability, so a missing key on a
 * non-null reference property can still arrive as null.
 */
package app.electro.model2

import com.google.gson.annotations.SerializedName

/**
 * status is a nested object, while bookingStatus and type are plain strings, so the two status
 * fields are separate values.
 */
data class ElectroBookingDetailResp(
    @SerializedName("billing_field")
    val billingField: BillingField,
    @SerializedName("booking")
    val booking: Booking,
    @SerializedName("booking_status")
    val bookingStatus: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("is_active")
    val isActive: Boolean,
    @SerializedName("product_code")
    val productCode: String,
    @SerializedName("status")
    val status: Status,
    @SerializedName("type")
    val type: String,
    @SerializedName("vertical")
    val vertical: Vertical
) {
    /**
     * coupon and tpoint are nullable, so callers need a fallback when there is no coupon or the
     * key is absent; payMethod is declared non-null.
     */
    data class BillingField(
        @SerializedName("paid_at")
        val paid_at: String?,
        @SerializedName("coupon")
        val coupon: Coupon?,
        @SerializedName("pay_method")
        val payMethod: PayMethod,
        @SerializedName("tpoint")
        val tpoint: Int?
    ) {
        /**
         * Both fields are non-null Ints, so a missing key leaves zero rather than null.
         */
        data class Coupon(
            @SerializedName("amount")
            val amount: Int,
            @SerializedName("coupon_id")
            val couponId: Int
        )

        /**
         * amountOfPay and method are required, while displayName, key and image may be null and
         * need handling wherever a PayMethod is shown.
         */
        data class PayMethod(
            @SerializedName("amount_of_pay")
            val amountOfPay: Int,
            @SerializedName("display_name")
            val displayName: String?,
            @SerializedName("key")
            val key: String?,
            @SerializedName("method")
            val method: String,
            @SerializedName("image")
            val image: String?
        )
    }

    /**
     * Date-time values stay raw strings and are not parsed here. Because purchases is List<Any>,
     * Gson builds each element as a generic map, string, Double or boolean rather than a typed
     * object.
     */
    data class Booking(
        @SerializedName("create_at")
        val createAt: String,
        @SerializedName("destination")
        val destination: String,
        @SerializedName("end_date_time")
        val endDateTime: String,
        @SerializedName("id")
        val id: Int,
        @SerializedName("order_id")
        val orderId: String,
        @SerializedName("origin")
        val origin: String,
        @SerializedName("product_code")
        val productCode: String,
        @SerializedName("purchases")
        val purchases: List<Any>,
        @SerializedName("start_date_time")
        val startDateTime: String,
        @SerializedName("title")
        val title: String,
        @SerializedName("update_at")
        val updateAt: String,
        @SerializedName("user_id")
        val userId: Int,
        @SerializedName("way_points")
        val wayPoints: List<String>
    )

    /**
     * color is kept exactly as the server sends it and is not converted into a color value.
     */
    data class Status(
        @SerializedName("color")
        val color: String,
        @SerializedName("name")
        val name: String
    )

    /**
     * display_fields and policy_fields are untyped lists, like Booking.purchases. image_fields and
     * policy_fields may be null, but display_fields is declared non-null.
     */
    data class Vertical(
        @SerializedName("create_at")
        val create_at: String,
        @SerializedName("display_fields")
        val display_fields: List<Any>,
        @SerializedName("id")
        val id: Int,
        @SerializedName("image_fields")
        val image_fields: List<String>?,
        @SerializedName("policy_fields")
        val policy_fields: List<Any>?,
        @SerializedName("status")
        val status: String,
        @SerializedName("update_at")
        val update_at: String,
        @SerializedName("vertical_field")
        val vertical_field: ElectroPickResp
    ) {
        // The id, station, charger, plug and booking_id fields are the non-null core. Progress,
        // cost, car and pop-up fields are nullable and may be unset. charging_watt_hour reads the
        // key charging_watthour: the annotation chooses the key, so renaming a property is
        // harmless, but editing an annotation value breaks the mapping.
        data class ElectroPickResp(
            @SerializedName("id")
            val id: Int,
            @SerializedName("station_id")
            val station_id: Int,
            @SerializedName("station_name")
            val station_name: String,
            @SerializedName("station_phone")
            val station_phone: String?,
            @SerializedName("charger_id")
            val charger_id: Int,
            @SerializedName("charger_name")
            val charger_name: String?,
            @SerializedName("charger_speed")
            val charger_speed: String?,
            @SerializedName("charger_output")
            val charger_output: Int?,
            @SerializedName("couplers")
            val couplers: List<String>?,
            @SerializedName("plug")
            val plug: String,
            @SerializedName("charging_watt")
            val charging_watt: String?,
            @SerializedName("charging_watthour")
            val charging_watt_hour: String?,
            @SerializedName("charging_price")
            val charging_price: Int?,
            @SerializedName("charging_duration")
            val charging_duration: Int?,
            @SerializedName("charging_ratio")
            val charging_ratio: Float?,
            @SerializedName("charging_started_at")
            val charging_started_at: String?,
            @SerializedName("charging_remain_time")
            val charging_remain_time: Int?,
            @SerializedName("charging_ended_at")
            val charging_ended_at: String?,
            @SerializedName("car_name")
            val car_name: String?,
            @SerializedName("car_number")
            val car_number: String?,
            @SerializedName("ended_result")
            val ended_result: String?,
            @SerializedName("review_request_id")
            val review_request_id: Int?,
            @SerializedName("remote_stop")
            val remote_stop: Boolean?,
            @SerializedName("guide")
            val guide: Guide?,
            @SerializedName("charging_discount")
            val charging_discount: Int?,
            @SerializedName("charging_discount_name")
            val charging_discount_name: String?,
            @SerializedName("charging_point_use")
            val charging_point_use: Boolean?,
            @SerializedName("charging_point")
            val charging_point: Int?,
            @SerializedName("charging_pay")
            val charging_pay: Int?,
            @SerializedName("rate_plan")
            val rate_plan: RatePlan?,
            @SerializedName("saved_tpoint")
            val saved_tpoint: Int?,
            @SerializedName("tpoint_multiple")
            val tpoint_multiple: Int?,
            @SerializedName("pay_text")
            val pay_text: String?,
            @SerializedName("pop_text")
            val pop_text: String?,
            @SerializedName("pop_image")
            val pop_image: String?,
            @SerializedName("booking_id")
            val booking_id: Int
        ) {
            // unit_price is a String, so arithmetic with the Double ratios needs an explicit parse
            // first.
            data class RatePlan(
                @SerializedName("name")
                val name: String,
                @SerializedName("unit_price")
                val unit_price: String,
                @SerializedName("tpoint_default_ratio")
                val tpoint_default_ratio: Double,
                @SerializedName("tpoint_plus_ratio")
                val tpoint_plus_ratio: Double
            )
        }

        // Guide is declared beside ElectroPickResp inside Vertical, and ElectroPickResp.guide
        // resolves it through the enclosing scope. Every field is nullable.
        data class Guide(
            @SerializedName("title")
            val title: String?,
            @SerializedName("desc")
            val desc: String?,
            @SerializedName("thumbnail")
            val thumbnail: String?
        )
    }
}
