/*
 * Wraps a nullable array of SignUpBody.ApprovedOffer entries under the approvals key.
 */
package com.kakao.i.appserver.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class OfferApprovals(@SerializedName("approvals") var approvals: Array<SignUpBody.ApprovedOffer>? = null)
