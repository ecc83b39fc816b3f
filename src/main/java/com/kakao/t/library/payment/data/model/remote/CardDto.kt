package com.kakao.t.library.payment.data.model.remote

import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Serializable, so every field type, including both enums, must stay serializable.
 */
data class CardDto(
    val autopay_card_key: String, /* 구분 키 */
    val name: String,
    val corp_display_name: String, /* 발급사 */
    val bin: String, /* 카드번호 앞 6자리 */
    val method_type: MethodType, /* 결제 타입 */
    val user_type: UserType, /* 카드 소유자 타입 */
    val autopay_status: String, /* 상태 */
    val nickname: String?, /* 카드 별명 */
    val card_corp_image_small: String?, /* 카드사 썸네일 */
    val bg_color: String?, /* 카드 배경 색상 */
    val img_url: String?, /* 카드 이미지 URL */
    val installment_month_list: String?, /* 할부 정보 */
    val free_installment_month_list: String?, /* 무이자 할부 정보 */
    val min_installment_amount: String?, /* 할부 가능 최소 금액 */
    val autopay_status_name: String? /* 카드 상태명 */
) : Serializable {

    enum class MethodType {
        UNKNOWN,
        /**
         * Wire names map the lowercase values to these constants.
         */
        @SerializedName("credit")
        CREDIT, /* 신용카드 */
        @SerializedName("check")
        CHECK, /* 체크카드 */
        @SerializedName("prepaid")
        PREPAID /* 선불카드 */
    }

    enum class UserType {
        UNKNOWN,
        @SerializedName("personal")
        PERSONAL, /* 개인용 카드 */
        @SerializedName("corporation")
        CORPORATION /* 법인용 카드 */
    }

    /**
     * A null or blank nickname falls back to name, so a nickname of "  " shows name.
     */
    val displayName: String
        get() = if (nickname != null && !nickname.isBlank()) nickname else name
}
