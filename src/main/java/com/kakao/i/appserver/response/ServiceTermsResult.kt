/*
 * Gson model for one set of service terms, pairing display metadata with the Terms.Term list. Meta
 * holds the title and type and may nest Data. Data may in turn hold Message texts, a Detail link
 * and a disapproval warning.
 */
package com.kakao.i.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ServiceTermsResult(
    @SerializedName("meta")
    var meta: Meta? = null,

    @SerializedName("terms")
    var terms: List<Terms.Term>? = null
) : ApiResult() {

    /**
     * Here title and termType are required constructor arguments, while data is optional.
     */
    @Keep
    data class Meta(
        @SerializedName("title")
        var title: String,

        @SerializedName("term_type")
        var termType: String,

        @SerializedName("data")
        var data: Data? = null
    )

    /**
     * Every part of this block is nullable and defaults to null.
     */
    @Keep
    data class Data(
        @SerializedName("message")
        var message: Message? = null,

        @SerializedName("detail")
        var detail: Detail? = null,

        @SerializedName("disapproval_warning")
        var disapprovalWarning: String? = null
    )

    /**
     * Two texts, one for the incompleted state and one for the completed state; the JSON key
     * spelling "incompleted" must stay as it is.
     */
    @Keep
    data class Message(
        @SerializedName("incompleted")
        var incompleted: String,

        @SerializedName("completed")
        var completed: String
    )

    @Keep
    data class Detail(
        @SerializedName("title")
        var title: String? = null,

        @SerializedName("url")
        var url: String? = null
    )
}
