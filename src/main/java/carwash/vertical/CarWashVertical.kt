/*
 * Connects the car wash feature to the host app through the VerticalPlugin contract and hands most
 * work to CarWashModule. Deep links are matched by host alone. Push messages either open the page
 * or go straight to the module. Payment, login, logout and navigation binding do nothing here.
 */
package carwash.vertical

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.torravan.ApiContainer
import app.torravan.PaymentResult
import app.torravan.PaymentSelection
import app.torravan.VerticalPlugin
import app.carwash.CarWashModule
import initializer.CarWashInitializer
import kotlinx.coroutines.launch
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.module.Module
import viewtype.ViewType

/**
 * 세차 버티컬
 */
class CarWashVertical : VerticalPlugin, KoinComponent {
    /**
     * inject() returns a Lazy, so the container is resolved from Koin only when scope is first
     * read, and it must be registered by then.
     */
    private val scopeLazy: Lazy<ApiContainer> = inject()

    private val scope: ApiContainer
        get() = scopeLazy.value

    override val verticalCode: String = "CAR_WASH"
    override val verticalName: String = "방문세차"
    override fun initialize(application: Application) {
        CarWashModule.initialize(CarWashInitializer())
    }
    override fun isSupportedDeepLink(uri: Uri): Boolean {
        // A URI without a host is rejected; scheme and path are ignored, and only the exact host
        // car_wash matches.
        val host = uri.host ?: return false
        return host == "car_wash"
    }
    override fun isSupportedPayment(): Boolean {
        return false
    }

    override fun moveVerticalPage(context: Context, fromViewType: ViewType, bundle: Bundle?) {
        // Each listed view type supplies its url as the route; any other type yields null, and
        // then no page is opened.
        val route = when (fromViewType) {
            is ViewType.UrlViewType -> fromViewType.url
            is ViewType.CatalogTarget -> fromViewType.url
            is ViewType.ServiceTarget -> fromViewType.url
            is ViewType.BookingViewType -> fromViewType.url
            is ViewType.OtherTarget -> fromViewType.url
            else -> null
        }
        route?.let { CarWashModule.moveMainPage(context, it) }
    }

    override suspend fun processDeepLink(context: Context, data: String?) {
        // The data argument is ignored; every accepted link opens this vertical by its code
        // through the shared page API.
        scope.pageApi.moveVerticalPage(context, "CAR_WASH")
    }

    override fun processPushMessage(context: Context, payload: String, isClickNotification: Boolean) {
        if (isClickNotification) {
            // A tapped notification first switches to the car owner tab, then passes the payload
            // to the module, in that order within the container's vertical scope.
            scope.verticalScope.launch {
                scope.pageApi.moveCarOwnerTab(null)
                CarWashModule.actionClickNotification(context, payload)
            }
        } else {
            // An untapped notification goes to the module directly, without launching a coroutine.
            CarWashModule.processPushMessage(context,  payload)
        }
    }

    override suspend fun selectPayment(
        context: Context,
        itemId: String,
        actionType: String
    ): PaymentSelection? {
        // No selection is offered, matching isSupportedPayment returning false.
        return null
    }

    override suspend fun requestPayment(context: Context, orderId: String): PaymentResult? {
        return null
    }

    override fun login() {
    }

    override fun logout() {
    }

    override fun bindVerticalPage(
        builder: NavGraphBuilder,
        navController: NavController,
        fragmentManager: FragmentManager,
    ) {
    }

    /**
     * Rebuilt on each read by asking CarWashModule again.
     */
    override val koinModule: List<Module>
        get() = CarWashModule.getKoinModule()
}
