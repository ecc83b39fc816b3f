/*
 * Plugs the MelneNo feature into the host app as a VerticalPlugin. ApiContainer and
 * ServerEnvironment come lazily from Koin, and initialize, push, login, logout, deep-link and
 * payment-selection calls go to the MelneNoManager singleton. Navigation requests that carry a URL
 * open as web views through the container's pageApi. selectPayment turns the manager's
 * callback-based selection page into a single suspend result.
 */
package app.melneno.vertical

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import app.torravan.ApiContainer
import app.torravan.PaymentResult
import app.torravan.PaymentSelection
import app.torravan.VerticalPlugin
import app.melneno.drive.MelneNoDriveManager
import app.melneno.drive.MelneNoServiceImpl
import app.braleto.MelneNoManager
import app.config.server.ServerEnvironment
import app.result.Outcome
import melneno.MelneNoService
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.module.Module
import org.koin.dsl.module
import viewtype.ViewType
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavController

class MelneNoVertical :
    VerticalPlugin,
    KoinComponent {
    override val verticalCode: String = "CAR_INS"
    override val verticalName: String = "내차보험"
    /**
     * Both injections are lazy: the Koin lookup runs on the first .value read, so ApiContainer and
     * ServerEnvironment must be bound in Koin by then.
     */
    private val component = inject<ApiContainer>()
    private val serverFlavorLazy = inject<ServerEnvironment>()

    private val melneNoModule = module {
        // single makes Koin build one MelneNoDriveManager on first request and return that same
        // instance afterwards.
        single<MelneNoService> { MelneNoDriveManager() }
    }

    /**
     * Adds the local MelneNoService binding (MelneNoDriveManager) to the manager's own modules.
     */
    override val koinModule: List<Module>
        get() = MelneNoManager.koinModule + melneNoModule

    private fun getServerFlavorConfig(): ServerEnvironment {
        return serverFlavorLazy.value
    }

    override fun bindVerticalPage(
        builder: NavGraphBuilder,
        navController: NavController,
        fragmentManager: FragmentManager,
    ) {
    }

    override fun initialize(application: Application) {
        MelneNoManager.initialize(MelneNoServiceImpl())
        // The config flag is true for the BETA or REAL server flavor and false for any other
        // flavor, and it is set after the manager receives its service implementation.
        MelneNoManager.initAppConfig(getServerFlavorConfig().serverFlavor == ServerEnvironment.ServerFlavor.BETA || getServerFlavorConfig().serverFlavor == ServerEnvironment.ServerFlavor.REAL)
    }

    private fun getAppComponent(): ApiContainer {
        return component.value
    }

    override fun moveVerticalPage(
        context: Context,
        fromViewType: ViewType,
        bundle: Bundle?,
    ) {
        // Each of the five listed view types opens its url in a web view; a null url, or any other
        // view type, leaves navigation untouched.
        when (fromViewType) {
            is ViewType.CatalogTarget -> {
                fromViewType.url?.let {
                    getAppComponent().pageApi.moveWebView(context, it)
                }
            }

            is ViewType.UrlViewType -> {
                fromViewType.url?.let {
                    getAppComponent().pageApi.moveWebView(context, it)
                }
            }
            is ViewType.ServiceTarget -> {
                fromViewType.url?.let {
                    getAppComponent().pageApi.moveWebView(context, it)
                }
            }

            is ViewType.BookingViewType -> {
                fromViewType.url?.let {
                    getAppComponent().pageApi.moveWebView(context, it)
                }
            }

            is ViewType.OtherTarget -> {
                fromViewType.url?.let {
                    getAppComponent().pageApi.moveWebView(context, it)
                }
            }

            else -> {
            }
        }
    }

    override fun processPushMessage(
        context: Context,
        payload: String,
        isClickNotification: Boolean,
    ) {
        // A tapped notification and a received push go to separate manager entry points with the
        // same payload.
        if (isClickNotification) {
            MelneNoManager.actionClickNotification(context, payload)
        } else {
            MelneNoManager.processPushMessage(context, payload)
        }
    }

    override fun login() {
        // Runs asynchronously, so login() returns before MelneNoManager.login is called; the user
        // counts as logged in when getSupportedSignedMelneNo returns non-null.
        MelneNoManager.coroutineScope.launch {
            val isLoggedIn = getAppComponent().melneNoApi.getSupportedSignedMelneNo() != null
            MelneNoManager.login(isLoggedIn)
        }
    }

    override fun logout() {
        MelneNoManager.logout()
    }

    override suspend fun processDeepLink(
        context: Context,
        data: String?,
    ) {
        // 차주 탭으로 이동
        getAppComponent().pageApi.moveCarOwnerTab()

        // The tab switch finishes before the manager handles the deep link data, which may be
        // null.
        MelneNoManager.processDeepLink(context, data)
    }

    override fun isSupportedDeepLink(uri: Uri): Boolean {
        // A URI without a host is rejected; otherwise the host must equal "car_ins" exactly, so a
        // host with different letter case is unsupported.
        uri.host ?: return false

        return uri.host == "car_ins"
    }

    override fun isSupportedPayment(): Boolean {
        return true
    }

    override suspend fun requestPayment(
        context: Context,
        orderId: String,
    ): PaymentResult? {
        return null
    }

    override suspend fun selectPayment(
        context: Context,
        itemId: String,
        actionType: String
    ): PaymentSelection {
        // The deferred turns the manager's callback into a suspend result; the first complete()
        // call wins and any later callback invocations are ignored.
        val selection = CompletableDeferred<PaymentSelection>()

        // The context must be an AppCompatActivity, or the cast throws ClassCastException before
        // the page opens.
        MelneNoManager.moveSelectPaymentPage(
            context = context as AppCompatActivity,
            leafletId = itemId,
            actionType = actionType,
        ) { melneNoSelectPaymentDialogResult ->
            selection.complete(
                when(melneNoSelectPaymentDialogResult) {
                    is Outcome.Loading -> {
                        // Loading maps to Confirmed, Failure to Fail carrying its errorCode and
                        // errorMessage, and Idle to Dismissed.
                        PaymentSelection.Confirmed
                    }
                    is Outcome.Failure -> {
                        PaymentSelection.Fail(melneNoSelectPaymentDialogResult.errorCode, melneNoSelectPaymentDialogResult.errorMessage)
                    }
                    is Outcome.Idle ->  {
                        PaymentSelection.Dismissed
                    }
                }
            )
        }

        // Suspends until the callback completes the deferred.
        return selection.await()
    }
}
