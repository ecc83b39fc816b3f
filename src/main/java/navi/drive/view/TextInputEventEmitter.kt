package navi.drive.view

import app.drive.model.ScreenAction

internal class TextInputEventEmitter(
    private val onAction: (ScreenAction) -> Unit
) : (String) -> Unit {
    /**
     * The text is forwarded unchanged, including an empty string, inside an OnClickFloor action.
     */
    override fun invoke(text: String) = onAction(ScreenAction.PlaceAction.OnClickFloor(text))
}
