package deeplink

import android.content.Context
import app.lanrorel.BeldaTiaFacade

/**
 * Handles car-inspection deep links (host "car_inspection") by opening the car-inspection main page.
 */
object DeepLinkHandler {
    /**
     * @param data The link's data parameter; not used, every link opens the main page.
     */
    suspend fun processDeepLink(context: Context, data: String?) {
        BeldaTiaFacade.moveMainPage(context, BeldaTiaFacade.baseUrl)
    }
}
