/*
 * Records a home popup click with the tracker, then runs the dismiss callback.
 */
package app.electro.search

import android.content.Context
import app.electro3.ElectroContext
import electro.tracking.ScreenTracker.ElectroScreen
import electro.tracking.ScreenTracker.ElectroScreenEvent

private class PopupDismissClickHandler(
    private val onDismiss: () -> Unit,
) : (Context) -> Unit {
    override fun invoke(p1: Context) {
        // Logged under the main home card page with an empty label and a fixed id extra.
        ElectroContext.delegate.getElectroTracker().trackClickEvent(
            page = ElectroScreen.MAIN_HOME_CARD.page,
            action = ElectroScreenEvent.CLICK_HOME_POPUP.actionName,
            label = "",
            extra = mapOf("id" to "다시보지않기"),
        )
        // Runs only after tracking returns, so a throwing tracker call skips dismissal.
        onDismiss()
    }
}
