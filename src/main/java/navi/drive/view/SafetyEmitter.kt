package navi.drive.view

import app.drive.model.ScreenAction

/**
 * Holds no state of its own; each call sends OnClickSafety through onAction.
 */
internal class SafetyEmitter(
    private val onAction: (ScreenAction) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onAction(ScreenAction.PlaceAction.OnClickSafety)
    }
}
