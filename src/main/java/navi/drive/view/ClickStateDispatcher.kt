package navi.drive.view

import app.drive.model.DriveUIModel
import app.drive.model.ScreenAction

internal class ClickStateDispatcher(
    private val type: DriveUIModel.Type2,
    private val onAction: (ScreenAction) -> Unit
) : () -> Unit {
    /**
     * Indoor parking maps to OnClickParking. Every other type, including other indoor types, maps to
     * OnClickTracking.
     */
    override fun invoke() = if (type == DriveUIModel.Type2.Indoor.IndoorParking) {
        onAction(ScreenAction.PlaceAction.OnClickParking)
    } else {
        onAction(ScreenAction.PlaceAction.OnClickTracking)
    }
}
