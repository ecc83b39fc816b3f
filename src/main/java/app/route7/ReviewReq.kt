/*
 * Serializes to JSON a score tied to id and vid.
 */
package app.route7

import com.google.gson.annotations.SerializedName

data class ReviewReq(
    @SerializedName("id") val id: String,
    @SerializedName("vid") val vid: String,
    @SerializedName("score") val score: Int
)
