/*
 * Gson-mapped ApiResult for a user account: numeric ids, status, registration time, a required
 * profile, optional approvals and an invalid_aiid flag.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class User(
    @SerializedName("id")
        var id: Long = 0L,
    @SerializedName("kaccount_id")
        var kAccountId: Long = 0L,
    @SerializedName("kapp_user_id")
        var kAppUserId: Long = 0L,
    @SerializedName("status")
        var status: Int = 0,
    @SerializedName("registered_at")
        var registeredAt: Long = 0L,
    @SerializedName("profile")
        var profile: UserProfile,
    @SerializedName("approvals")
        var approvals: Approvals? = null,
    @SerializedName("invalid_aiid")
        var isInvalidAiid: Boolean = false
) : ApiResult() {

    /**
     * Nested flags read from the approvals object's terms_approved and offers_approved keys; User
     * holds it as nullable.
     */
    data class Approvals(
        @SerializedName("terms_approved")
            var termsApproved: Boolean = false,
        @SerializedName("offers_approved")
            var offersApproved: Boolean = false
    )
}
