package app.ui.lambdas

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.body2Regular
import app.guide.DestinationButtonType
import app.guide.ExpandMode
import app.guide.SelectedItemState
import app.guide.model.CarFuelType
import app.home2.ButtonInfo
import app.lab.FuelType
import app.place.PlaceInfo
import app.route5.toDistStr
import app.search2.PoiItem
import coil.compose.AsyncImage

/**
 * One row of the search result list: title, distance and address, the place's attributes, its
 * vertical button and thumbnail, the route button, and the guide points (entrances, addresses) of
 * the place when its list is expanded. firstItemContent shows above the row and
 * selectedItemContent below it.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SearchResultItemContent(
    modifier: Modifier = Modifier,
    selectedItemState: SelectedItemState,
    isClicked: Boolean,
    searchPageType: DestinationButtonType,
    item: PoiItem,
    topPadding: Dp,
    bottomPadding: Dp,
    lastItemBottomPadding: Int,
    fuelType: FuelType,
    onLongClick: () -> Unit,
    onClickContent: () -> Unit,
    onClickRoute: (PlaceInfo, Int) -> Unit,
    onClickTitle: () -> Unit,
    onClickItem: (Int) -> Unit,
    onClickBtnMore: () -> Unit,
    onClickBtnVertical: (ButtonInfo, String) -> Unit,
    onClickThumbnail: () -> Unit,
    firstItemContent: (@Composable () -> Unit)? = null,
    selectedItemContent: (@Composable () -> Unit)? = null,
    horizontalPadding: Dp = 20.dp,
    carConnectorTypes: List<CarFuelType.ChargerConnectorType>? = null,
) {
    val poi = item as? PoiItem.Poi
    val guides = item.guideList().orEmpty()
    // A guide counts as chosen only on the clicked row; the route then goes to that guide.
    val guideIndex = if (isClicked) selectedItemState.guideIndex else -1
    val isExpanded = isClicked && selectedItemState.guideListState == ExpandMode.EXPAND

    Column(modifier = modifier) {
        firstItemContent?.invoke()
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(if (isClicked) DesignColorPalette.bg else Color.Transparent)
                .combinedClickable(onClick = onClickContent, onLongClick = onLongClick)
                .padding(start = horizontalPadding, end = horizontalPadding, top = topPadding, bottom = bottomPadding + lastItemBottomPadding.dp)
        ) {
            Row(verticalAlignment = Alignment.Top) {
                Column(modifier = Modifier.weight(1f)) {
                    Title(
                        modifier = Modifier.clickable(onClick = onClickTitle),
                        isPlaceUrlAvailable = poi?.placeUrl != null,
                        icon = null,
                        name = item.name,
                    )
                    Row(
                        modifier = Modifier.padding(top = 4.dp).height(20.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        if (item.distance > 0) {
                            DistanceText(text = item.distance.toDistStr())
                            Separator(modifier = Modifier.padding(horizontal = 6.dp, vertical = 4.dp))
                        }
                        AddressText(
                            modifier = Modifier.weight(1f, fill = false),
                            text = item.placeInfo.road_addr ?: item.placeInfo.addr
                        )
                    }
                    AttributeContent(
                        modifier = Modifier.padding(top = 4.dp),
                        category = item.poiType,
                        attribute = poi?.attribute,
                        fuelType = fuelType,
                        connectorTypeList = carConnectorTypes,
                    )
                    poi?.btnInfo?.let { btnInfo ->
                        Text(
                            text = btnInfo.btnText,
                            modifier = Modifier
                                .padding(top = 8.dp)
                                .clip(RoundedCornerShape(4.dp))
                                .border(1.dp, DesignColorPalette.neutral5, RoundedCornerShape(4.dp))
                                .clickable { onClickBtnVertical(btnInfo, item.name) }
                                .padding(horizontal = 8.dp, vertical = 4.dp),
                            style = body2Regular,
                            color = DesignColorPalette.neutral1,
                            maxLines = 1,
                        )
                    }
                }
                poi?.thumbnail?.let { thumbnail ->
                    AsyncImage(
                        model = thumbnail,
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = 12.dp)
                            .size(64.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .clickable(onClick = onClickThumbnail)
                    )
                }
                Spacer(Modifier.width(12.dp))
                RouteButton(
                    modifier = Modifier
                        .size(width = 56.dp, height = 36.dp)
                        .clip(RoundedCornerShape(18.dp))
                        .clickable {
                            val guide = guides.getOrNull(guideIndex)
                            onClickRoute(guide ?: item.placeInfo, if (guide != null) guideIndex else -1)
                        },
                    type = searchPageType
                )
            }
            if (guides.isNotEmpty()) {
                Row(
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .clickable(onClick = onClickBtnMore),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(text = guides.size.toString(), style = body2Regular, color = DesignColorPalette.neutral3)
                    Icon(
                        if (isExpanded) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = DesignColorPalette.neutral3
                    )
                }
                if (isExpanded) {
                    Column(
                        modifier = Modifier.padding(top = 4.dp),
                        verticalArrangement = Arrangement.spacedBy(4.dp)
                    ) {
                        guides.forEachIndexed { index, guide ->
                            Text(
                                text = guide.name,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable { onClickItem(index) }
                                    .padding(vertical = 4.dp),
                                style = body2Regular,
                                color = if (index == guideIndex) DesignColorPalette.primary1 else DesignColorPalette.neutral2,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                            )
                        }
                    }
                }
            }
        }
        selectedItemContent?.invoke()
    }
}

/**
 * A single search result shown on its own (the place sheet of a marker): the same row as in the
 * list. The route button sets the place, or its chosen guide, as the destination, a guide point
 * is handed to onClickMarker as (item 0, guide index), and the more button toggles the guide list.
 * The height of the row is reported in px through v3onSizeChanged. The list-only settings
 * (v3viewToggleButtonOnlyItem, setListAnimating, v3setScrollEnable, setStartPoint, isAreaSearch)
 * take no part in a single row.
 */
@Composable
fun SearchResultItemContent(
    modifier: Modifier = Modifier,
    selectedItemState: SelectedItemState,
    v3viewToggleButtonOnlyItem: Boolean = false,
    searchPageType: DestinationButtonType,
    searchResultItem: PoiItem,
    itemListSpace: Dp,
    horizontalPadding: Dp,
    fuelType: FuelType,
    carConnectorTypes: List<CarFuelType.ChargerConnectorType>? = null,
    v3fullItem: Boolean = false,
    setListAnimating: Boolean = false,
    v3setScrollEnable: (Boolean) -> Unit = {},
    onClickToggleButton: () -> Unit,
    onItemClick: () -> Unit,
    onClickMarker: (Int, Int) -> Unit,
    setStartPoint: (PlaceInfo) -> Unit = {},
    setDestination: (PlaceInfo) -> Unit,
    onClickBtnVertical: (ButtonInfo, String) -> Unit,
    v3onSizeChanged: (Int) -> Unit = {},
    isAreaSearch: Boolean = false,
) {
    SearchResultItemContent(
        modifier = modifier.onSizeChanged { v3onSizeChanged(it.height) },
        // With v3fullItem the row shows as chosen, its guide list open.
        selectedItemState = if (v3fullItem) selectedItemState.copy(itemIndex = 0, guideListState = ExpandMode.EXPAND) else selectedItemState,
        isClicked = v3fullItem || selectedItemState.itemIndex == 0,
        searchPageType = searchPageType,
        item = searchResultItem,
        topPadding = 0.dp,
        bottomPadding = itemListSpace,
        lastItemBottomPadding = 0,
        fuelType = fuelType,
        onLongClick = {},
        onClickContent = onItemClick,
        onClickRoute = { placeInfo, _ -> setDestination(placeInfo) },
        onClickTitle = onItemClick,
        onClickItem = { guideIndex -> onClickMarker(0, guideIndex) },
        onClickBtnMore = onClickToggleButton,
        onClickBtnVertical = onClickBtnVertical,
        onClickThumbnail = {},
        horizontalPadding = horizontalPadding,
        carConnectorTypes = carConnectorTypes,
    )
}
