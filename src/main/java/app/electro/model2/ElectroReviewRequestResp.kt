/*
 * Gson-parsed response giving a review request's ID and its URL.
 */
package app.electro.model2

import com.google.gson.annotations.SerializedName

data class ElectroReviewRequestResp(
    @SerializedName("review_request_id") val review_request_id: Int,
    @SerializedName("url") val url: String
)
