/*
 * Says whether the front popup should stay hidden: true if the stored frontPopupNoMore preference
 * or RalvaLor.noMoreFrontPopupUntilAppDestroyed is set.
 */
package parking.home.ui

import app.parking5.RalvaLor
import kotlinx.coroutines.CoroutineScope

class CheckNoMorePopup(private val viewModel: ParkingHomeViewModel) {
    suspend operator fun CoroutineScope.invoke(): Boolean {
        return viewModel.frontPopupPreferences.frontPopupNoMore ||
            RalvaLor.noMoreFrontPopupUntilAppDestroyed
    }
}
