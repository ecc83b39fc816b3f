package electro.vertical

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import app.electro.ElectroBridge
import app.electro.EvbeLioBridge
import app.electro.nav.ElectroNavigator
import app.electro.search.ElectroMainFragment
import app.electro2.ElectroNavigator as NaviElectroBridge
import app.electro3.ElectroContext
import app.torravan.ApiContainer
import app.torravan.PaymentResult
import app.torravan.PaymentSelection
import app.torravan.VerticalPlugin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.module.Module
import org.koin.dsl.module
import viewtype.ViewType

/**
 * 전기차 충전 버티컬
 */
class ElectroVertical : VerticalPlugin, KoinComponent {
    private val api: ApiContainer by inject()

    override val verticalCode: String = ElectroContext.verticalCode
    override val verticalName: String = "전기차 충전"

    private val electroModule = module {
        single<NaviElectroBridge> { EvbeLioBridge() }
    }

    override val koinModule: List<Module>
        get() = ElectroContext.getKoinModule() + electroModule

    override fun initialize(application: Application) {
        ElectroContext.initialize(application, ElectroBridge())
    }

    override fun bindVerticalPage(
        builder: NavGraphBuilder,
        navController: NavController,
        fragmentManager: FragmentManager,
    ) {
        ElectroNavigator.navController = navController as? NavHostController
        // The controller dies with the main page that holds it; a later link then only brings up the main activity.
        (navController.context as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY && ElectroNavigator.navController === navController) ElectroNavigator.navController = null
        })
        ElectroMainFragment.bindVerticalPage(builder, navController as NavHostController, fragmentManager)
    }

    override fun moveVerticalPage(context: Context, fromViewType: ViewType, bundle: Bundle?) {
        when (fromViewType) {
            is ViewType.BookingViewType -> {
                ElectroContext.start(context, fromViewType.bookingId)
            }

            is ViewType.UrlViewType -> {
                fromViewType.url?.let { api.pageApi.moveWebView(context, it) }
            }

            else -> {
                ElectroContext.start(context, bookingId = null)
            }
        }
    }

    override fun processPushMessage(context: Context, payload: String, isClickNotification: Boolean) {
        if (isClickNotification) {
            ElectroContext.actionClickNotification(context, payload)
        } else {
            ElectroContext.processPushMessage(context, payload)
        }
    }

    override fun isSupportedDeepLink(uri: Uri): Boolean {
        val host = uri.host ?: return false
        return host == ElectroContext.deepLinkHost
    }

    override suspend fun processDeepLink(context: Context, data: String?) {
        ElectroContext.processDeepLink(context, data)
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
        return null
    }

    override fun login() {
    }

    override fun logout() {
        ElectroContext.clearLocalData()
    }
}
