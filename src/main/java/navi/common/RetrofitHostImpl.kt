/*
 * Builds Retrofit services for the server flavor fixed in the build config, giving the service
 * factory client details that are read from the user info provider on each access. The three
 * public settings are read only once, when the Retrofit instance is first created. Callers must
 * set them before the first retrofit or createService call, because later changes have no effect.
 * A failed token refresh becomes a false result instead of an exception.
 */
package navi.common

import android.content.Context
import android.os.Build
import app.api5.ApiEndpoint
import app.api5.ApiRequestConfig
import app.api5.ApiServiceFactory
import app.api5.ApiServiceProvider
import app.api5.ClientInfoProvider
import app.auth.KakaoLoginManager
import app.config.server.AppConfig
import app.config.server.ServerEnvironment
import user.UserInfoProvider
import retrofit2.Converter
import retrofit2.Retrofit

class RetrofitHostImpl(
    private val context: Context,
    private val userInfoProvider: UserInfoProvider
) : ApiServiceProvider {

    /**
     * The when has no else, so a new ServerFlavor will not compile until mapped here.
     */
    private val environment = when (AppConfig.SERVER_FLAVOR) {
        ServerEnvironment.ServerFlavor.REAL -> ApiEndpoint.REAL
        ServerEnvironment.ServerFlavor.BETA -> ApiEndpoint.BETA
        ServerEnvironment.ServerFlavor.ALPHA -> ApiEndpoint.ALPHA
        ServerEnvironment.ServerFlavor.SANDBOX -> ApiEndpoint.SANDBOX
    }

    private val deviceInfo = object : ClientInfoProvider {
        override val tToken: String?
            get() = userInfoProvider.tAccessToken
        override val kakaoToken: String?
            get() = userInfoProvider.kakaoAccessToken
        // An empty ad id is sent as "false"
        override val adId: String
            get() = userInfoProvider.adid.let { if (it.isEmpty()) "false" else it }
        override val device: String
            get() = userInfoProvider.device
        override val version: String
            get() = "${AppConfig.APP_VERSION}/${AppConfig.APP_VERSION_CODE} Android/${Build.VERSION.SDK_INT}"
        override val client: String
            get() = userInfoProvider.client
    }

    /**
     * A null keep-alive is passed on unchanged, while a null retry flag becomes true and null
     * converters become an empty list.
     */
    override var keepAliveDurationSec: Long? = null
    override var needRetryGeneralError: Boolean? = null
    override var convertFactories: List<Converter.Factory>? = emptyList()

    // The sixth constructor parameter is left at its default value
    private val retrofitLazy = lazy {
        ApiServiceFactory(
            context,
            ApiRequestConfig(environment, false),
            deviceInfo,
            keepAliveDurationSec,
            needRetryGeneralError ?: true,
            convertFactories = convertFactories ?: emptyList(),
            tokenRefreshAction = ::tokenRefresh
        ).retrofit
    }

    /**
     * The lazy delegate runs the factory once, on first access, and every later read reuses that
     * instance.
     */
    override val retrofit: Retrofit by retrofitLazy

    override fun <T> createService(clazz: Class<T>): T = retrofit.create(clazz)

    /**
     * Returns true when the refresh call completes, and any Exception it throws yields false.
     */
    private suspend fun tokenRefresh(): Boolean {
        return try {
            KakaoLoginManager.refreshTauthToken(false)
            true
        } catch (e: Exception) {
            false
        }
    }
}
