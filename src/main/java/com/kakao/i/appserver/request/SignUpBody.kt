package com.kakao.i.appserver.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2

@Keep
class SignUpBody(@c_2("access_token") @JvmField var accessToken: String? = null,
                 @c_2("approvals") @JvmField var approvedTerms: List<ApprovedTerm>? = null,
                 @c_2("offer_approvals") @JvmField var approvedOffers: List<ApprovedOffer>? = null,
                 @c_2("guardian_token") @JvmField var guardianToken: String? = null) {

    @Keep
    class ApprovedTerm(@c_2("term_id") var term_id: Int, @c_2("approval") var approval: Boolean)

    /**
     * Same shape as ApprovedTerm, but tagged "offer_id". OfferApprovals also uses it.
     */
    @Keep
    class ApprovedOffer(@c_2("offer_id") var offer_id: Int, @c_2("approval") var approval: Boolean)
}
