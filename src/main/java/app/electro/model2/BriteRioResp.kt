package app.electro.model2

import com.google.gson.annotations.SerializedName as c_2

/**
 * Carries plate_number, which BriteRioRegisterRequest does not send.
 */
data class BriteRioResp(
    @c_2("id") val id: Int,
    //- 차량 ID
    @c_2("car_id") val car_id: Int,
    //- 커넥터 타입
    @c_2("connector_type") val connector_type: String,
    //- 결제 카드의 서명
    @c_2("card_key") val card_key: String,
    @c_2("plate_number") val plate_number: String
)
