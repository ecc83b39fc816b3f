/*
 * Wraps the list of wake words read from the JSON "contents" array.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class WakewordsResult(
    @SerializedName("contents") var wakeWords: List<Wuw> = emptyList()
) : ApiResult() {

    /**
     * displayName has no default and is non-null, so code that builds an entry must pass it.
     */
    data class Wuw(
        @SerializedName("wuw") var wuw: String? = null,
        @SerializedName("display_name") var displayName: String
    )
}
