package navi.drive.view

import app.drive.model.ScreenAction

/**
 * Holds no state of its own; each call sends OnClickFinish through onAction.
 */
internal class PlaceFinishEmitter(
    private val onAction: (ScreenAction) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onAction(ScreenAction.PlaceAction.OnClickFinish)
    }
}
