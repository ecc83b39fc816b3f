/*
 * Gathers the values the navigation SDK needs at startup, passes them to NaviSdkLifecycle and
 * reports the outcome through an optional callback. A missing app key, user key or version name
 * becomes an empty string. The SDK language comes from the device's primary locale.
 * initalizeNaviSdk is a suspend function, so it must be called from a coroutine or another suspend
 * function.
 */
package app.auto.drive

import android.app.Application
import androidx.core.os.ConfigurationCompat
import app.car3.SimulNavigator
import app.common3.NaviSdkLifecycle
import app.core.AppEnvironment
import app.core.LoginService
import app.error.createUnknownError
import app.guide.model.LanguageType
import com.brisavik.navi.drive.sdk.domain.model.NPError
import java.util.Locale

class NaviSdkInitializer(
    private val applicationContext: Application,
    private val autoAppRepository: AppEnvironment,
    private val autoUserRepository: LoginService,
    private val sdkInitRepository: NaviSdkLifecycle
) {
    private fun resolveLanguageType(): LanguageType {
      // Only the first configured locale counts, and a missing one yields a null language that
      // falls to English like any unlisted language; e.g. fr-FR gives LanguageTypeENGLISH, while
      // ko-KR gives "ko" and LanguageTypeKOREAN.
      val language  = ConfigurationCompat.getLocales(applicationContext.resources.configuration)[0]?.language

      return when(language) {
        Locale.KOREAN.language -> LanguageType.LanguageTypeKOREAN
        Locale.CHINESE.language -> LanguageType.LanguageTypeCHINESE
        Locale.JAPANESE.language -> LanguageType.LanguageTypeJAPANESE
        else -> LanguageType.LanguageTypeENGLISH
      }
    }

    //NP SDK 초기화
    suspend fun initalizeNaviSdk(callback: ((NPError?) -> Unit)?) {
        // An exception thrown while gathering values or initializing is caught, and the callback
        // then receives an unknown error, so it is not taken for success.
        val naviSdkInitError = kotlin.runCatching {
            val kakaoAppkey     = autoAppRepository.getKakaoAppkey() ?: String()
            val userId          = autoUserRepository.userInfo()?.userKey ?: String()
            val userKey         = autoUserRepository.userInfo()?.userKey ?: String()
            val appVersion      = autoAppRepository.getAppVersionName() ?: String()
            val languageType    = resolveLanguageType()

            sdkInitRepository.initNaviSdk(
                kakaoAppkey,
                userId,
                userKey,
                appVersion,
                languageType
            )
        }.getOrElse { createUnknownError() }

        // With a null callback the result, including any caught error, is dropped.
        callback?.invoke(naviSdkInitError)
    }

    /**
     * 내비 sdk 로컬 데이터 버전
     */
    fun mapUpdateVersion() = SimulNavigator.localDataWithUpdateVersion().second
}
