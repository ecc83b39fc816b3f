package parking.garrivex

import com.google.gson.annotations.SerializedName as c_2

/**
 * 정기권 정산내역 확인 요청
 */
data class GarriVexBillsRequest(@c_2("season_ticket_token") val garriVexToken: String,
                                    @c_2("parking_lot_id") val parkingLotId: Int,
                                    @c_2("payment_method_type") val paymentMethodType: PaymentMethodType,
                                    @c_2("autopay_card_key") val autopayCardKey: String,
                                    @c_2("device_uuid") val deviceUuid: String) {

    enum class PaymentMethodType {
        UNKNOWN,
        @c_2("CARD")
        CARD,
        @c_2("PHONE")
        PHONE,
        @c_2("FAMILY_SHARE")
        FAMILY_SHARE,
    }
}
