/*
 * Request body for checking season-ticket settlement details, serialized by Gson, which writes
 * each property under the snake_case key named in its annotation; the nested enum gives the
 * payment method.
 */
package parking.garrivex

import com.google.gson.annotations.SerializedName

/**
 * 정기권 정산내역 확인 요청
 */
data class GarriVexBillsRequest(@SerializedName("season_ticket_token") val garriVexToken: String,
                                    @SerializedName("parking_lot_id") val parkingLotId: Int,
                                    @SerializedName("payment_method_type") val paymentMethodType: PaymentMethodType,
                                    @SerializedName("autopay_card_key") val autopayCardKey: String,
                                    @SerializedName("device_uuid") val deviceUuid: String) {

    enum class PaymentMethodType {
        UNKNOWN,
        @SerializedName("CARD")
        CARD,
        @SerializedName("PHONE")
        PHONE,
        @SerializedName("FAMILY_SHARE")
        FAMILY_SHARE,
    }
}
