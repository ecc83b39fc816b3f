package navi.drive.view

import app.drive.model.ScreenAction

/**
 * Holds no state of its own; each call sends PlaceMenu through onAction.
 */
internal class PlaceMenuEmitter(
    private val onAction: (ScreenAction) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onAction(ScreenAction.PlaceAction.PlaceMenu)
    }
}
