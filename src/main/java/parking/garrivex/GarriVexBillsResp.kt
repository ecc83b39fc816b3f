package parking.garrivex

import com.google.gson.annotations.SerializedName as c_2

/**
 * 정기권 정산내역 확인 응답
 */
data class GarriVexBillsResp(@c_2("token") val token: String,
                                 @c_2("parking_lot_id") val parkingLotId: Int,
                                 @c_2("parking_lot_name") val parkingLotName: String, // 정산할 주차장명
                                 @c_2("parking_lot_phone") val parkingLotPhone: String, // 정산할 주차장 전화번호
                                 @c_2("user_name") val userName: String, // 사용자 이름
                                 @c_2("user_phone") val userPhone: String, // 사용자 휴대전화번호
                                 @c_2("plate_number") val plateNumber: String, // 차량 번호판
                                 @c_2("payment_price") val paymentPrice: Int, // 결제금액
                                 @c_2("payment_expired_at") val paymentExpiredAt: String, // 결제 만료시간
                                 @c_2("started_at") val startedAt: String, // 정기권 사용 시작 시간
                                 @c_2("expired_at") val expiredAt: String) // 정기권 사용 종료 시간
