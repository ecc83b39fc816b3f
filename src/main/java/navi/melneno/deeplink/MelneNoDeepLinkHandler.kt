/*
 * Opens a web view chosen from a deep link payload string. processDeepLink is the entry point.
 * When offline it shows a network-error toast and stops. When the data is null or empty it opens
 * the home URL. Otherwise handleDeepLink parses the JSON with Gson into a DTO, converts it to a
 * WebFlowEvent and picks the URL by event type. An unmatched or null event falls back to the home
 * URL, and a JSON parse failure is logged and also opens home.
 */
package navi.melneno.deeplink

import android.content.Context
import android.widget.Toast
import app.bootstrap.AppHolder
import app.braleto.MelneNoManager
import app.deeplink3.toMelneNoDeepLink
import app.navigation2.NaviVerticalStringIds
import app.util2.DeviceUtils
import app.webflow.WebFlowEvent
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import deeplink3.MelneNoDeepLinkDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.melneno.logger.MelneNoLogger as CarInsLogger
import com.google.gson.reflect.TypeToken

object MelneNoDeepLinkHandler {

    class DeepLinkTypeToken : TypeToken<MelneNoDeepLinkDto>()

    /**
     * A null DTO yields a null event, which handleDeepLink sends to the home URL through its final
     * else branch.
     */
    private fun parseDeepLink(data: String): WebFlowEvent? {
        val gson = GsonBuilder().create()

        /**
         * Malformed JSON makes Gson throw a JsonParseException subtype here, which handleDeepLink
         * catches.
         */
        val deepLinkDto: MelneNoDeepLinkDto? = gson.fromJson(data, DeepLinkTypeToken().type)
        val melneNoDeepLink = deepLinkDto?.let { it.toMelneNoDeepLink() }

        return melneNoDeepLink
    }

    private fun handleDeepLink(context: Context, data: String) {
        try {
            val melneNoDeepLink = parseDeepLink(data)

            // The branches are tested in order, and each is check smart-casts the event so that
            // subtype's fields, such as id or url, can be read.
            if (melneNoDeepLink is WebFlowEvent.Cancellation) {
                AppHolder.delegate.screen.showCarOwnerWebView(
                    context,
                    MelneNoManager.melneNoDriveCancellationUrl(melneNoDeepLink.id)
                )
            } else if (melneNoDeepLink is WebFlowEvent.DriverInstruction) {
                AppHolder.delegate.screen.showCarOwnerWebView(
                    context,
                    MelneNoManager.melneNoDriveHomeUrl(melneNoDeepLink.isCloseWebView)
                )
            } else if (melneNoDeepLink is WebFlowEvent.UbiEvent) {
                AppHolder.delegate.screen.showCarOwnerWebView(
                    context,
                    MelneNoManager.melneNoUbiUrl(melneNoDeepLink.type, melneNoDeepLink.isCloseWebView)
                )
            } else if (melneNoDeepLink is WebFlowEvent.OpenWebView) {
                AppHolder.delegate.screen.showCarOwnerWebView(
                    context,
                    melneNoDeepLink.url
                )
            } else {
                AppHolder.delegate.screen.showCarOwnerWebView(
                    context,
                    MelneNoManager.getMelneNoHomeUrl()
                )
            }
        } catch (e: Exception) {
            // Every exception is logged, but only a JSON parse failure goes on to open a screen.
            // Other failures leave the user where they were.
            e.printStackTrace()
            CarInsLogger.w("processDeepLink exception : $data")
            CarInsLogger.e(e.toString())
            if (e is JsonParseException) openMelneNoHome(context)
        }
    }


    private fun openMelneNoHome(context: Context) {
        AppHolder.delegate.screen.showCarOwnerWebView(
            context,
            MelneNoManager.getMelneNoHomeUrl()
        )
    }

    suspend fun processDeepLink(context: Context, data: String?) {
        CarInsLogger.w("processDeepLink data:$data")

        // The network check runs before any parsing, so links received offline are dropped rather
        // than kept for later.
        if (!DeviceUtils.isNetworkConnected(context)) {
            // A toast must be shown on the main thread. The immediate dispatcher runs the toast at
            // once when the caller is already on main.
            withContext(Dispatchers.Main.immediate) {
                Toast.makeText(
                    context,
                    context.getString(NaviVerticalStringIds.navi_vertical_network_error),
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
            return
        }

        // Both null and empty data go straight to the home URL without reaching the parser.
        if (data.isNullOrEmpty()) {
            openMelneNoHome(context)
        } else {
            handleDeepLink(context, data)
        }
    }
}
