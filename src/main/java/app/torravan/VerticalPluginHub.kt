/*
 * Routes app-level vertical requests to the plugins in VerticalPluginRegistry.verticalPluginList.
 * These requests cover nav graph setup, names, deep links, push messages, payments and login
 * state. A plugin is matched by its verticalCode or by its own deep-link test. Most entry points
 * first call appInfoApi.isVerticalBuild(), post a toast on verticalScope when it is false, and
 * then go on to the lookup anyway. Lookups use find, so the first plugin in list order wins when
 * codes or deep-link tests overlap. With no match, a method returns null or false or does nothing,
 * except moveVerticalMain, which falls back to the CAROWNER plugin.
 */
package app.torravan

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import viewtype.ViewType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder

object VerticalPluginHub : KoinComponent {

    val context: Context by inject()
    /**
     * Supplies the isVerticalBuild check and the verticalScope on which the toasts and the
     * deep-link work are launched.
     */
    val pluginContext: ApiContainer by inject()

    fun bindVerticalPage(
        builder: NavGraphBuilder,
        navController: NavController,
        fragmentManager: FragmentManager
    ) {
        // Every plugin adds its destinations to the same builder in registry order, so this must
        // run while the nav graph is being built.
        VerticalPluginRegistry.verticalPluginList.forEach { plugin ->
            plugin.bindVerticalPage(builder, navController, fragmentManager)
        }
    }

    fun getVerticalName(code: String): String? {
        // Returns null when no plugin has this code.
        return VerticalPluginRegistry.verticalPluginList.find { it.verticalCode == code }?.verticalName
    }

    fun isSupportedCode(code: String): Boolean {
        // The result does not depend on this check. A non-vertical build only gets the toast and
        // still reports whether the code is registered.
        if (!pluginContext.appInfoApi.isVerticalBuild()) {
            // With Main.immediate, the toast runs at once when the caller is already on the main
            // thread, and is dispatched otherwise.
            pluginContext.verticalScope.launch(Dispatchers.Main.immediate) {
                Toast.makeText(context, "[VerticalNotBuild]Vertical Code Not Work", Toast.LENGTH_SHORT).show()
            }
        }
        return VerticalPluginRegistry.verticalPluginList.any { it.verticalCode == code }
    }

    fun isSupportedDeepLink(uri: Uri): Boolean {
        if (!pluginContext.appInfoApi.isVerticalBuild()) {
            pluginContext.verticalScope.launch(Dispatchers.Main.immediate) {
                Toast.makeText(context, "[VerticalNotBuild]Vertical Code Not Work", Toast.LENGTH_SHORT).show()
            }
        }
        return VerticalPluginRegistry.verticalPluginList.any { it.isSupportedDeepLink(uri) }
    }

    fun isSupportedPayment(code: String): Boolean {
        if (!pluginContext.appInfoApi.isVerticalBuild()) {
            pluginContext.verticalScope.launch(Dispatchers.Main.immediate) {
                Toast.makeText(context, "[VerticalNotBuild]Vertical Code Not Work", Toast.LENGTH_SHORT).show()
            }
        }
        val plugin = VerticalPluginRegistry.verticalPluginList.find { it.verticalCode == code }
        // An unknown code gives false rather than null.
        return plugin?.isSupportedPayment() ?: false
    }

    fun moveVerticalMain(context: Context, code: String, fromViewType: ViewType, bundle: Bundle? = null) {
        if (!pluginContext.appInfoApi.isVerticalBuild()) {
            pluginContext.verticalScope.launch(Dispatchers.Main.immediate) {
                Toast.makeText(this@VerticalPluginHub.context, "[VerticalNotBuild]Vertical Code Not Work", Toast.LENGTH_SHORT).show()
            }
        }
        val plugin = VerticalPluginRegistry.verticalPluginList.find { it.verticalCode == code }
        // An unknown code is routed to CAROWNER. If CAROWNER is not registered either, the call
        // does nothing.
        if (plugin == null) {
            // No plugin for this code: fall back to the CAROWNER plugin
            VerticalPluginRegistry.verticalPluginList.find { it.verticalCode == "CAROWNER" }?.moveVerticalPage(context, fromViewType, bundle)
        } else {
            plugin.moveVerticalPage(context, fromViewType, bundle)
        }
    }

    fun notifyLogIn() {
        // Runs with no build check, calling login on each plugin in list order. notifyLogOut does
        // the same with logout.
        VerticalPluginRegistry.verticalPluginList.forEach { plugin ->
            plugin.login()
        }
    }

    fun notifyLogOut() {
        VerticalPluginRegistry.verticalPluginList.forEach { plugin ->
            plugin.logout()
        }
    }

    fun processDeepLink(context: Context, uri: Uri) {
        if (!pluginContext.appInfoApi.isVerticalBuild()) {
            pluginContext.verticalScope.launch(Dispatchers.Main.immediate) {
                Toast.makeText(this@VerticalPluginHub.context, "[VerticalNotBuild]Vertical Code Not Work", Toast.LENGTH_SHORT).show()
            }
        }
        // Only the first plugin whose test accepts the uri handles it.
        val deeplinkPlugin = VerticalPluginRegistry.verticalPluginList.find { it.isSupportedDeepLink(uri) }
        deeplinkPlugin?.let { plugin ->
            val deeplinkData = uri.getQueryParameter("data")
            // Runs on verticalScope's default dispatcher, so this method returns before the plugin
            // finishes.
            pluginContext.verticalScope.launch {
                plugin.processDeepLink(context, deeplinkData)
            }
        }
    }

    fun processPushMessage(context: Context, code: String, payload: String, isClickNotification: Boolean) {
        if (!pluginContext.appInfoApi.isVerticalBuild()) {
            pluginContext.verticalScope.launch(Dispatchers.Main.immediate) {
                Toast.makeText(this@VerticalPluginHub.context, "[VerticalNotBuild]Vertical Code Not Work", Toast.LENGTH_SHORT).show()
            }
        }
        val plugin = VerticalPluginRegistry.verticalPluginList.find { it.verticalCode == code }
        // A push for an unknown code is dropped without notice.
        plugin?.processPushMessage(context, payload, isClickNotification)
    }

    suspend fun requestPayment(context: Context, code: String, orderId: String): PaymentResult? {
        if (!pluginContext.appInfoApi.isVerticalBuild()) {
            pluginContext.verticalScope.launch(Dispatchers.Main.immediate) {
                Toast.makeText(this@VerticalPluginHub.context, "[VerticalNotBuild]Vertical Code Not Work", Toast.LENGTH_SHORT).show()
            }
        }
        val plugin = VerticalPluginRegistry.verticalPluginList.find { it.verticalCode == code }
        // Suspends until the plugin answers. A null result here can mean either no plugin for the
        // code or a null from the plugin.
        return plugin?.requestPayment(context, orderId)
    }

    suspend fun selectPayment(context: Context, code: String, itemId: String, actionType: String): PaymentSelection? {
        if (!pluginContext.appInfoApi.isVerticalBuild()) {
            pluginContext.verticalScope.launch(Dispatchers.Main.immediate) {
                Toast.makeText(this@VerticalPluginHub.context, "[VerticalNotBuild]Vertical Code Not Work", Toast.LENGTH_SHORT).show()
            }
        }
        val plugin = VerticalPluginRegistry.verticalPluginList.find { it.verticalCode == code }
        // As with requestPayment, a null result here can mean an unknown code or a null from the
        // plugin.
        return plugin?.selectPayment(context, itemId, actionType)
    }

}
