/*
 * Sign-up request body that combines an access token, term approvals, offer approvals and a
 * guardian token. Every property starts null, and JvmField exposes each one to Java as a plain
 * field. Term approvals go under the approvals key and offer approvals go under offer_approvals.
 */
package com.kakao.i.appserver.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class SignUpBody(@SerializedName("access_token") @JvmField var accessToken: String? = null,
                 @SerializedName("approvals") @JvmField var approvedTerms: List<ApprovedTerm>? = null,
                 @SerializedName("offer_approvals") @JvmField var approvedOffers: List<ApprovedOffer>? = null,
                 @SerializedName("guardian_token") @JvmField var guardianToken: String? = null) {

    @Keep
    class ApprovedTerm(@SerializedName("term_id") var term_id: Int, @SerializedName("approval") var approval: Boolean)

    /**
     * Pairs an offer id with whether that offer was approved.
     */
    @Keep
    class ApprovedOffer(@SerializedName("offer_id") var offer_id: Int, @SerializedName("approval") var approval: Boolean)
}
