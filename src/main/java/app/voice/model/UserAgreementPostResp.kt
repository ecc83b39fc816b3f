package app.voice.model

import app.lab.NotificationAgreement
import com.google.gson.annotations.SerializedName

/**
 * The code default needs a no-arg constructor, and state having no default prevents one.
 */
data class UserAgreementPostResp(
        @SerializedName("code")
        val code: NotificationAgreement.AgreementCode = NotificationAgreement.AgreementCode.UNKNOWN
,
        @SerializedName("state")
        val state: UserAgreementResp.StateResp?)
