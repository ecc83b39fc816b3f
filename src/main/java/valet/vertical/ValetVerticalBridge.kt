/*
 * Plugs the valet feature into the host app as a VerticalPlugin. It supplies Koin modules, routes
 * push messages, deep links and page moves into ValetSdk, and reports no payment support.
 * initialize installs a ValetBridge as the SDK delegate. The api field is resolved from Koin on
 * first use, so an ApiContainer definition must be loaded before a push message or a URL page move
 * arrives.
 */
package valet.vertical

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.torravan.ApiContainer
import app.torravan.PaymentResult
import app.torravan.PaymentSelection
import app.torravan.VerticalPlugin
import app.navigation4.MainNavigator
import viewtype.ViewType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.module.Module
import org.koin.dsl.module
import valet.ValetSdk
import valet.bridge.MainScreenMover
import valet.bridge.ValetBridge
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavController

class ValetVerticalBridge : VerticalPlugin, KoinComponent {

    override val verticalCode: String
        get() = "VALET"

    override val verticalName: String
        get() = "발레"

    /**
     * single means one MainScreenMover is created and shared for every MainNavigator request in
     * the container.
     */
    private val valetModule = module {
        single<MainNavigator> { MainScreenMover() }
    }

    /**
     * A new list is built on every read, with ValetSdk's modules first and this bridge's module
     * last.
     */
    override val koinModule: List<Module>
        get() = mutableListOf<Module>().apply {
            addAll(ValetSdk.koinModule)
            add(valetModule)
        }

    /**
     * by inject() resolves lazily, on the first access in processPushMessage or moveVerticalPage.
     */
    private val api: ApiContainer by inject()

    override suspend fun requestPayment(context: Context, orderId: String): PaymentResult? {
        return null
    }

    override suspend fun selectPayment(
        context: Context,
        itemId: String,
        actionType: String
    ): PaymentSelection? {
        return null
    }

    /**
     * Reports no payment support, consistent with the null results of requestPayment and
     * selectPayment.
     */
    override fun isSupportedPayment(): Boolean {
        return false
    }

    /**
     * Only the host is compared. For example, any scheme with host "valet" and any path matches,
     * while a URI with a null host never matches.
     */
    override fun isSupportedDeepLink(uri: Uri): Boolean {
        return uri.host == "valet"
    }

    override fun processPushMessage(context: Context, payload: String, isClickNotification: Boolean) {
        // The full payload is logged before branching.
        api.logApi.i("valet : bridge processPushMessage isClickNotification:$isClickNotification, payload:$payload")
        // A payload that was only received goes through message processing, while a tapped
        // notification takes the click-action path.
        if (!isClickNotification) {
            ValetSdk.processPushMessage(context, payload)
        } else {
            ValetSdk.actionClickNotification(context, payload)
        }
    }

    override suspend fun processDeepLink(context: Context, data: String?) {
        ValetSdk.processDeepLink(context, data)
    }

    override fun initialize(application: Application) {
        ValetSdk.initialize(
            delegate = ValetBridge()
        )
    }

    override fun bindVerticalPage(
        builder: NavGraphBuilder,
        navController: NavController,
        fragmentManager: FragmentManager
    ) {
        // 사용하지 않음
    }

    override fun moveVerticalPage(context: Context, fromViewType: ViewType, bundle: Bundle?) {
        when (fromViewType) {
            is ViewType.BookingViewType -> {
                // Booking views start the SDK with their own booking id.
                ValetSdk.start(context, fromViewType.bookingId)
            }

            is ViewType.UrlViewType -> {
                // A null url leads to no navigation at all.
                fromViewType.url?.let { api.pageApi.moveWebView(context, it) }
            }

            else -> {
                // Every other view type starts the SDK with no booking id.
                startMainActivity(context)
            }
        }
    }

    private fun startMainActivity(context: Context) {
        ValetSdk.start(context, bookingId = null)
    }

    override fun login() {
    }

    override fun logout() {
    }
}
