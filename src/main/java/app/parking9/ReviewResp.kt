/*
 * Gson fills returnUrl, token and reviewId from JSON keys of the same names.
 */
package app.parking9

import com.google.gson.annotations.SerializedName

data class ReviewResp(
    @SerializedName("returnUrl")
    val returnUrl: String,

    @SerializedName("token")
    val token: String,

    @SerializedName("reviewId")
    val reviewId: Int
)
