package app.location7

import app.page.Session
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.kakao.t.sdk.AdidProvider

/**
 * The payment SDK's advertising id: the one the app loaded at sign-in, with its tracking limit.
 */
class SessionAdidProvider(private val session: Session) : AdidProvider {

    override suspend fun getAdid(): AdvertisingIdClient.Info =
        AdvertisingIdClient.Info(session.adId, session.isLimitAdTrackingEnabled())
}
