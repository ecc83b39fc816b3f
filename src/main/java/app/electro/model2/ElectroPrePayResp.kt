package app.electro.model2

import com.google.gson.annotations.SerializedName as c_2

/**
 * ### Data
 * field | desc
 * - call_id | 충전 예약 번호
 *
 * */
data class ElectroPrePayResp(
    @c_2("call_id") val bookingId: Int
)
