/*
 * Sends a scheme authentication request through the account repository and returns the resulting
 * `SchemeAuthData`. The request includes device and client details taken from `Build` and
 * `AppConfig`. Whether a Kakao SDK app key is supplied decides which of two repository calls is
 * made. Coroutine cancellation is passed through unchanged.
 */
package app.map2

import android.os.Build
import app.config.server.AppConfig
import app.data.api.AccountRepository2
import app.identity.SchemeAuthData
import kotlin.coroutines.cancellation.CancellationException

class SchemeAuthUseCase(
    private val userRepository: AccountRepository2,
) {
    suspend operator fun invoke(
        kakaoSdkAppKey: String? = null,
        kakaoSdkApiVer: String? = null,
        kakaoSdkSchemeParam: String? = null,
        kakaoSdkExtras: String? = null,
        naviApiKey: String? = null,
        action: String? = null,
        userId: String?,
        adid: String?,
        adidEnabled: Boolean
    ): SchemeAuthData? {
        // Any exception other than cancellation from either request, or from the device UUID
        // lookup, becomes null instead of propagating.
        return try {
            // The app key alone selects the path. With a key, `naviApiKey` is ignored. Without
            // one, the SDK version, scheme parameter and extras are ignored.
            if (kakaoSdkAppKey != null) {
                // `action` is sent as the scheme URI on this path, and the device UUID is fetched
                // freshly for each call.
                userRepository.schemeAuthKakaoSdk(
                    appKey = kakaoSdkAppKey,
                    schemeVersion = kakaoSdkApiVer,
                    schemeUri = action,
                    schemeParam = kakaoSdkSchemeParam,
                    extras = kakaoSdkExtras,
                    userId = userId,
                    deviceId = userRepository.getDeviceUUID(),
                    os = "Android",
                    osVersion = Build.VERSION.RELEASE,
                    model = Build.MODEL,
                    device = "Android",
                    client = "Android-SDK",
                    clientVersion = AppConfig.APP_VERSION,
                    clientSdkVersion = AppConfig.SDK_VERSION,
                    clientStatus = AppConfig.APP_LOGIN_STATUS,
                    adId = adid,
                    adIdEnabled = adidEnabled
                )
            } else {
                // Here `action` is sent as the `api` field and `naviApiKey` is passed as is, so
                // the request may carry a null key.
                userRepository.schemeAuthNoLogin(
                    apikey = naviApiKey,
                    api = action,
                    userId = userId,
                    deviceId = userRepository.getDeviceUUID(),
                    os = "Android",
                    osVersion = Build.VERSION.RELEASE,
                    model = Build.MODEL,
                    device = "Android",
                    client = "Android-SDK",
                    clientVersion = AppConfig.APP_VERSION,
                    clientSdkVersion = AppConfig.SDK_VERSION,
                    clientStatus = AppConfig.APP_LOGIN_STATUS,
                    adId = adid,
                    adIdEnabled = adidEnabled
                )
            }
        } catch (e: CancellationException) {
            // `CancellationException` is itself an `Exception`, so this catch must come first.
            // Otherwise a cancelled coroutine would silently return null instead of stopping.
            throw e
        } catch (e: Exception) {
            null
        }
    }
}
