package app.voice.model

import app.lab.NotificationAgreement
import com.google.gson.annotations.SerializedName

/**
 * 사용자 약관 동의 조회 응답.
 */
data class UserAgreementResp(
    @SerializedName("code")
    val code: NotificationAgreement.AgreementCode = NotificationAgreement.AgreementCode.UNKNOWN,

    /** 해당 약관에 동의가 완료되었는지 여부 */
    @SerializedName("agreed")
    val agreed: Boolean = false,

    /** 사용자 약관 동의 상태. 없으면 null */
    @SerializedName("state")
    val state: StateResp? = null,
) {
    /** 사용자 약관 동의 상태 */
    data class StateResp(
        @SerializedName("at")
        val at: String,

        @SerializedName("v")
        val v: Int
    )
}
