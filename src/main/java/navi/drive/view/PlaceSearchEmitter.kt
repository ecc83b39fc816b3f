package navi.drive.view

import app.drive.model.ScreenAction

/**
 * Holds no state of its own; each call sends OnClickSearch through onAction.
 */
internal class PlaceSearchEmitter(
    private val onAction: (ScreenAction) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onAction(ScreenAction.PlaceAction.OnClickSearch)
    }
}
