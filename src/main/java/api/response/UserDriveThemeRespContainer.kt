/*
 * Gson reads the JSON "results" array into a list of UserDriveThemeResp.
 */
package api.response

import com.google.gson.annotations.SerializedName

data class UserDriveThemeRespContainer (
    @SerializedName("results")
    val resp: List<UserDriveThemeResp>,
)
