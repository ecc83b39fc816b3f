/*
 * Holds one ticket record and its payment details as a Kotlin data class whose enums bind to
 * lowercase or uppercase wire strings through Gson's @SerializedName, with the nested PaymentInfo,
 * Payments and Method classes mirroring a nested payment object. The only computed logic is
 * remainingDayFromNow, which parses expiredAt through DateFormatter and compares whole-day
 * indexes. isRegularType reads paymentType alone.
 */
package parking3

import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

import com.google.gson.annotations.SerializedName
import date.DateFormatter

data class GarriVex(
        val id: Int,
        val ticketState: GarriVexState,
        val token: String,
        val code: String,
        val price: Int,
        val carId: Int,
        val licenseNumber: String,
        val paymentType: PaymentType = PaymentType.UNKNOWN,
        val paymentMethodType: PaymentMethodType = PaymentMethodType.UNKNOWN,
        val autopayCardKey: String?,
        val tpointUseFlag: Boolean,
        val couponId: Int?,
        val name: String,
        val parkingLotId: Int,
        val parkingLotName: String,
        val weekApply: WeekApply?,
        val startedAt: String,
        val expiredAt: String,
        val numberChange: Boolean,
        val numberChangeCount: Int,
        val subscribing: Boolean,
        val unsubscribeAt: String?,
        val subscriptionDueAt: String?,
        val subscriptionPrice: Int?,
        val paymentInfo: PaymentInfo?
){

    //만료일까지 남은 일수 (UTC 기준 일 단위 차이, 만료일을 읽지 못하면 0 시각 기준)
    val remainingDayFromNow: Int get(){
        val calNow = Calendar.getInstance(Locale.KOREA)
        calNow.timeZone = TimeZone.getTimeZone("UTC")
        val now = calNow.timeInMillis
        // Returns a nullable Calendar, so a parse failure falls through to the fallback below
        // instead of throwing.
        val calExpired = DateFormatter.fromDbDateStringToCalendar(expiredAt)
        val expired = calExpired?.timeInMillis ?: 0L
        val MillisInDay = 86400000L
        // Each timestamp is floored to a whole-day index before subtracting, so the time of day is
        // ignored. For example, expired 172800000 (day 2) minus now 90000000 (day 1) gives 1. Once
        // the expiry day has passed, the result is negative.
        return (expired / MillisInDay - now / MillisInDay).toInt()
    }

    /**
     * Only REGULAR counts here; SINGLE and UNKNOWN both return false.
     */
    fun isRegularType() : Boolean{
        return paymentType == PaymentType.REGULAR
    }

    //결제 수단
    enum class PaymentMethodType{
        UNKNOWN,
        @SerializedName("CARD")         CARD,
        @SerializedName("PHONE")        PHONE,
        @SerializedName("TPOINT")       TPOINT,
        @SerializedName("FAMILY_SHARE") FAMILY_SHARE,
    }

    //지불 방식
    enum class PaymentType{
        UNKNOWN,
        @SerializedName("single")   SINGLE,
        @SerializedName("regular")  REGULAR,
    }

    //시즌권 상태
    enum class GarriVexState{
        UNKNOWN,
        @SerializedName("in_use")           IN_USE,
        @SerializedName("on_standby")       ON_STANDBY,
        @SerializedName("end_of_use")       END_OF_USE,
        @SerializedName("cancel_of_payment")CANCEL_OF_PAYMENT,
        @SerializedName("refund")           REFUND,
    }

    //적용 요일
    enum class WeekApply{
        UNKNOWN,
        @SerializedName("all_pass")         ALL_PASS,
        @SerializedName("weekday_pass")     WEEKDAY_PASS,
        @SerializedName("weekend_pass")     WEEKEND_PASS,
    }

    /**
     * Nullable on the ticket, so callers must check for null before reading payments.
     */
    data class PaymentInfo(
            val id: Int,
            val type: String,
            val status: String,
            val payments: Payments
    ) {
        /**
         * Amounts are plain Ints, and nothing here checks that payAmount agrees with amount,
         * discountAmount or tpointAmount.
         */
        data class Payments(
                val status: String,
                val amount: Int,
                val discountAmount: Int,
                val payAmount: Int,
                val tpointUseFlag: Boolean,
                val tpointAmount: Int,
                val paidAt: String,
                val couponInventoryId: Int?,
                val method: Method
        ) {
            /**
             * Holds the method type as a raw String, unlike the PaymentMethodType enum on the
             * ticket.
             */
            data class Method(
                    val type: String,
                    val name: String
            )
        }
    }
}
