package navi.drive.view

import app.drive.model.ScreenAction
import app.indoor2.IndoorPlace

internal class PlaceFloorSelectedAction(
    private val onAction: (ScreenAction) -> Unit,
) : (IndoorPlace, String) -> Unit {
    override fun invoke(place: IndoorPlace, floor: String) {
        // Passes the selected place and floor on unchanged, wrapped as OnClickPlace.
        onAction(ScreenAction.PlaceAction.OnClickPlace(place, floor))
    }
}
