/*
 * Wraps the per-term agreement choices in a request body under agree_list.
 */
package app.agreement2

import com.google.gson.annotations.SerializedName

data class UserAgreementRequest(
    @SerializedName("agree_list") val agreeList: List<UserAgreementDto>
)
