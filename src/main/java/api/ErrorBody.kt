package api

import com.google.gson.annotations.SerializedName

/**
 * The error body of a vertical API's failed response.
 */
data class ErrorBody(
    @SerializedName("code")
    val code: Int,

    @SerializedName("error_code")
    val errorCode: String?,

    @SerializedName("message")
    val message: String?,
)
