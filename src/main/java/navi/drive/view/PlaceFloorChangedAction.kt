package navi.drive.view

import app.drive.model.ScreenAction
import app.indoor2.IndoorPlace

internal class PlaceFloorChangedAction(
    private val onAction: (ScreenAction) -> Unit,
) : (IndoorPlace, String) -> Unit {
    override fun invoke(place: IndoorPlace, floor: String) {
        // Takes the same inputs as PlaceFloorSelectedAction, but sends them as OnClickGate.
        onAction(ScreenAction.PlaceAction.OnClickGate(place, floor))
    }
}
