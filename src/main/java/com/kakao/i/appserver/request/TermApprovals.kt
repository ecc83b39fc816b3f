package com.kakao.i.appserver.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field defaults to null, so a no-argument instance carries nothing.
 */
@Keep
class TermApprovals(
    @JvmField @c_2("type") var type: String? = null,
    @JvmField @c_2("approvals") var approvals: Array<Approval>? = null,
    @JvmField @c_2("guardian_token") var guardianToken: String? = null
) {
    /**
     * One term id paired with whether that term was approved.
     */
    class Approval(
        @c_2("term_id") private var termId: Int,
        @c_2("approval") private var approval: Boolean
    )
}
