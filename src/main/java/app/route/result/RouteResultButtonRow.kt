package app.route.result

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.home.route.TripViewModel as RouteResultViewModel
import melneno.ui.RouteResultEtaButton
import navi.route.grid.RouteResultGridSwitchButton

/**
 * Built with its view model and drawn by calling invoke with the lazy item scope, as a
 * lazy list item's content.
 */
class RouteResultButtonRow(
    private val viewModel: RouteResultViewModel,
) {

    @Composable
    fun invoke(scope: LazyItemScope) {
        // SpaceBetween puts the ETA button at the start and the grid switch button at the end.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both buttons are always visible in this row.
            RouteResultEtaButton(
                modifier = Modifier,
                visible = true,
                onClick = viewModel::onClickTimeChanger
            )

            RouteResultGridSwitchButton(
                modifier = Modifier,
                visible = true,
                onClick = viewModel::onClickSwitchMap
            )
        }
    }
}
