/*
 * Carries one term's agreement choice, serialized by Gson as term_id and agree.
 */
package app.agreement2

import com.google.gson.annotations.SerializedName

data class UserAgreementDto(
    @SerializedName("term_id") val termId: String,
    @SerializedName("agree") val agree: Boolean,
)
