package user

import android.content.Context
import android.os.Build
import app.torravan.ApiContainer

/**
 * Reads the user's tokens and ids from the session on every call, so a login or logout shows at
 * once. The device is the phone model and the client is this app's package.
 */
class NaviUserInfoProvider(
    private val context: Context,
    private val apiContainer: ApiContainer,
) : UserInfoProvider {
    override fun getTAccessToken(): String? = apiContainer.userApi.tAccessToken

    override fun getKakaoAccessToken(): String? = apiContainer.userApi.kakaoAccessToken

    override fun getAppUserId(): Long? = apiContainer.userApi.kakaoAppUserId

    override fun getAppKey(): String = apiContainer.userApi.kakaoSdkAppKey

    override fun getAdid(): String = apiContainer.userApi.adId

    override fun getDevice(): String = Build.MODEL

    override fun getClient(): String = context.packageName
}
