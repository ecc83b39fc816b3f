package app.route.result

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.bottomsheet.BottomSheetState
import app.home.route.RouteResultViewModel2
import app.map.place.MapViewModel
import app.resources4.R

/**
 * Space kept between the section sheet and the route on the map.
 */
val SECTION_INFO_MAP_PADDING_SPACE = 16.dp

/**
 * The route's section list, drawn as a sheet at the bottom: one row a section and the start button.
 * The sheet's measured height becomes its half-expanded height; onSizeChanged gets the sheet's size
 * and onSheetHeightChanged its height, both in px.
 */
@Composable
internal fun RouteResultSectionInfoScreen(
    mapViewModel: MapViewModel,
    routeViewModel: RouteResultViewModel2,
    bottomSheetState: BottomSheetState,
    onSizeChanged: (Float, Float) -> Unit,
    onSheetHeightChanged: (Float) -> Unit,
) {
    val uiModel by routeViewModel.sectionInfoUIModel.collectAsStateWithLifecycle()
    val density = LocalDensity.current
    val sections = uiModel?.sectionInfos ?: return

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomStart,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .onSizeChanged { size ->
                    val height = with(density) { size.height.toDp() }
                    bottomSheetState.setExpandHeight(height)
                    bottomSheetState.setHalfExpandHeight(height)
                    bottomSheetState.setCurrentHeight(height)
                    onSizeChanged(size.width.toFloat(), size.height.toFloat())
                    onSheetHeightChanged(size.height.toFloat())
                },
        ) {
            LazyColumn(modifier = Modifier.weight(1f, fill = false)) {
                itemsIndexed(sections) { index, item ->
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(if (item.isSelected) Color(0xFFE8F0FE) else Color.White)
                            .clickable { routeViewModel.onClickItem(index, item) }
                            .padding(horizontal = 20.dp, vertical = 12.dp),
                    ) {
                        Text(text = item.sectionInfo.name, color = Color.Black)
                        Text(text = item.sectionInfo.roadName, color = Color.DarkGray)
                    }
                }
            }
            Button(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(20.dp),
                onClick = { routeViewModel.onClickStartDrive() },
            ) {
                Text(text = stringResource(R.string.car_start_guide))
            }
        }
    }
}
