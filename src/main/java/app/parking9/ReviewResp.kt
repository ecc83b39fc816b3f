package app.parking9

import com.google.gson.annotations.SerializedName as c_2

/**
 * All three fields are required, having neither nullable type nor default value.
 */
data class ReviewResp(
    @c_2("returnUrl")
    val returnUrl: String,

    @c_2("token")
    val token: String,

    @c_2("reviewId")
    val reviewId: Int
)
