/*
 * Turns a JSON deep-link string into navigation on the valet screens. processDeepLink checks
 * connectivity, parses the string into a PageLink and then a ValetDeepLink, and passes that to
 * routeDeepLink, which chooses a ValetPageRouter call from its page and id. Offline it shows a
 * network-error toast, and after any non-cancellation exception it logs and opens the valet home.
 */
package valet.deeplink

import android.content.Context
import android.widget.Toast
import app.deeplink5.ValetDeepLink
import app.logging2.AppLogger
import app.navigation2.NaviVerticalStringIds
import app.util2.DeviceUtils
import app.valet.deeplink.toValetDeepLink
import app.valet.deeplink.model.PageLink
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import valet.navigation.ValetPageRouter

object DeepLinkHandler : KoinComponent {

    class ValetLinkTypeToken : TypeToken<PageLink>() {}

    /**
     * Builds a new Gson on each call; a null PageLink gives null, and malformed JSON throws, which
     * processDeepLink catches.
     */
    private fun parseDeepLink(data: String): ValetDeepLink? {
        val converterGsonAdapter =  GsonBuilder().create()
        val token = ValetLinkTypeToken()
        val dataSignin: PageLink? = converterGsonAdapter.fromJson(data, token.type)
        return dataSignin?.let { it.toValetDeepLink() }
    }

    private fun openValetHome(context: Context) {
        ValetPageRouter.startValetPage(context, null)
    }

    /**
     * For example, page "reservation" with id set opens the reservation page, and "pick_status"
     * with id opens the valet page at that id; a missing page or id, or any other page, opens
     * home.
     */
    private suspend fun routeDeepLink(context: Context, valetDeepLink: ValetDeepLink) {
        AppLogger.w("processDeepLinkInternal valetDeepLink:$valetDeepLink")
        if(valetDeepLink.page != null) {
            when (valetDeepLink.page) {
                "reservation" -> {
                    if(valetDeepLink.id != null) {
                        ValetPageRouter.goToReservationPage(context, valetDeepLink.id)
                    } else {
                        openValetHome(context)
                    }
                }
                "pick_status" -> {
                    if(valetDeepLink.id != null) {
                        ValetPageRouter.startValetPage(context, valetDeepLink.id)
                    } else {
                        openValetHome(context)
                    }
                }
                else -> {
                    openValetHome(context)
                }
            }
        } else{
            openValetHome(context)
        }
    }

    suspend fun processDeepLink(context: Context, data: String?) {
        try {
            AppLogger.i("Valet processDeepLink data:$data")
            if( DeviceUtils.isNetworkConnected(context)) {
                if(data == null) {
                    openValetHome(context)
                    return
                }
                // A link that parses to null ends here silently, without opening home as a null
                // data string does.
                val valetDeepLink = parseDeepLink(data!!) ?: return
                routeDeepLink(context, valetDeepLink)
            } else {
                // The toast is shown on the main dispatcher because the caller may be running on a
                // background one.
                withContext(Dispatchers.Main.immediate) {
                    Toast.makeText(context,
                        context.getString(NaviVerticalStringIds.navi_vertical_network_error),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so a cancelled coroutine stops rather than being logged and
            // sent to home.
            if (e is CancellationException) throw e
            AppLogger.e("processDeepLink exception")
            e.printStackTrace()
            AppLogger.e("${e.toString()}")
            openValetHome(context)
        }
    }
}
