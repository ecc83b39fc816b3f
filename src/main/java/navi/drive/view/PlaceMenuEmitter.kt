package navi.drive.view

import app.drive.model.ScreenAction

/**
 * Holds no state of its own; each call sends OnClickMenu through onAction.
 */
internal class PlaceMenuEmitter(
    private val onAction: (ScreenAction) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onAction(ScreenAction.PlaceAction.OnClickMenu)
    }
}
