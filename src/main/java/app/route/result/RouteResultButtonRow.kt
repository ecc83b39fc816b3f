package app.route.result

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.home.route.RouteResultViewModel
import melneno.ui.RouteResultEtaButton
import navi.route.grid.RouteResultGridSwitchButton

/**
 * Implements the composable LazyItemScope lambda type, so an instance can be passed directly as a
 * lazy list item's content.
 */
class RouteResultButtonRow(
    private val viewModel: RouteResultViewModel,
) : @Composable LazyItemScope.() -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        // SpaceBetween puts the ETA button at the start and the grid switch button at the end.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both buttons are always enabled in this row.
            RouteResultEtaButton(
                modifier = Modifier,
                enabled = true,
                onClick = viewModel::onClickTimeChanger
            )

            RouteResultGridSwitchButton(
                modifier = Modifier,
                enabled = true,
                onClick = viewModel::onClickSwitchMap
            )
        }
    }
}
