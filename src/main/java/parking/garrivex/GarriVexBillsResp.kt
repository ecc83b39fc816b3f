package parking.garrivex

import com.google.gson.annotations.SerializedName

/**
 * 정기권 정산내역 확인 응답
 */
data class GarriVexBillsResp(@SerializedName("token") val token: String,
                                 @SerializedName("parking_lot_id") val parkingLotId: Int,
                                 @SerializedName("parking_lot_name") val parkingLotName: String, // 정산할 주차장명
                                 @SerializedName("parking_lot_phone") val parkingLotPhone: String, // 정산할 주차장 전화번호
                                 @SerializedName("user_name") val userName: String, // 사용자 이름
                                 @SerializedName("user_phone") val userPhone: String, // 사용자 휴대전화번호
                                 @SerializedName("plate_number") val plateNumber: String, // 차량 번호판
                                 @SerializedName("payment_price") val paymentPrice: Int, // 결제금액
                                 @SerializedName("payment_expired_at") val paymentExpiredAt: String, // 결제 만료시간
                                 @SerializedName("started_at") val startedAt: String, // 정기권 사용 시작 시간
                                 @SerializedName("expired_at") val expiredAt: String) // 정기권 사용 종료 시간
