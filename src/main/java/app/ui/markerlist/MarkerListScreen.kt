/*
 * Shows a floating card that lists the POIs under a marker on the drive screen, with one
 * fixed-size row per POI. MarkerListItemLayout draws a row with the POI name and a short
 * type-specific figure: charger counts, a fuel price or a favorite count. MarkerListScreen draws
 * only for the Loaded state and places the card at the model's screen point, pulled back so it
 * stays inside the screen. While shown, the list reports layout changes as Scrolling and sends
 * Hide through the touch timer's timeout; tapping a row sends OnClickItem with that row's
 * PoiDetail.
 */
package app.ui.markerlist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.design.typography.body2Bold
import app.design.typography.neutral1
import app.design.typography.neutral6
import app.design.typography.primary1
import app.drive.model.ScreenAction
import app.bottomsheet.LocalDriveScreenSize
import app.poi.model.FuelStation
import app.poi.model.PoiDetail
import app.poi.model.PoiDetailElectronic
import app.poi.model.PoiDetailRestaurant
import app.poi.model.PoiOilPrice
import app.toast.roundRippleClickable
import app.toast.toPx
import app.toast.toTextDp
import app.drive.marker.MarkerListUIModel
import app.drive.theme2.touchTimer
import app.util2.FormatUtils

val markerListItemWidth = 218.dp
val markerListItemHeight = 42.dp
/**
 * Caps the list height at 171dp, a little over four 42dp rows, so longer lists scroll; it is also
 * the height used when clamping the card to the screen.
 */
val markerListHeightMax = 171.dp

@Composable
fun MarkerListItemLayout(
    poiDetail: PoiDetail,
    showDivider: Boolean,
    onClick: (PoiDetail) -> Unit
) {
    // Every row has the same fixed 218x42dp size, so the card width always equals
    // markerListItemWidth and matches the width used for clamping.
    Box(
        modifier = Modifier
            .width(markerListItemWidth)
            .height(markerListItemHeight)
            .roundRippleClickable(bounded = true) {
                onClick.invoke(poiDetail)
            },
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the name all the space the description leaves, so a long name is
            // cut with an ellipsis while the description keeps its full width.
            Text(
                modifier = Modifier.padding(end = 8.dp).weight(1f),
                text = poiDetail.poi.name,
                fontSize = 13.toTextDp(),
                color = neutral1,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            val description = when (poiDetail) {
                is PoiDetailElectronic -> {
                    val rapidTotal = poiDetail.rapidTotal
                    val rapidAvailable = poiDetail.rapidAvailable
                    val slowTotal = poiDetail.slowTotal
                    val slowAvailable = poiDetail.slowAvailable

                    when {
                        // Rapid chargers win whenever any exist, even with none free: rapidTotal
                        // 2, rapidAvailable 0 and slowAvailable 3 shows the rapid text with 0, not
                        // the slow count.
                        rapidTotal > 0 -> {
                            "급 " + rapidAvailable + "대"
                        }
                        slowTotal > 0 -> {
                            "완 " + slowAvailable + "대"
                        }
                        else -> {
                            "급 0대"
                        }
                    }
                }
                is FuelStation -> {
                    // LPG stations show the LPG price, others the price of the selected fuel
                    val priceList = poiDetail.priceList
                    // The first LPG entry decides the text, and a null or non-positive price gives
                    // the no-price text, without falling back to other fuels.
                    val lpg = priceList.firstOrNull { it.fuelType == PoiOilPrice.FuelType.LPG }
                    if (lpg != null) {
                        val priceLpg = lpg.price ?: 0
                        if (priceLpg > 0) {
                            FormatUtils.toPriceFormat(priceLpg)
                        } else {
                            "가격정보없음"
                        }
                    } else {
                        val gasoline = priceList.firstOrNull { it.fuelType == PoiOilPrice.FuelType.GASOLINE }
                        val diesel = priceList.firstOrNull { it.fuelType == PoiOilPrice.FuelType.DIESEL }
                        val premium = priceList.firstOrNull { it.fuelType == PoiOilPrice.FuelType.PREMIUM }
                        val priceGasoline = gasoline?.price ?: 0
                        val priceDiesel = diesel?.price ?: 0
                        val pricePremium = premium?.price ?: 0

                        // Only a fuel that is both selected and priced above 0 is shown, checked
                        // in gasoline, diesel, premium order. For example, gasoline selected with
                        // a null price (read as 0) and diesel selected at 1650 shows 1650
                        // formatted.
                        when {
                            priceGasoline > 0 && gasoline?.selected == true -> {
                                FormatUtils.toPriceFormat(priceGasoline)
                            }
                            priceDiesel > 0 && diesel?.selected == true -> {
                                FormatUtils.toPriceFormat(priceDiesel)
                            }
                            pricePremium > 0 && premium?.selected == true -> {
                                FormatUtils.toPriceFormat(pricePremium)
                            }
                            else -> {
                                "가격정보없음"
                            }
                        }
                    }
                }
                is PoiDetailRestaurant -> {
                    val favoriteCount = poiDetail.favoriteCount
                    "${favoriteCount}명"
                }
                else -> ""
            }

            if (description.isNotEmpty()) {
                Text(
                    text = description,
                    style = body2Bold.copy(fontSize = 13.toTextDp()),
                    color = primary1,
                    maxLines = 1
                )
            }
        }

        // A 1dp line is drawn over the row's bottom edge inside the fixed height, so it adds no
        // height to the row.
        if (showDivider) {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(neutral6)
                    .align(Alignment.BottomCenter)
            )
        }
    }
}

@Composable
fun MarkerListScreen(
    modifier: Modifier,
    uiModel: MarkerListUIModel,
    driveAction: (ScreenAction.PoiAction) -> Unit
) {
    // Lets the long-lived LaunchedEffect and row callbacks call the newest driveAction without
    // restarting the effect when a new lambda arrives.
    val currentDriveAction by rememberUpdatedState(driveAction)
    // Any state other than Loaded draws nothing.
    when (uiModel) {
        is MarkerListUIModel.Loaded -> {
            val screenSize = LocalDriveScreenSize.current
            val listWidth = markerListItemWidth.toPx()
            val listHeight = markerListHeightMax.toPx()
            // The screen point is cut to whole pixels before clamping.
            val pointX = uiModel.screenPoint.x.toInt()
            val pointY = uiModel.screenPoint.y.toInt()
            // Keep the list inside the drive screen bounds
            val pointX1 = if (pointX + listWidth >= screenSize.width) {
                screenSize.width - listWidth
            } else {
                pointX.toFloat()
            }.toInt()
            val pointY1 = if (pointY + listHeight >= screenSize.height) {
                screenSize.height - listHeight
            } else {
                pointY.toFloat()
            }.toInt()

            val listState = rememberLazyListState()
            // Keyed on listState, so it runs once while this list is shown. snapshotFlow emits
            // each new layoutInfo, including the first one, and every emission sends Scrolling.
            LaunchedEffect(listState) {
                snapshotFlow { listState.layoutInfo }
                    .collect {
                        currentDriveAction.invoke(ScreenAction.PoiAction.Scrolling)
                    }
            }

            // The caller's modifier goes to the LazyColumn, not to the Card, so the Card's
            // position comes only from the clamped offset.
            Card(
                modifier = Modifier
                    .offset { IntOffset(pointX1, pointY1) },
                shape = RoundedCornerShape(8.dp),
                backgroundColor = Color.White,
                elevation = 4.dp,
                content = {
                    LazyColumn(
                        modifier = modifier
                            .heightIn(max = markerListHeightMax)
                            .lazyVerticalScrollbar(listState)
                            .touchTimer(
                                enabled = true,
                                started = true,
                                timeoutMillis = 5000,
                                timeOut = { driveAction.invoke(ScreenAction.PoiAction.Hide) }
                            ),
                        state = listState,
                        content = {
                            val markerListItems = uiModel.markerListItem
                            markerListItems.forEachIndexed { markerListItemIndex, markerListItem ->
                                item {
                                    // The divider is hidden only on the last row. With 3 items,
                                    // indices 0 and 1 draw it and index 2 does not.
                                    MarkerListItemLayout(
                                        poiDetail = markerListItem.poiDetail,
                                        showDivider = markerListItemIndex != uiModel.markerListItem.size - 1,
                                        onClick = { currentDriveAction.invoke(ScreenAction.PoiAction.OnClickItem(it)) }
                                    )
                                }
                            }
                        }
                    )
                }
            )
        }
        else -> {
        }
    }
}
