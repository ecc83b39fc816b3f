/*
 * Connects the sell-car vertical to the host plugin interface. Deep links, push messages and URL
 * page moves go on to SellCarLauncher or to the injected page API. initialize gives
 * SellCarLauncher a new CarOwnerNavigator. The payment, login, logout and nav-graph hooks do
 * nothing, return false or return null.
 */
package app.sellcar

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import app.torravan.ApiContainer
import app.torravan.PaymentResult
import app.torravan.PaymentSelection
import app.torravan.VerticalPlugin
import app.carowner3.CarOwnerNavigator
import viewtype.ViewType
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.module.Module
import sellcar.SellCarLauncher

class SellCarVertical : VerticalPlugin, KoinComponent {
    /**
     * processDeepLink also passes this code to moveVerticalPage, so it selects which vertical page
     * opens.
     */
    override val verticalCode = "SELLCAR"
    override val verticalName: String = "내차팔기";

    /**
     * Koin resolves this lazily on first access, so an ApiContainer definition must be loaded
     * before a deep link or push arrives.
     */
    private val service: ApiContainer by inject()

    override val koinModule: List<Module>
        get() = SellCarLauncher.koinModule

    override fun initialize(application: Application) {
        SellCarLauncher.initialize(CarOwnerNavigator())
    }

    override fun isSupportedDeepLink(uri: Uri): Boolean {
        // Only the host is compared, so scheme and path are ignored. A URI with no host gives
        // false.
        return uri.host?.let { host -> host == "sellcar" } ?: false
    }

    override suspend fun processDeepLink(context: Context, data: String?) {
        // data is ignored, so every supported deep link opens the same vertical page.
        service.pageApi.moveVerticalPage(context, verticalCode)
    }

    override fun isSupportedPayment(): Boolean {
        return false
    }

    override suspend fun requestPayment(context: Context, orderId: String): PaymentResult? {
        return null
    }

    override suspend fun selectPayment(
        context: Context,
        itemId: String,
        actionType: String
    ): PaymentSelection? {
        return null;
    }

    override fun processPushMessage(context: Context, payload: String, isClickNotification: Boolean) {
        if (isClickNotification) {
            // Both steps run in order in one coroutine: the car owner tab is requested before the
            // launcher handles the click. This method returns without waiting for them.
            service.verticalScope.launch {
                service.pageApi.moveCarOwnerTab(null)
                SellCarLauncher.actionClickNotification(context, payload)
            }
        } else {
            // Pushes that were not clicked go straight to the launcher on the caller's thread.
            SellCarLauncher.processPushMessage(context, payload)
        }
    }

    override fun login() {

    }

    override fun logout() {
    }

    override fun bindVerticalPage(
        builder: NavGraphBuilder,
        navController: NavController,
        fragmentManager: FragmentManager
    ) {
        // no op
    }

    override fun moveVerticalPage(context: Context, fromViewType: ViewType, bundle: Bundle?) {
        // ViewType 에 설정된 URL 값을 가져온다.
        val url = when (fromViewType) {
            is ViewType.WebPage -> fromViewType.url
            is ViewType.WebLink -> fromViewType.url
            is ViewType.UrlPage -> fromViewType.url
            is ViewType.UrlLink -> fromViewType.url
            is ViewType.UrlView -> fromViewType.url
            else -> null
        }
        // Any other ViewType gives null, and then nothing happens. bundle is never used.
        if (url != null) {
            SellCarLauncher.moveMainPage(context, url)
        }
    }

}
