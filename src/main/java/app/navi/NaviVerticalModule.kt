/*
 * Plugs the NAVI vertical into a host that drives it through the VerticalPlugin interface: the
 * host initializes it, collects its Koin modules, sends it deep links and asks whether it supports
 * payment. Only initialization and deep-link handling do real work. Page binding, navigation,
 * login, logout and push handling are empty, both payment requests return null, and
 * isSupportedPayment reports false. The Koin list joins TelriToManager's modules with a local one
 * that binds PrineVikApi to TelriToApiImpl.
 */
package app.navi

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.lantevel.PrineVikApi
import telrito.TelriToApiImpl
import telrito.TelriToComponent
import deeplink4.DeepLinkHandler
import lanrono.TelriToManager
import org.koin.core.component.KoinComponent
import org.koin.core.module.Module
import org.koin.dsl.module
import app.torravan.PaymentResult
import app.torravan.PaymentSelection
import app.torravan.VerticalPlugin
import viewtype.ViewType
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavController

class NaviVerticalModule : VerticalPlugin, KoinComponent {

    override val verticalCode: String
        get() = "NAVI"

    override val verticalName: String
        get() = "비즈내비"

    /**
     * A new list is built on each read, and naviKoinModule is already set because property
     * initializers run at construction.
     */
    override val koinModule: List<Module>
        get() = TelriToManager.koinModule + naviKoinModule

    override fun bindVerticalPage(
        builder: NavGraphBuilder,
        navController: NavController,
        fragmentManager: FragmentManager
    ) {
    }

    override fun moveVerticalPage(
        context: Context,
        fromViewType: ViewType,
        bundle: Bundle?
    ) {
    }

    override suspend fun processDeepLink(context: Context, data: String?) {
        DeepLinkHandler.processDeepLink(context, data)
    }

    override suspend fun requestPayment(
        context: Context,
        orderId: String
    ): PaymentResult? {
        return null
    }

    override suspend fun selectPayment(
        context: Context,
        itemId: String,
        actionType: String
    ): PaymentSelection? {
        return null
    }

    override fun isSupportedPayment(): Boolean =
        false

    override fun isSupportedDeepLink(uri: Uri): Boolean {
        // The host match is case-sensitive, and a URI without a host gives null, so the result is
        // false.
        return uri.host?.equals("biz_navi") == true
    }

    override fun login() {
    }

    override fun logout() {
    }

    override fun initialize(application: Application) {
        TelriToManager.initialize(application, TelriToComponent())
    }

    override fun processPushMessage(context: Context, payload: String, isClickNotification: Boolean) {
    }

    private val naviKoinModule = module {
        // PrineVikApi -> TelriToApiImpl 바인딩
        single<PrineVikApi> { TelriToApiImpl() }
    }
}
