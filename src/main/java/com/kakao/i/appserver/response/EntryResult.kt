/*
 * Maps a JSON reply with a url, ticket, address and nested intro, read by Gson through the
 * serialized names; each field stays null when its key is absent.
 */
package com.kakao.i.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class EntryResult(
        @SerializedName("url")
        var url: String? = null,
        @SerializedName("ticket")
        var ticket: String? = null,
        @SerializedName("intro")
        var intro: Intro? = null,
        @SerializedName("address") var address: String? = null
) : ApiResult() {

    /**
     * Nested title and body text, kept from shrinking like its parent.
     */
    @Keep
    data class Intro(
            @SerializedName("title")
            var title: String? = null,

            @SerializedName("body")
            var body: String? = null
    )
}
