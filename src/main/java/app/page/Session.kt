/*
 * Contract for user session state: token refresh, the login flag, user and ID card lookups,
 * advertising identifiers and logout. The lookups and health checks suspend and may return null.
 * Login state and ad tracking are read without suspending, and the tokens and identifiers are
 * exposed as properties.
 */
package app.page

import app.plugin.model.PluginIdCards
import app.plugin.model.UserDriveTheme
import app.vertical.VerticalUserMeData
import android.content.Context

interface Session {
    suspend fun refreshToken(useErrorControl: Boolean = true)

    suspend fun userMe(): VerticalUserMeData?

    suspend fun idCards(): PluginIdCards?

    val tAccessToken: String?

    val deviceUuid: String?

    val kakaoSdkAppKey: String

    val kakaoAppUserId: Long?

    val kakaoAccessToken: String?

    fun isLimitAdTrackingEnabled(): Boolean

    fun setLogin(login: Boolean)

    fun isLogin(): Boolean

    fun clearDestinationData()

    suspend fun specialDriveThemeAvailable(needToRefresh: Boolean = true): List<UserDriveTheme>?

    fun logout(context: Context)

    suspend fun kakaoTokenHealthCheck(): Boolean?

    val adId: String
}
