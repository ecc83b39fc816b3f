package api.response

import fj.c_2

/**
 * Wraps the list under "results"; the list itself is non-null.
 */
data class UserDriveThemeRespContainer (
    @c_2("results")
    val resp: List<UserDriveThemeResp>,
)
