package app.electro.model2

import com.google.gson.annotations.SerializedName

/**
 * Carries plate_number, which BriteRioRegisterRequest does not send.
 */
data class BriteRioResp(
    @SerializedName("id") val id: Int,
    //- 차량 ID
    @SerializedName("car_id") val car_id: Int,
    //- 커넥터 타입
    @SerializedName("connector_type") val connector_type: String,
    //- 결제 카드의 서명
    @SerializedName("card_key") val card_key: String,
    @SerializedName("plate_number") val plate_number: String
)
