/*
 * Supplies analytics settings, reading each value again on every access rather than caching it.
 */
package navi.common

import android.content.Context
import app.analytics3.AnalyticsConfig
import app.config.server.AppConfig
import app.prefs4.UserPreferences
import app.res2.StringIds

class AppInfoProvider(private val context: Context) : AnalyticsConfig {
    override val appKey: String get() = context.getString(StringIds.kakao_app_key)
    override val isTestServer: Boolean get() = AppConfig.TEST_SERVER
    /**
     * Null when no user id is stored; otherwise its string form.
     */
    override val authId: String? get() = UserPreferences.getInstance().kakaoAuthAppUserId?.toString()
}
