/*
 * Models a recommendation category with an id, name, description, numeric status and position,
 * timestamps kept as strings, and its nested recommendations.
 */
package com.kakao.i.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class Category : ApiResult() {
    @SerializedName("id")
    var id = 0

    @SerializedName("name")
    var name: String? = null

    @SerializedName("description")
    var description: String? = null

    @SerializedName("status")
    var status = 0

    @SerializedName("position")
    var position = 0

    @SerializedName("created_at")
    var createdAt: String? = null

    @SerializedName("updated_at")
    var updatedAt: String? = null

    /**
     * Stays null when no value is set, so check it before iterating.
     */
    @SerializedName("recommendations")
    var recommendations: List<Recommendation>? = null
}
