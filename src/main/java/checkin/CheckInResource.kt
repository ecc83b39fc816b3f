package checkin

import com.google.gson.annotations.SerializedName as c_2

/**
 * Nullable but defaults to an empty string, so readers must handle both null and blank.
 */
data class CheckInResource(
    @c_2("img_url")
    val imgUrl: String? = ""
)
