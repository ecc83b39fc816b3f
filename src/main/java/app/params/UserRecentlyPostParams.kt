package app.params

import com.google.gson.annotations.SerializedName

/**
 * Gson request body for a recently posted place; when the caller omits them, id defaults to null
 * and rpflag to "*".
 */
data class UserRecentlyPostParams(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("name")
    val name: String,
    @SerializedName("rpflag")
    val rpflag: String = "*",
    @SerializedName("type")
    val type: RecentlyPostType?,
    @SerializedName("x")
    val x: Int,
    @SerializedName("y")
    val y: Int
) {
    /**
     * Allowed values of type, which may itself be null.
     */
    enum class RecentlyPostType {
        BEEHIVE,
        POI,
        RECENTLY
    }
}
