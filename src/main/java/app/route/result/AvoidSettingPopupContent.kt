package app.route.result

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.guide.model.RouteAvoidType
import app.route.events.ShowAvoidSettingDialog
import melneno.ui.RouteResultAvoidSettingContent

class AvoidSettingPopupContent(
    private val dialog: ShowAvoidSettingDialog,
    private val selected: MutableState<Set<RouteAvoidType>>,
    private val controller: RouteResultGridViewController,
) : @Composable (() -> Unit) {
    @Composable
    override fun invoke() {
        // Clicks go to AvoidItemToggle, which edits the same state given as selectedAvoids.
        RouteResultAvoidSettingContent(
            totalAvoidSet = dialog.getTotalAvoidSet(),
            selectedAvoids = selected,
            onClickItem = AvoidItemToggle(selected, dialog, controller),
        )
    }
}
