/*
 * Reports the login state and suspends to fetch the user's info, which may be null.
 */
package app.navi.settings2

import app.lab.NaviUserInfo

interface UserSession {
    fun isLoggedIn(): Boolean
    suspend fun userInfo(): NaviUserInfo?
}
