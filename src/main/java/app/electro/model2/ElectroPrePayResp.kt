package app.electro.model2

import com.google.gson.annotations.SerializedName

/**
 * ### Data
 * field | desc
 * - call_id | 충전 예약 번호
 *
 * */
data class ElectroPrePayResp(
    @SerializedName("call_id") val bookingId: Int
)
