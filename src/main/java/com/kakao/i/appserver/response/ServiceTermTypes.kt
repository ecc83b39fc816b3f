/*
 * Gson model for a list of term types read from the JSON key "contents". Each type carries its own
 * Terms.Term list, and the whole result extends ApiResult.
 */
package com.kakao.i.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ServiceTermTypes(
    @SerializedName("contents")
    var termTypes: List<TermType>? = null
) : ApiResult() {

    /**
     * Of the type's fields, only termType is required by the constructor; all others default to
     * null.
     */
    @Keep
    data class TermType(
        @SerializedName("id")
        var id: Long? = null,

        @SerializedName("header")
        var header: String? = null,

        @SerializedName("title")
        var title: String? = null,

        @SerializedName("term_type")
        var termType: String,

        @SerializedName("terms")
        var terms: List<Terms.Term>? = null
    )
}
