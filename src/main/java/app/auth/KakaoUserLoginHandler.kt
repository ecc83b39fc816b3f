/*
 * Saves the logged-in user's id, nickname and email in the settings repository, starts a Kakao
 * profile lookup with UserApiClient.me, then marks the user API as logged in. The lookup's
 * callback reports success or failure to the tracker. When a user comes back, it saves the profile
 * image URL and hands the Kakao user id to the SDK token cache, the user preferences and the ad
 * manager. setLogin(true) does not wait for that callback, so it may run before anything from the
 * lookup is stored.
 */
package app.auth

import app.analytics3.TiaraTracker
import app.torravan.ApiContainer
import app.identity.UserInfo
import app.prefs4.UserPreferences
import app.jalvizo.JalviZoManager
import app.navi.settings2.NaviSettingRepository
import com.kakao.sdk.auth.TokenManager
import com.kakao.sdk.user.UserApiClient

/**
 * 카카오 사용자 로그인 처리
 * - 카카오 사용자 정보 유지를 위한 처리
 * - 로그인 유저 정보 응답 시 수행
 */
class KakaoUserLoginHandler(
    val naviSettingRepository: NaviSettingRepository,
    private val pluginContext: ApiContainer,
    private val tiaraLogSender: TiaraTracker,
) {
    operator fun invoke(response: UserInfo) {
        naviSettingRepository.userId = response.id
        naviSettingRepository.kakaoNickName = response.nickname
        naviSettingRepository.kakaoAccount = response.email
        fetchKakaoUser()
        pluginContext.userApi.setLogin(true)
    }

    /**
     * 카카오 유저 정보 조회
     */
    private fun fetchKakaoUser() {
        // 조회 결과를 기록하고, 프로필 이미지와 사용자 ID를 저장한다.
        UserApiClient.instance.me { user, _ ->
            val isSuccess = if (user != null) "success" else "fail"
            // The error argument is ignored, so any null user is tracked as "fail", with the same
            // value in both eventMeta and props.
            tiaraLogSender.trackEventMeta(
                page = "introPage",
                actionName = "kakao_user_me_success",
                eventMeta = mapOf("id" to isSuccess),
                props = mapOf("is_success" to isSuccess)
            )
            user?.kakaoAccount?.profile?.profileImageUrl?.let { url ->
                naviSettingRepository.kakaoProfileImageUrl = url
            }

            user?.id?.let { userId ->
                val appCache = TokenManager.instance.appCache
                appCache.putLong("v2_sdk_id", userId)
                appCache.apply()
                UserPreferences.getInstance().setKakaoAuthAppUserId(userId)
                JalviZoManager.setKakaoUserId(pluginContext.userApi.kakaoSdkAppKey, userId)
            }
        }
    }
}
