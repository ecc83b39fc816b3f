package navi.drive.view

import app.drive.model.ScreenAction

internal class ClickEventEmitter(
    private val onAction: (ScreenAction) -> Unit
) : () -> Unit {
    /**
     * Keeps no state; every call sends the same OnClose action.
     */
    override fun invoke() = onAction(ScreenAction.PlaceAction.OnClose)
}
