/*
 * Groups recommendations under a name with a list of categories. Gson fills each property from its
 * SerializedName key, and categories stays null rather than empty when the key is absent.
 */
package com.kakao.i.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class RecommendationGroup : ApiResult() {
    @SerializedName("categories")
    var categories: List<Category>? = null

    @SerializedName("id")
    var id: Int = 0

    @SerializedName("status")
    var status: Int = 0

    @SerializedName("created_at")
    var createdAt: String? = null

    @SerializedName("name")
    var name: String? = null
}
