package app.location7

import app.page.Session
import com.kakao.t.sdk.FirebaseInstanceIdProvider

/**
 * The payment SDK's device identity: the app's own stored device id.
 */
class SessionInstanceIdProvider(private val session: Session) : FirebaseInstanceIdProvider {

    override val instanceId: String
        get() = session.deviceUuid.orEmpty()
}
