/*
 * Closes the home popup as a (Context) -> Unit callback, logging a popup click on the main home
 * card screen with a fixed id before calling onClose.
 */
package app.electro.search

import android.content.Context
import app.electro3.ElectroContext
import electro.tracking.ScreenTracker

class CloseHomePopupClick(private val onClose: () -> Unit) : (Context) -> Unit {

    override fun invoke(context: Context) {
        ElectroContext.delegate.getElectroTracker().trackClickEvent(
            ScreenTracker.ElectroScreen.MAIN_HOME_CARD.page,
            ScreenTracker.ElectroScreenEvent.CLICK_HOME_POPUP.actionName,
            "",
            params = mapOf("id" to "닫기")
        )
        onClose()
    }
}
