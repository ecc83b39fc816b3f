package app.agreement2

import com.google.gson.annotations.SerializedName as JsonName

/**
 * One term's consent, serialized as term_id and agree.
 */
data class UserAgreementDto(
    @JsonName("term_id") val termId: String,
    @JsonName("agree") val agree: Boolean,
)
