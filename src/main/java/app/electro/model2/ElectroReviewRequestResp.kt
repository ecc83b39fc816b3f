package app.electro.model2

import com.google.gson.annotations.SerializedName as c_2

/**
 * Pairs the created review request ID with its url.
 */
data class ElectroReviewRequestResp(
    @c_2("review_request_id") val review_request_id: Int,
    @c_2("url") val url: String
)
