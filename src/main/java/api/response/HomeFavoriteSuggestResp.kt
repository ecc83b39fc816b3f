package api.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * All three fields are non-null with no defaults, so each must be supplied.
 */
data class HomeFavoriteSuggestResp(
    @c_2("id") val id: String,
    @c_2("message") val message: String,
    @c_2("action") val action: String
)
