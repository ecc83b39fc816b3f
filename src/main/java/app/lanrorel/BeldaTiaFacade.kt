/*
 * Entry point for the car-inspection feature. The host app sets a Delegate through initialize.
 * Notification clicks and main-page moves then go to that delegate's web view, while push messages
 * go to BeldaTiaPushHandler. A clicked push opens baseUrl followed by the landing path from the
 * payload.
 */
package app.lanrorel

import android.content.Context
import app.bootstrap.ServerUrls
import app.lantaro.BeldaTiaPushHandler
import app.notification.model.BeldaTiaPushNotificationInfo as PushNotificationInfo
import org.koin.core.module.Module

object BeldaTiaFacade {

    private var realAppConfig: Boolean = true
    /**
     * Must be set through initialize before actionClickNotification or moveMainPage, otherwise
     * reading it throws UninitializedPropertyAccessException.
     */
    lateinit var delegate: Delegate
        private set

    const val deepLinkHost = "car_inspection"
    const val verticalCode = "CAR_INSPECTION"

    val baseUrl: String
        get() = ServerUrls.CAROWNER_URL + "/car-inspection"

    val koinModule: List<Module> get() =
        listOf(
        )

    fun actionClickNotification(context: Context, payload: String) {
        val beldaTiaPush = BeldaTiaPushHandler.getBeldaTiaPush(payload)
        val path = beldaTiaPush?.landingUrl

        // A missing push or landing URL opens baseUrl itself, while a path such as "/detail" opens
        // baseUrl + "/detail".
        val webViewInfo = baseUrl + (path ?: "")

        delegate.showCarOwnerWebView(context, webViewInfo)
    }

    fun initAppConfig(isRealAppConfig: Boolean) {
        realAppConfig = isRealAppConfig
    }

    fun initialize(delegate: Delegate) {
        this.delegate = delegate
    }

    fun moveMainPage(context: Context, url: String) {
        delegate.showCarOwnerWebView(context, url)
    }

    fun processPushMessage(context: Context, payload: String) {
        BeldaTiaPushHandler.processPushMessage(context, payload)
    }

    interface Delegate {
        fun showNotification(context: Context, channelId: String, notificationId: Int?, title: String, message: String, payloadString: String)
        fun showPushNotification(context: Context, notiInfo: PushNotificationInfo)
        fun showCarOwnerWebView(context: Context, url: String)
    }

}
