/*
 * Response wrapping a single ringtone description, which Gson reads from the "ringtone" key.
 * ringtone is null when that key is absent.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class Ringtones(
        @SerializedName("ringtone")
        var ringtone: Ringtone? = null
) : ApiResult() {

    /**
     * Each attribute is a nullable String defaulting to null, so any of them may be missing.
     */
    data class Ringtone(
            @SerializedName("title")
            var title: String? = null,

            @SerializedName("image")
            var image: String? = null,

            @SerializedName("description")
            var description: String? = null,

            @SerializedName("type")
            var type: String? = null
    )
}
