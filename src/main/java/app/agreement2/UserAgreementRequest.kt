package app.agreement2

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Request body carrying every term's consent under agree_list.
 */
data class UserAgreementRequest(
    @JsonName("agree_list") val agreeList: List<UserAgreementDto>
)
