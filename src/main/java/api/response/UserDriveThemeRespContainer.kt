package api.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * Wraps the list under "results"; the list itself is non-null.
 */
data class UserDriveThemeRespContainer (
    @c_2("results")
    val resp: List<UserDriveThemeResp>,
)
