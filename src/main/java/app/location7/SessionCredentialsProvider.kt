package app.location7

import app.config3.AppCredentialsProvider
import app.page.Session

/**
 * The payment SDK's Kakao SDK app key and app user id: the app's own, as its session gives them.
 */
class SessionCredentialsProvider(private val session: Session) : AppCredentialsProvider {

    override val appKey: String
        get() = session.kakaoSdkAppKey

    override suspend fun getAppUserId(): String? = session.kakaoAppUserId?.toString()
}
