/*
 * Opens the biz main screen from a home deep link. startBizPage checks the network first and, when
 * offline, shows a short toast and stops. Otherwise it passes only Home destinations to
 * goToBizMain. goToBizMain opens the vertical search screen with SearchType.BIZ through
 * AppHolder.delegate.screen.
 */
package app.ixrodex

import android.content.Context
import android.widget.Toast
import app.bootstrap.AppHolder
import app.navigation2.NaviVerticalStringIds
import app.search.model.BizGroupSelection
import app.search.model.SearchType
import app.util2.DeviceUtils
import org.koin.core.component.KoinComponent

internal object BizPageNavigator : KoinComponent {
    fun goToBizMain(
        context: Context,
        deepLink: app.home.Destination2? = null,
        errorMessage: String? = null,
    ) {
        val screen = AppHolder.delegate.screen
        // The selection callback ignores its BizGroupSelection argument, so nothing flows back
        // from the opened screen.
        screen.showVerticalSearchScreen(context, SearchType.BIZ) { _: BizGroupSelection? -> }
    }

    /**
     * Opens the biz main screen for home deep links; shows a toast when offline.
     */
    fun startBizPage(
        context: Context,
        deepLink: app.home.Destination2? = null,
        errorMessage: String? = null,
    ) {
        if (!DeviceUtils.isNetworkConnected(context)) {
            Toast.makeText(context, context.getString(NaviVerticalStringIds.navi_vertical_network_error), Toast.LENGTH_SHORT)
                .show()
            return
        }
        // A null deepLink or any destination other than Home falls into the else branch, and no
        // screen opens.
        when (deepLink) {
            is app.home.Destination2.Home -> goToBizMain(context, deepLink, errorMessage)
            else -> {}
        }
    }
}
