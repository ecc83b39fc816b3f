/*
 * Request body for term approvals: a type, an array of per-term flags and an optional guardian
 * token.
 */
package com.kakao.i.appserver.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class TermApprovals(
    @JvmField @SerializedName("type") var type: String? = null,
    @JvmField @SerializedName("approvals") var approvals: Array<Approval>? = null,
    @JvmField @SerializedName("guardian_token") var guardianToken: String? = null
) {
    /**
     * Fields are private with no accessors, so they are set only through the constructor and read
     * by Gson.
     */
    class Approval(
        @SerializedName("term_id") private var termId: Int,
        @SerializedName("approval") private var approval: Boolean
    )
}
