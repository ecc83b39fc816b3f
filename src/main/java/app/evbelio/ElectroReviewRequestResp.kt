/*
 * Gson reply to a review request, carrying its id and a url.
 */
package app.evbelio

import com.google.gson.annotations.SerializedName

data class ElectroReviewRequestResp(
    @SerializedName("review_request_id")
    val review_request_id: Int,

    @SerializedName("url")
    val url: String
)
