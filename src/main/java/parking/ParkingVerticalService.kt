/*
 * Plugs the parking vertical into the host app. The host registers the home route through
 * bindVerticalPage, which also keeps the NavController for later navigation, and forwards page
 * moves, deep links and push messages, most of which go to RalvaLor. initialize must run before
 * those calls so that RalvaLor and PaymentIntentProvider are set up, and login and logout keep the
 * payment state and filter cache in step with the user session. No payment flow is offered:
 * isSupportedPayment is false and both payment calls return null.
 */
package parking

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavController
import androidx.navigation.compose.composable
import app.torravan.ApiContainer
import app.torravan.PaymentResult
import app.torravan.PaymentSelection
import app.torravan.VerticalPlugin
import app.parking.filter.FilterCache
import kotlinx.coroutines.launch
import app.navigation.parking.ParkingNavigator
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.module.Module
import org.koin.dsl.module
import ralvalor.RalvaLor as ParkingDelegateImpl
import app.parking2.ParkingNavigatorImpl
import app.parking5.RalvaLor
import parking.navigation.ParkingNavigator as ParkingNavControllerHolder
import app.location7.PaymentIntentProvider
import viewtype.ViewType

class ParkingVerticalService : VerticalPlugin, KoinComponent{
    /**
     * Resolved lazily by Koin on first use, so the host's container must already provide an
     * ApiContainer when a page move starts.
     */
    private val verticalDelegate: ApiContainer by inject()
    override val verticalCode: String = "PARKING"
    override val verticalName: String = "주차"

    /**
     * Binds ParkingNavigator to one shared ParkingNavigatorImpl inside the container that loads
     * these modules.
     */
    private val koinModules = module {
        single<ParkingNavigator>{
            ParkingNavigatorImpl()
        }
    }
    /**
     * The NavController is stored in the holder before the route is added, so the screen can
     * navigate as soon as it is built.
     */
    override fun bindVerticalPage(
        builder: NavGraphBuilder,
        navController: NavController,
        fragmentManager: FragmentManager
    ) {
        /*
        * Compose Container Host를 구축함.
        * */
        ParkingNavControllerHolder.navController = navController

        builder.composable(
            route = "KEY_PAGE_PARKING_HOME",
            content = ParkingComposableSingletons.homeScreenContent
        )
    }

    override fun moveVerticalPage(
        context: Context,
        fromViewType: ViewType,
        bundle: Bundle?,
    ){
        // Booking and catalog moves run in the vertical scope, so this method returns without
        // waiting for them. A UrlViewType with a null url and any other view type do nothing.
        when (fromViewType) {
            is ViewType.BookingViewType -> {
                verticalDelegate.verticalScope.launch{
                    RalvaLor.processInUseCall(context, fromViewType.bookingId)
                }
            }
            is ViewType.UrlViewType -> {
                fromViewType.url?.let { url ->
                    verticalDelegate.pageApi.moveWebView(context, url)
                }
            }
            is ViewType.CatalogTarget ->{
                verticalDelegate.verticalScope.launch{
                    RalvaLor.processCatalog(context)
                }
            }
            else -> {}
        }
    }

    override fun isSupportedPayment() : Boolean {
        return false
    }

    override fun isSupportedDeepLink(uri: Uri): Boolean{
        // Only the host is checked, so for example a uri whose host is parking matches whatever
        // its scheme or path, and a uri with no host is rejected.
        val host = uri.host ?: return false
        return host == "parking"
    }

    override suspend fun processDeepLink(context: Context, data: String?) {
        RalvaLor.processDeepLink(context, data)
    }


    /**
     * A tap on the notification is handled apart from a push that only arrives.
     */
    override fun processPushMessage(context: Context, payload: String,  isClickNotification: Boolean) {
        if (isClickNotification){
            RalvaLor.actionClickNotification(context, payload)
        }else {
            RalvaLor.processPushMessage(context, payload)
        }
    }



    override suspend fun requestPayment(context: Context, orderId: String): PaymentResult? {
        return null
    }

    override suspend fun selectPayment(context: Context, itemId: String, actionType: String): PaymentSelection? {
        return null
    }


    override fun initialize(application: Application) {
        PaymentIntentProvider.initTSdk(application)
        RalvaLor.initialize(application, ParkingDelegateImpl())
    }

    /**
     * Recomputed on each access, joining the local navigator binding with RalvaLor's modules.
     */
    override val koinModule: List<Module>
        get() = koinModules + RalvaLor.koinModule

    override fun login() {
        PaymentIntentProvider.notifyUserLoggedIn()
    }

    /**
     * The filter cache is cleared so that a later user does not see the previous session's
     * filters.
     */
    override fun logout() {
        FilterCache.clear()
        PaymentIntentProvider.notifyUserLoggedOut()
    }
}
