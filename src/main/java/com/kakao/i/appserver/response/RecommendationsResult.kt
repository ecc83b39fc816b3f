/*
 * Wraps the "contents" array of recommendation groups. contents stays null if the key is absent.
 */
package com.kakao.i.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class RecommendationsResult : ApiResult() {

    @SerializedName("contents")
    var contents: List<RecommendationGroup>? = null
}
