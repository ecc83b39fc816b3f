/*
 * Connects the car-inspection vertical to the host's VerticalPlugin contract by handing most calls
 * to BeldaTiaFacade. initialize sets up the facade's config and push bridge. Push payloads are
 * routed by whether the notification was tapped, and page moves pass along a URL taken from the
 * view type. Payment is reported as unsupported.
 */
package app.beldatia

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.torravan.PaymentResult
import app.torravan.PaymentSelection
import app.torravan.VerticalPlugin
import app.lanrorel.BeldaTiaFacade
import app.config.server.AppConfig
import app.push3.PushNotificationBridge
import org.koin.core.component.KoinComponent
import deeplink.DeepLinkHandler
import org.koin.core.module.Module
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import viewtype.ViewType

class BeldaTiaVertical : VerticalPlugin, KoinComponent {

    override val verticalCode: String = "CAR_INSPECTION"
    override val verticalName: String = "자동차검사"

    override fun initialize(application: Application) {
        // The facade receives true when AppConfig.TEST_SERVER is false, so the flag is inverted
        // here. The config is set before the facade is initialized with the push bridge.
        BeldaTiaFacade.initAppConfig(!AppConfig.TEST_SERVER)
        BeldaTiaFacade.initialize(PushNotificationBridge())
    }

    override fun processPushMessage(context: Context, payload: String, isClickNotification: Boolean) {
        // A tapped notification runs the click action, and any other payload is processed as an
        // incoming push.
        if (isClickNotification) {
            BeldaTiaFacade.actionClickNotification(context, payload)
        } else {
            BeldaTiaFacade.processPushMessage(context, payload)
        }
    }

    override suspend fun processDeepLink(context: Context, data: String?) {
        DeepLinkHandler.processDeepLink(context, data)
    }

    override fun isSupportedDeepLink(uri: Uri): Boolean {
        val host = uri.host ?: return false
        return host == "car_inspection"
    }

    override fun bindVerticalPage(
        builder: NavGraphBuilder,
        navController: NavController,
        fragmentManager: FragmentManager
    ) {

    }

    override fun login() {

    }

    override fun logout() {

    }

    override suspend fun selectPayment(
        context: Context,
        itemId: String,
        actionType: String
    ): PaymentSelection? {
        // isSupportedPayment returns false, and both payment calls give null.
        return null
    }

    override suspend fun requestPayment(context: Context, orderId: String): PaymentResult? {
        return null
    }

    override fun moveVerticalPage(context: Context, fromViewType: ViewType, bundle: Bundle?) {
        // Only these five view types supply a URL. Any other type gives null, and then no page is
        // opened.
        val url = when (fromViewType) {
            is ViewType.UrlViewType -> fromViewType.url
            is ViewType.CatalogTarget -> fromViewType.url
            is ViewType.ServiceTarget -> fromViewType.url
            is ViewType.BookingViewType -> fromViewType.url
            is ViewType.PageTarget -> fromViewType.url
            else -> null
        }
        url?.let {
            BeldaTiaFacade.moveMainPage(context, it)
        }
    }

    /**
     * The getter reads the facade's modules on each access.
     */
    override val koinModule: List<Module>
        get() = BeldaTiaFacade.koinModule

    override fun isSupportedPayment(): Boolean = false
}
