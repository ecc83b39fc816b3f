package deeplink4

import android.content.Context
import android.widget.Toast
import app.home.Destination2 as Destination
import app.util2.DeviceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.navigation2.NaviVerticalStringIds
import app.ixrodex.BizPageNavigator
import org.koin.core.component.KoinComponent

/**
 * Handles incoming deep links.
 *
 * When the device is online the home page is opened, otherwise the user is told about the network error.
 */
object DeepLinkHandler : KoinComponent {
    /**
     * Processes an incoming deep link by opening the home page. If the device is not connected to a network,
     * it shows a Toast to notify the user instead.
     *
     * @param context The current context.
     * @param data The link data; not used for navigation.
     */
    suspend fun processDeepLink(context: Context, data: String?) {
        try {
            if (DeviceUtils.isNetworkConnected(context)) {
                // The link data is ignored, so every link opens the same home page.
                BizPageNavigator.startBizPage(
                    context,
                    Destination.Home(null)
                )
            } else {
                // Toast needs the main thread, but this suspend function may run on any
                // dispatcher. Immediate dispatch runs inline when already on main.
                withContext(Dispatchers.Main.immediate) {
                    Toast.makeText(
                        context,
                        context.getString(NaviVerticalStringIds.navi_vertical_network_error),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } catch (e: Exception) {
            // Any failure from navigation or the toast is only printed, so the caller never sees
            // it.
            e.printStackTrace()
        }
    }
}
