/*
 * Gson request body for a review: the pick and station ids are optional, but review_type is
 * required.
 */
package app.evbelio

import com.google.gson.annotations.SerializedName

data class ElectroReviewRequest(
    @SerializedName("pick_id")
    val pick_id: Int? = null,

    @SerializedName("meta_station_id")
    val meta_station_id: Int? = null,

    @SerializedName("review_type")
    val review_type: String
)
