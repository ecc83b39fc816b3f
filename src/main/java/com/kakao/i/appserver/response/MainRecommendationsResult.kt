/*
 * Wraps the contents array, which stays null rather than empty when the JSON omits it.
 */
package com.kakao.i.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class MainRecommendationsResult: ApiResult() {
    @SerializedName("contents") var contents: List<MainRecommendation>? = null
}
