/*
 * Draws a horizontal row of place-category chips over the map, plus a compass and GPS control
 * pinned to the bottom end. Each recomposition reads state flows from the route-result view model
 * and the map view model, then decides what to show from the current sheet state. The chip row
 * slides in and out together with a fade. A chip tap passes its list index back to the
 * route-result view model, and a selected chip is drawn in a filled colour with white icon and
 * text. Compass and GPS taps go to the map view model.
 */
package app.routeresult.viewmodel

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.guide.CategoryTabState
import vertical.common.compose.singleClickable
import coil.compose.AsyncImage
import melneno.ui.RouteResultCompass
import melneno.ui.RouteResultCompassMargin as routeResultCompassMargin
import app.design.typography.TDesignTheme
import app.design.typography.body2Bold
import app.design.typography.body2Regular
import app.design.typography.neutral1
import designres.R
import map.camera.MapEvent
import app.map.place.MapViewModel
import app.search2.PlaceCategory
import app.mapstate.MapSheetState as RouteResultState

/**
 * Each entry is a top-level category (depth 1) with a light and a dark symbol URL and a search
 * radius, for example 1000 for the first entry and 3000 for the second. The sort options are left
 * empty.
 */
internal val defaultCategories: List<PlaceCategory> = listOf(
    PlaceCategory(
        code = 20,
        depth = 1,
        name = "주차장",
        symbol = "https://map.cdn.example/navi/category/symbol/v3/parking_bubble.png",
        dark_symbol = "https://map.cdn.example/navi/category/symbol/v3/parking_bubble.png",
        sortOptions = emptyList(),
        radius = 1000
    ),
    PlaceCategory(
        code = 10,
        depth = 1,
        name = "주유소",
        symbol = "https://map.cdn.example/navi/category/symbol/v3/oil_bubble.png",
        dark_symbol = "https://map.cdn.example/navi/category/symbol/v3/oil_bubble.png",
        sortOptions = emptyList(),
        radius = 3000
    ),
    PlaceCategory(
        code = 12,
        depth = 1,
        name = "전기차",
        symbol = "https://map.cdn.example/navi/category/symbol/v3/restaurant_bubble.png",
        dark_symbol = "https://map.cdn.example/navi/category/symbol/v3/restaurant_bubble.png",
        sortOptions = emptyList(),
        radius = 3000
    ),
    PlaceCategory(
        code = 30,
        depth = 1,
        name = "음식점",
        symbol = "https://map.cdn.example/navi/category/symbol/v3/restaurant_bubble.png",
        dark_symbol = "https://map.cdn.example/navi/category/symbol/v3/restaurant_bubble.png",
        sortOptions = emptyList(),
        radius = 3000
    ),
    PlaceCategory(
        code = 12,
        depth = 1,
        name = "전기차",
        symbol = "https://map.cdn.example/navi/category/symbol/v3/restaurant_bubble.png",
        dark_symbol = "https://map.cdn.example/navi/category/symbol/v3/restaurant_bubble.png",
        sortOptions = emptyList(),
        radius = 3000
    ),
    PlaceCategory(
        code = 30,
        depth = 1,
        name = "음식점",
        symbol = "https://map.cdn.example/navi/category/symbol/v3/restaurant_bubble.png",
        dark_symbol = "https://map.cdn.example/navi/category/symbol/v3/restaurant_bubble.png",
        sortOptions = emptyList(),
        radius = 3000
    )
)

/**
 * Holds no state of its own: everything shown comes from the two view models, and user actions are
 * sent straight back to them.
 */
@Composable
fun SearchCategoryListScreen(
    mapViewModel: MapViewModel,
    viewModel: RouteResultViewModel
) {
    // This flow needs an initial value, so an empty tab state stands in until the first emission.
    // With no items, the row renders no chips.
    val categoryState = viewModel.categoryState.collectAsStateWithLifecycle(
        CategoryTabState(emptyList(), 0, 0)
    ).value

    // The sheet state is read through a delegate. It picks the chip row's visibility below and
    // also gates the compass.
    val viewState by viewModel.viewState.collectAsStateWithLifecycle()
    // The tracking mode is forwarded to the compass so its GPS button can reflect the current
    // mode.
    val mapUiState = mapViewModel.mapUiState.collectAsStateWithLifecycle().value
    val trackingMode = mapUiState.trackingMode

    // Camera rotation feeds the compass heading, so the needle turns as the map rotates.
    val mapCameraState = mapViewModel.mapCameraState.collectAsStateWithLifecycle().value
    val rotation = mapCameraState.rotation

    // Starts as false, so the compass stays off until the flow first emits.
    val compassVisible = mapViewModel.compassVisible.collectAsStateWithLifecycle(false).value

    val sheetState = viewState
    // Chips show in the default destination-search state. In the picking state they show only when
    // the picking event was a label click, and any other picking event hides them. Every other
    // sheet state hides them too.
    val visible = when (sheetState) {
        is RouteResultState.DestinationSearchState.DestinationSearchDefaultState -> true
        // 라벨 클릭 이벤트일 땐 무조건 보여줌
        is RouteResultState.DestinationSearchState.DestinationSearchPickingState -> sheetState.event is MapEvent.LabelClickEvent
        else -> false
    }

    // The box fills the screen with top-start alignment, so the chip row sits at the top. The
    // compass overrides this with its own bottom-end alignment.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // The enter and exit transitions each fade and slide over 500 ms. An offset of `it` is the
        // full width of the content, so the row slides in from the right edge and leaves toward
        // it.
        AnimatedVisibility(
            visible = visible,
            enter = fadeIn(animationSpec = tween(500)) +
                    slideInHorizontally(
                        animationSpec = tween(
                            durationMillis = 500
                        ), initialOffsetX = { it }),
            exit = fadeOut(animationSpec = tween(500)) +
                    slideOutHorizontally(
                        animationSpec = tween(
                            durationMillis = 500
                        ), targetOffsetX = { it })
        ) {

            // This list state is remembered inside the animated content. Once the exit animation
            // finishes and the content leaves composition, the scroll position is not kept for the
            // next time the row appears.
            val lazyColumnScrollableState = rememberLazyListState()
            // The 56 dp start padding is added before each card's own 6 dp start padding, so the
            // first chip begins 62 dp in from the system-bar inset.
            LazyRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .systemBarsPadding()
                    .padding(end = 20.dp, top = 12.dp),
                state = lazyColumnScrollableState,
                contentPadding = PaddingValues(start = 56.dp),
                horizontalArrangement = Arrangement.Start
            ) {
                // Items have no key, so the index handed to clickCategory is the chip's position
                // in the current items list.
                itemsIndexed(categoryState.items) { index, item ->
                    val shape = RoundedCornerShape(36.dp)
                    // Padding is applied before the shadow and clip, so the 6 dp gap sits outside
                    // the rounded shadow. The clip then trims the content to the 36 dp rounded
                    // shape.
                    Card(
                        modifier = Modifier
                            .semantics { role = Role.Button }
                            .padding(start = 6.dp)
                            .shadow(elevation = 3.dp, shape = shape)
                            .clip(shape)
                            .singleClickable {
                                viewModel.clickCategory(index)
                            },
                        shape = shape,
                        elevation = 9.dp,
                    ) {
                        // Selection is a plain index comparison. For example, with selectedIndex 2
                        // the third chip is highlighted and all the others use the white
                        // background.
                        val selected = index == categoryState.selectedIndex
                        Row(
                            modifier = Modifier
                                .background(
                                    if (selected) colorResource(id = R.color.cool)
                                    else Color.White
                                )
                                .height(36.dp)
                                .padding(horizontal = 12.dp, vertical = 8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Center
                        ) {
                            // The dark or light symbol is picked from the system theme. When it
                            // comes back null, the chip shows only its name.
                            val symbol = item.getSymbol(isSystemInDarkTheme())
                            if (symbol != null) {
                                // When selected, the icon is tinted white so it stays visible on
                                // the coloured background. Otherwise it is drawn in its own
                                // colours.
                                AsyncImage(
                                    model = symbol,
                                    contentDescription = null,
                                    modifier = Modifier
                                        .padding(end = 4.dp)
                                        .align(Alignment.CenterVertically)
                                        .size(16.dp),
                                    alignment = Alignment.Center,
                                    contentScale = ContentScale.Fit,
                                    colorFilter = if (selected) ColorFilter.tint(Color.White) else null
                                )
                            }
                            // Selected chips use white bold text, and unselected chips use the
                            // neutral colour with regular weight.
                            Text(
                                text = item.name,
                                modifier = Modifier
                                    .padding(bottom = 2.dp),
                                color = if (selected) Color.White else neutral1,
                                fontSize = 14.sp,
                                textAlign = TextAlign.Center,
                                style = if (selected) body2Bold else body2Regular
                            )
                        }
                    }
                }
            }
        }

        // The compass shows in every destination-search state, which is broader than the chip row.
        // In the picking state with a non-label event, the chips are hidden but the compass still
        // shows.
        RouteResultCompass(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(end = routeResultCompassMargin, bottom = routeResultCompassMargin),
            visible = sheetState is RouteResultState.DestinationSearchState,
            trackingMode = trackingMode,
            isCompassOn = compassVisible,
            heading = rotation.value,
            onClickGps = {
                mapViewModel.updateTrackingMode()
            },
            onClickCompass = {
                mapViewModel.clickCompass()
            }
        )
    }
}

/**
 * Takes no view models, so the preview renders without any flow or runtime state.
 */
@Preview(name = "07. 카테고리 검색 목록 화면")
@Composable
fun SearchCategoryPreview() {
    TDesignTheme {
    }
}
