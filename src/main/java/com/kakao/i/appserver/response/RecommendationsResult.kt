package com.kakao.i.appserver.response

import androidx.annotation.Keep
import json.SerializedName

@Keep
class RecommendationsResult : ApiResult() {

    /**
     * Stays null, not an empty list, when "contents" is absent.
     */
    @SerializedName("contents")
    var contents: List<RecommendationGroup>? = null
}
