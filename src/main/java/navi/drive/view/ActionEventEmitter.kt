package navi.drive.view

import app.drive.model.ScreenAction

internal class ActionEventEmitter(
    private val onAction: (ScreenAction) -> Unit
) : () -> Unit {
    /**
     * Every call forwards OnClickBanner, so repeated clicks send repeated actions.
     */
    override fun invoke() = onAction(ScreenAction.PlaceAction.OnClickBanner)
}
