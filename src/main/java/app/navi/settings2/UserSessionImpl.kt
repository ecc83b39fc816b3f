package app.navi.settings2

import app.lab.NaviUserInfo
import app.torravan.ApiContainer

/**
 * The signed-in user as the app keeps it: the login state of the user API, and the account that
 * the login stored in the navi settings (KakaoUserLoginHandler). No stored user id gives null.
 */
class UserSessionImpl(
    private val apiContainer: ApiContainer,
    private val naviSettingRepository: NaviSettingRepository,
) : UserSession {
    override fun isLoggedIn(): Boolean = apiContainer.userApi.isLogin()

    override suspend fun userInfo(): NaviUserInfo? {
        val userId = naviSettingRepository.userId ?: return null
        return NaviUserInfo(
            userId,
            naviSettingRepository.kakaoNickName,
            naviSettingRepository.kakaoAccount,
            naviSettingRepository.kakaoProfileImageUrl,
        )
    }
}
