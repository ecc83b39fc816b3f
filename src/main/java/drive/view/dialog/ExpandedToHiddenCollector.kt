package drive.view.dialog

import app.drive.model.ScreenAction
import app.drive.modal.ModalSheetValue
import androidx.compose.runtime.State

// Hides the route setting when the sheet goes from expanded to hidden.
internal class ExpandedToHiddenCollector(
    private val actionHandler: State<(ScreenAction.SettingAction) -> Unit>,
) : suspend (Pair<ModalSheetValue, ModalSheetValue>) -> Unit {
    override suspend fun invoke(pair: Pair<ModalSheetValue, ModalSheetValue>) {
        // Acts only when the sheet is expanded and heading to hidden; every other pair, including
        // hidden to expanded, is ignored.
        if (pair.first == ModalSheetValue.Expanded && pair.second == ModalSheetValue.Hidden) {
            actionHandler.value(ScreenAction.SettingAction.HideRouteSetting)
        }
    }
}
