/*
 * Contract that each vertical module implements so the host can drive it uniformly. The host
 * initializes it with the Application and its Koin modules, adds its pages to a navigation graph,
 * and moves to its pages. The host also hands it push payloads and deep links, and forwards login
 * and logout. The plugin also runs payments. A caller can check a Uri with isSupportedDeepLink
 * before calling the suspending processDeepLink.
 */
package app.torravan

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import org.koin.core.module.Module
import viewtype.ViewType
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavController

interface VerticalPlugin {
    fun initialize(application: Application)
    val koinModule: List<Module>
    fun moveVerticalPage(context: Context, fromViewType: ViewType, bundle: Bundle?)
    fun bindVerticalPage(builder: NavGraphBuilder, navController: NavController, fragmentManager: FragmentManager)
    fun processPushMessage(context: Context, payload: String, isClickNotification: Boolean)
    fun isSupportedDeepLink(uri: Uri): Boolean
    suspend fun processDeepLink(context: Context, data: String?)
    fun login()
    fun logout()
    val verticalCode: String
    val verticalName: String
    /**
     * Suspends until the payment ends with Success, Fail or Cancel; null from a plugin that takes no payment.
     */
    suspend fun requestPayment(context: Context, orderId: String): PaymentResult?
    suspend fun selectPayment(context: Context, itemId: String, actionType: String): PaymentSelection?
    fun isSupportedPayment(): Boolean
}
