package com.kakao.i.appserver.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2

/**
 * Reuses SignUpBody.ApprovedOffer. approvals defaults to null, so a no-argument instance is valid.
 */
@Keep
class OfferApprovals(@c_2("approvals") var approvals: Array<SignUpBody.ApprovedOffer>? = null)
