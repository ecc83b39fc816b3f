package app.voice.model

import app.lab.NotificationAgreement
import com.google.gson.annotations.SerializedName

/**
 * The code default needs a no-arg constructor, which exists because every parameter has a default.
 */
data class UserAgreementPostResp(
        @SerializedName("code")
        val code: NotificationAgreement.AgreementCode = NotificationAgreement.AgreementCode.UNKNOWN
,
        @SerializedName("state")
        val state: UserAgreementResp.StateResp? = null)
