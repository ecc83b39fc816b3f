/*
 * Draws a dimmed highway guidance panel holding a list of highway entries such as rest areas,
 * tollgates and other stops, which can switch between a collapsed and an expanded view. The
 * stateful HighwayScreen overload reads visibility, expansion, the item lists and the scroll state
 * from HighwayStateHolder. It animates the panel's offset, width and height with Animatables, then
 * hands a fixed-width list to the stateless overload inside AnimatedContent. The stateless
 * overload lays each entry out with a portrait or landscape item composable, and these are built
 * from shared title, distance, time and detail pieces. The list's measured size flows back through
 * onSizeChanged into listSize, and that drives the animated height of the clip, so the visible
 * panel follows its content.
 */
package app.drive.highway

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import app.bottomsheet.CanvasText
import app.bottomsheet.LocalDriveScreenSize
import app.bottomsheet.LocalDriveUIMode
import app.toast.roundToPx
import app.toast.toDp
import app.toast.toPx
import app.toast.updateSizeToDp
import app.design.typography.body1Bold
import app.design.typography.body2Regular
import app.design.typography.caption1Bold
import app.design.typography.headlineBold
import app.design.typography.primary4
import app.design.typography.title2Bold
import app.drive.model.RemainDistance as RemainDistanceFormat
import app.drive.model.RemainTime as RemainTimeFormat
import drive.view.rg.RG_EXPAND_MARGIN_HORIZONTAL
import app.drive.theme.navi_10R
import app.drive.theme.navi_13B
import app.drive.theme.navi_14B
import app.drive.theme.navi_white
import app.drive.theme.navi_white40
import app.drive.theme.navi_white80
import app.drive.theme2.imageRes
import app.drive.theme2.statusBarHeight
import app.drive.theme2.trafficColor
import app.navigation.model.HighwayRgData
import drive.viewmodel.DrawableIds
import app.route5.toCostStr
import app.map3.toPriceFormat2
import coil.compose.AsyncImage
import kotlinx.coroutines.delay
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Width of the traffic-colour stripe drawn along each item's end edge; items also use it as end
 * padding so their content never overlaps the stripe.
 */
private val ItemPadding = 6.dp

/**
 * Stateless list renderer with no animation of its own; the caller sets its width, height cap and
 * scroll state, and chooses which list to pass for the current mode.
 */
@Composable
fun HighwayScreen(
    modifier: Modifier,
    highwayList: List<HighwayRgData>,
    lazyListState: LazyListState,
    isExpand: Boolean,
    onClickClose: () -> Unit,
    onDragStart: () -> Unit,
) {
    val uiMode = LocalDriveUIMode.current
    val isPortrait = uiMode.isPortrait
    // pointerInput(Unit) starts its gesture block once and never restarts it, so the block reads
    // the latest onDragStart through this state instead of the lambda captured on first
    // composition.
    val currentOnDragStart by rememberUpdatedState(onDragStart)

    Box(
        modifier = modifier,
    ) {
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .drawWithContent {
                    // Content is drawn first so the gradient lies on top of the items; in expanded
                    // mode a 90dp band at the top fades from 60% black to transparent, darkening
                    // entries that scroll under the close button.
                    drawContent()
                    if (isExpand) {
                        val headBoxHeightPx = 90.dp.toPx()
                        drawRect(
                            topLeft = Offset.Zero,
                            size = Size(width = size.width, height = headBoxHeightPx),
                            brush = Brush.verticalGradient(
                                startY = 0f,
                                endY = headBoxHeightPx,
                                colors = listOf(
                                    Color.Black.copy(alpha = 0.6f),
                                    Color.Black.copy(alpha = 0f),
                                ),
                            ),
                        )
                    }
                }
                .pointerInput(Unit) {
                    // onPress is called on every touch-down, before it is known whether the touch
                    // becomes a tap or a scroll, so any touch on the list reports onDragStart.
                    detectTapGestures(
                        onPress = { currentOnDragStart() },
                    )
                },
            state = lazyListState,
            reverseLayout = true,
        ) {
            // isLast marks the top-most entry in this reversed layout; items use it to pick full
            // opacity, text style and whether the detail row may appear.
            itemsIndexed(highwayList) { index, highway ->
                val isLast = index == highwayList.lastIndex
                if (isPortrait) {
                    HighwayPortraitItem(
                        modifier = Modifier,
                        highway = highway,
                        isExpand = isExpand,
                        isLast = isLast,
                    )
                } else {
                    HighwayLandscapeItem(
                        modifier = Modifier,
                        highway = highway,
                        isExpand = isExpand,
                        isLast = isLast,
                    )
                }
            }
            // Adds one zero-height entry after the highway items, which in the reversed layout is
            // the far top end, only in expanded mode or in landscape.
            if (isExpand || !isPortrait) {
                item {
                    Spacer(modifier = Modifier.height(0.dp))
                }
            }
        }

        // The close button appears only in expanded mode and sits in the top-end corner, over the
        // gradient band drawn above.
        if (isExpand) {
            Image(
                painter = painterResource(id = DrawableIds.bt_highway_close),
                contentDescription = "닫기",
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 11.dp, end = 16.dp)
                    .clickable {
                        onClickClose.invoke()
                    },
            )
        }
    }
}

/**
 * Stateful overload: computes each mode's target geometry from the screen size and margins,
 * animates the panel towards it, and renders the stateless list inside.
 */
@Composable
fun HighwayScreen(
    modifier: Modifier = Modifier,
    bottomMargin: Dp,
    landscapeWidth: Dp,
    collapsedTopMargin: Dp,
    topMargin: Dp,
    bottomSheetHeight: Dp,
    state: HighwayStateHolder,
    onClickClose: () -> Unit,
    onDragStart: () -> Unit,
) {
    val uiMode = LocalDriveUIMode.current
    val isPortrait = uiMode.isPortrait
    val screenWidth = LocalDriveScreenSize.current.width.toDp()
    val screenHeight = LocalDriveScreenSize.current.height.toDp()
    // Fixed panel widths in pixels: 152dp for collapsed portrait and 224dp for expanded portrait;
    // landscape uses the caller's landscapeWidth.
    val portraitWidthPx = 152.dp.toPx()
    val expandedWidthPx = 224.dp.toPx()
    // Height cap for the list. Example in portrait: an 800dp screen, 24dp status bar, 16dp top
    // margin, 16dp bottom margin and 200dp bottom sheet give 800 − 24 − 16 − 16 − 200 − 128 =
    // 416dp. In landscape the sheet is left out and only 8dp is subtracted.
    val maxListHeight = screenHeight - statusBarHeight() - topMargin - bottomMargin -
        (if (isPortrait) bottomSheetHeight else 0.dp) - (if (isPortrait) 128 else 8).dp
    val landscapeWidthPx = landscapeWidth.toPx()
    // Expanded portrait places the 224dp panel so that its right edge sits
    // RG_EXPAND_MARGIN_HORIZONTAL from the screen's right edge, with its top at topMargin; for a
    // 1080px screen and a 672px width, x = 1080 − 672 − that margin in px.
    val expandedOffset = IntOffset(
        screenWidth.roundToPx() - expandedWidthPx.roundToInt() - RG_EXPAND_MARGIN_HORIZONTAL.roundToPx(),
        topMargin.roundToPx(),
    )
    // Collapsed portrait sits flush with the right screen edge (x = screen width − 152dp in px),
    // 72dp below collapsedTopMargin.
    val collapsedOffset = IntOffset(
        screenWidth.roundToPx() - portraitWidthPx.roundToInt(),
        collapsedTopMargin.roundToPx() + 72.dp.roundToPx(),
    )
    // Landscape anchors the panel at the left, inset by RG_EXPAND_MARGIN_HORIZONTAL, with its top
    // at topMargin.
    val landscapeOffset = IntOffset(
        RG_EXPAND_MARGIN_HORIZONTAL.roundToPx(),
        topMargin.roundToPx(),
    )

    // Written by the inner list's onSizeChanged after each layout, and read by the height
    // animation below.
    var listSize by remember { mutableStateOf(IntSize.Zero) }
    val isExpand = state.isExpand.value

    // remember compares its keys with equals, so the Animatable is created again only when
    // orientation or a target offset actually changes value; a new one starts at the collapsed or
    // landscape position, and the effect keyed on it then animates it to the current target.
    val listOffset = remember(isPortrait, collapsedOffset, landscapeOffset) {
        Animatable(if (isPortrait) collapsedOffset else landscapeOffset, IntOffset.VectorConverter)
    }
    val listWidth = remember(isPortrait, landscapeWidthPx) {
        Animatable(if (isPortrait) portraitWidthPx else landscapeWidthPx, Float.VectorConverter)
    }
    // Height starts at 0 and is never re-created, so on first show the clip opens from zero to the
    // list's measured height and afterwards only follows listSize.
    val listHeight = remember {
        Animatable(0f, Float.VectorConverter)
    }

    // Extra shift applied in graphicsLayer: 8dp when expanded in portrait and in landscape, and 0
    // when collapsed in portrait; it is animated over 300ms, the same duration as the offset,
    // width and height animations.
    val maxOffsetHeight = when {
        isPortrait && isExpand -> 8.dp
        isPortrait && !isExpand -> 0.dp
        else -> 8.dp
    }
    val offsetHeight = animateDpAsState(
        targetValue = maxOffsetHeight,
        animationSpec = tween(durationMillis = 300),
        label = "",
    )
    // Horizontal counterpart of offsetHeight, with the same values per mode.
    val maxOffsetWidth = when {
        isPortrait && isExpand -> 8.dp
        isPortrait && !isExpand -> 0.dp
        else -> 8.dp
    }
    val offsetWidth = animateDpAsState(
        targetValue = maxOffsetWidth,
        animationSpec = tween(durationMillis = 300),
        label = "",
    )

    // Returns the expanded list to its first item once it has been left untouched for a while
    LaunchedEffect(
        state.expandLazyListState.firstVisibleItemScrollOffset,
        state.isVisible.value,
        state.isExpand.value,
    ) {
        // The effect is keyed on firstVisibleItemScrollOffset, so each scroll that changes the
        // offset cancels the pending delay and starts a new 10-second countdown; when the delay
        // finishes, the list jumps without animation to index 0, the bottom entry in the reversed
        // layout.
        if (state.isVisible.value && state.isExpand.value) {
            delay(10000L)
            state.expandLazyListState.scrollToItem(index = 0)
        }
    }

    LaunchedEffect(state.isVisible.value, state.isExpand.value) {
        // Collapsed and expanded views share expandLazyListState, so resetting it to index 0 on
        // collapse makes the collapsed list start at its first entry.
        if (state.isVisible.value && !state.isExpand.value) {
            state.expandLazyListState.scrollToItem(index = 0)
        }
    }

    // The Animatable is a key so that a newly created one is animated as well; in landscape the
    // target ignores isExpand. A key change cancels the running animation and starts a new one
    // from the current value.
    LaunchedEffect(listOffset, isExpand, isPortrait, expandedOffset, collapsedOffset, landscapeOffset) {
        listOffset.animateTo(
            targetValue = when {
                isPortrait && isExpand -> expandedOffset
                isPortrait && !isExpand -> collapsedOffset
                else -> landscapeOffset
            },
            animationSpec = tween(durationMillis = 300),
        )
    }

    // Keyed on the measured height, so each new measurement restarts the tween from the current
    // height, and the clip follows layout changes such as items being added or removed.
    LaunchedEffect(listHeight, listSize.height.toFloat()) {
        listHeight.animateTo(
            targetValue = listSize.height.toFloat(),
            animationSpec = tween(durationMillis = 300),
        )
    }

    // Width target follows the same mode rules as the offset: 224dp expanded portrait, 152dp
    // collapsed portrait, and landscapeWidth otherwise.
    LaunchedEffect(listWidth, isExpand, isPortrait, landscapeWidthPx, expandedWidthPx, portraitWidthPx) {
        listWidth.animateTo(
            targetValue = when {
                isPortrait && isExpand -> expandedWidthPx
                isPortrait && !isExpand -> portraitWidthPx
                else -> landscapeWidthPx
            },
            animationSpec = tween(durationMillis = 300),
        )
    }

    // Fades the whole panel over 300ms; once it is hidden and the fade-out ends, the content
    // leaves composition, so the animations inside stop.
    AnimatedVisibility(
        visible = state.isVisible.value,
        modifier = modifier.fillMaxSize(),
        enter = fadeIn(animationSpec = tween(durationMillis = 300)),
        exit = fadeOut(animationSpec = tween(durationMillis = 300)),
    ) {
        // The offset lambda and the graphicsLayer block read the Animatables during placement and
        // drawing, so animation frames re-place and redraw the box without recomposing it. The
        // background comes after graphicsLayer in the chain, so the black fill is clipped to the
        // animated rectangle and grows or shrinks with it.
        Box(
            modifier = Modifier
                .offset { listOffset.value }
                .graphicsLayer {
                    translationX = offsetWidth.value.toPx()
                    translationY = offsetHeight.value.toPx()
                    clip = true
                    shape = GenericShape { _, _ ->
                        addRect(Rect(0f, 0f, listWidth.value, listHeight.value))
                    }
                }
                .background(Color.Black.copy(alpha = 0.8f)),
        ) {
            // Expanding cross-fades old and new content over 300ms, while collapsing uses 0ms so
            // the expanded content disappears at once; transitionSpec reads isExpand, which is
            // already the new target when it runs.
            AnimatedContent(
                targetState = isExpand,
                transitionSpec = {
                    val duration = if (isExpand) 300 else 0
                    fadeIn(animationSpec = tween(durationMillis = duration)) togetherWith
                        fadeOut(animationSpec = tween(durationMillis = duration))
                },
                label = "",
            ) { expanded ->
                val targetWidthPx = when {
                    isPortrait && expanded -> expandedWidthPx
                    isPortrait && !expanded -> portraitWidthPx
                    else -> landscapeWidthPx
                }
                // The list gets its final width for the target mode right away, while the clip
                // animates its visible width towards that value. Its measured size is written to
                // listSize, which closes the loop that drives listHeight. Items come from
                // HighwayLists, collapsed or expanded per the content's own state; any other model
                // gives an empty list.
                HighwayScreen(
                    modifier = Modifier
                        .width(targetWidthPx.toDp())
                        .heightIn(max = maxListHeight)
                        .onSizeChanged { listSize = it },
                    highwayList = (state.uiModel.value as? HighwayUIModel.HighwayLists)?.let { if (expanded) it.expandHighwayList else it.collapseHighwayList } ?: emptyList(),
                    lazyListState = state.expandLazyListState,
                    isExpand = expanded,
                    onClickClose = onClickClose,
                    onDragStart = onDragStart,
                )
            }
        }
    }
}

/**
 * Shows at most one detail kind per entry, checked in order: rest-area detail first, then
 * tollgate, then the other kind; an entry with none of them gives an empty row.
 */
@Composable
private fun DetailContent(
    isPortrait: Boolean,
    highway: HighwayRgData,
) {
    // In portrait the detail content is pushed to the end edge, otherwise it starts at the start
    // edge.
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = if (isPortrait) Arrangement.End else Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val highwaySA = highway.highwaySA
        val highwayTG = highway.highwayTG
        val highwayRA = highway.highwayRA
        when {
            highwaySA != null -> DetailSA(modifier = Modifier, isPortrait = isPortrait, highway = highwaySA)
            highwayTG != null -> DetailTG(modifier = Modifier, isExpand = isPortrait, highway = highwayTG)
            highwayRA != null -> DetailRA(modifier = Modifier, isPortrait = isPortrait, highway = highwayRA)
            else -> {}
        }
    }
}

@Composable
private fun DetailRA(
    modifier: Modifier,
    isPortrait: Boolean,
    highway: HighwayRgData.HighwayRaData,
) {
    // Renders only in portrait and only when the entry reports no restroom; in every other case it
    // draws nothing.
    if (isPortrait && !highway.restRoomExist) {
        Row(
            modifier = modifier,
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // The weighted spacer takes the free width, so the label ends up against the end edge.
            Spacer(modifier = Modifier.weight(1f))
            CanvasText(
                text = "화장실 없음",
                style = navi_14B,
                color = navi_white,
            )
        }
    }
}

@Composable
private fun DetailSA(
    modifier: Modifier,
    isPortrait: Boolean,
    highway: HighwayRgData.HighwaySaData,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The brand image is shown only for a non-empty symbol and is loaded asynchronously by
        // Coil; its 6dp end padding falls inside the 26dp width, which leaves 20dp for the image
        // itself.
        if (highway.brandSymbol.isNotEmpty()) {
            AsyncImage(
                model = highway.brandSymbol,
                contentDescription = null,
                modifier = Modifier
                    .width(26.dp)
                    .height(20.dp)
                    .padding(end = 6.dp),
            )
        }

        when (val saDetail = highway.saDetail) {
            is HighwayRgData.SaDetail.SaDetailDefault -> {
                // The price is formatted once per price value; a null price keeps priceText null,
                // and a fixed fallback label is shown instead.
                val priceText = remember(saDetail.price) {
                    saDetail.price?.let { it.toPriceFormat2() }
                }
                CanvasText(
                    text = priceText ?: "가격정보없음",
                    style = navi_14B,
                    color = navi_white,
                )

                // The low-price badge and the repair icon below appear only in portrait.
                if (saDetail.isLowPrice && isPortrait) {
                    Box(
                        modifier = Modifier
                            .padding(start = 7.5.dp, top = 1.5.dp, bottom = 1.5.dp)
                            .background(color = Color(0xE5F52830), shape = RoundedCornerShape(2.dp)),
                    ) {
                        CanvasText(
                            modifier = Modifier.padding(horizontal = 4.dp, vertical = 3.dp),
                            text = "경로 최저",
                            style = navi_10R,
                            color = navi_white,
                        )
                    }
                }

                if (isPortrait && highway.repairExist) {
                    Image(
                        modifier = Modifier
                            .size(width = 24.dp, height = 20.dp)
                            .padding(start = 4.dp),
                        painter = painterResource(DrawableIds.ic_highway_repair),
                        contentDescription = "정비소",
                    )
                }
            }

            is HighwayRgData.SaDetail.SaDetailElectro -> {
                Row(
                    modifier = Modifier,
                    horizontalArrangement = if (isPortrait) Arrangement.End else Arrangement.Start,
                ) {
                    // Null charger counts count as 0. Each label appears only when its count is
                    // above 0, and the divider only when both are. Example: 2 rapid and 0 slow
                    // chargers show just the rapid label, with no divider. weight(fill = false)
                    // lets both labels shrink and ellipsize in a narrow row instead of overflowing
                    // it.
                    val isExistRapid = (saDetail.rapidCount ?: 0) > 0
                    val isExistLow = (saDetail.slowCount ?: 0) > 0

                    if (isExistRapid) {
                        CanvasText(
                            modifier = Modifier.weight(1f, fill = false),
                            text = "급속${saDetail.rapidCount}대",
                            style = navi_13B,
                            color = navi_white,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }

                    if (isExistRapid && isExistLow) {
                        Spacer(
                            modifier = Modifier
                                .padding(horizontal = 3.dp)
                                .width(1.dp)
                                .height(10.dp)
                                .background(color = navi_white40),
                        )
                    }

                    if (isExistLow) {
                        CanvasText(
                            modifier = Modifier.weight(1f, fill = false),
                            text = "완속${saDetail.slowCount}대",
                            style = navi_13B,
                            color = navi_white,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun DetailTG(
    modifier: Modifier,
    isExpand: Boolean,
    highway: HighwayRgData.HighwayTgData,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Negative fares are clamped by max, so a fare of −1 is shown as 0.
        CanvasText(
            text = "요금 ${max(0, highway.tollFare).toCostStr()}",
            style = navi_14B,
            color = primary4,
        )

        // The total appears only when the flag is set, the total is non-negative and it differs
        // from this tollgate's fare. Example: fare 1500 and total 4200 show both values with a
        // divider, while fare 1500 and total 1500 show only the fare.
        if (isExpand && highway.totalTollFare >= 0 && highway.tollFare != highway.totalTollFare) {
            Spacer(
                modifier = Modifier
                    .padding(start = 6.dp, end = 6.dp)
                    .width(1.dp)
                    .height(10.dp)
                    .background(color = navi_white40),
            )
            CanvasText(
                text = "총 ${highway.totalTollFare.toCostStr()}",
                style = navi_14B,
                color = navi_white,
            )
        }
    }
}

@Composable
private fun HighwayItemTitleContent(
    modifier: Modifier,
    highway: HighwayRgData,
    isPortrait: Boolean,
    isBold: Boolean,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // The icon comes from imageRes on the entry itself, so each kind of highway entry can show
        // its own icon.
        Image(
            painter = painterResource(highway.imageRes()),
            contentDescription = null,
            modifier = Modifier
                .size(20.dp),
        )

        // body1Bold is used only for portrait with isBold false; every other combination uses
        // headlineBold.
        val style = when {
            isPortrait && isBold -> headlineBold.updateSizeToDp()
            isPortrait && !isBold -> body1Bold.updateSizeToDp()
            else -> headlineBold.updateSizeToDp()
        }

        CanvasText(
            modifier = Modifier,
            text = highway.name,
            style = style,
            color = navi_white,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

@Composable
private fun NextSADistanceContent(
    modifier: Modifier,
    highway: HighwayRgData.HighwaySaData,
) {
    // For the last rest area a fixed label replaces the distance; otherwise a fixed prefix is
    // followed by the formatted distance.
    CanvasText(
        modifier = modifier,
        text = if (highway.isLast) "마지막 휴게소" else "다음 ${RemainDistanceFormat.remainDistance(highway.distance).value}",
        style = caption1Bold.updateSizeToDp(),
        color = primary4,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}

@Composable
private fun RemainDistance(
    modifier: Modifier = Modifier,
    highway: HighwayRgData,
    isExpand: Boolean,
    isLast: Boolean,
) {
    // title2Bold when last and expanded, body1Bold when last and collapsed, and headlineBold
    // otherwise. Landscape items always pass isLast = false, so they always get headlineBold;
    // portrait items always pass true, so their style depends only on isExpand.
    val style = when {
        isLast && isExpand -> title2Bold.updateSizeToDp()
        isLast && !isExpand -> body1Bold.updateSizeToDp()
        else -> headlineBold.updateSizeToDp()
    }

    CanvasText(
        modifier = modifier,
        text = RemainDistanceFormat.remainDistance(highway.remainDistance).value,
        style = style,
        color = navi_white,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}

@Composable
private fun RemainTime(
    modifier: Modifier,
    highway: HighwayRgData,
    isExpand: Boolean,
) {
    // The time is shown only in expanded mode and only for rest-area entries; otherwise nothing is
    // drawn and the row holds just the distance.
    if (isExpand && highway.highwaySA != null) {
        CanvasText(
            modifier = modifier,
            text = RemainTimeFormat.remainDetailTime(highway.remainTime).value,
            style = body2Regular.updateSizeToDp(),
            color = navi_white80,
        )
    }
}

@Composable
private fun HighwayLandscapeItem(
    modifier: Modifier,
    highway: HighwayRgData,
    isExpand: Boolean,
    isLast: Boolean,
) {
    // Merging the item's semantics lets accessibility services treat the whole item as one node.
    // drawBehind paints the traffic stripe along the full height of the end edge, and the end
    // padding reserves that width.
    Box(
        modifier = modifier
            .semantics(mergeDescendants = true) {}
            .drawBehind {
                val strokeWidth = ItemPadding.toPx()
                drawRect(
                    color = highway.trafficState.trafficColor(),
                    topLeft = Offset(x = size.width - strokeWidth, y = 0f),
                    size = Size(width = strokeWidth, height = size.height),
                )
            }
            .padding(end = ItemPadding),
    ) {
        // Collapsed entries other than the top-most one are drawn at 60% opacity through the
        // layer; expanded entries and the last entry stay fully opaque.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .graphicsLayer { this.alpha = if (isLast || isExpand) 1f else 0.6f }
                .padding(horizontal = 12.dp, vertical = if (!isExpand) 8.dp else 10.dp),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                HighwayItemTitleContent(
                    modifier = Modifier
                        .weight(1f),
                    highway = highway,
                    isPortrait = false,
                    isBold = isExpand,
                )

                highway.highwaySA?.let {
                    NextSADistanceContent(modifier = Modifier.padding(top = 5.dp), highway = it)
                }

                // When collapsed, the remaining distance sits in the title row; when expanded, it
                // moves to a second row together with the remaining time, aligned to the end.
                if (!isExpand) {
                    RemainDistance(
                        modifier = Modifier
                            .padding(start = 4.dp),
                        highway = highway,
                        isExpand = false,
                        isLast = false,
                    )
                }
            }

            if (isExpand) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    RemainTime(
                        modifier = Modifier.padding(top = 5.dp),
                        highway = highway,
                        isExpand = true,
                    )

                    RemainDistance(
                        modifier = Modifier.padding(start = 4.dp),
                        highway = highway,
                        isExpand = true,
                        isLast = false,
                    )
                }

                // In landscape the detail row can appear only in the expanded branch, and
                // shouldShowDetail still has to agree.
                if (highway.shouldShowDetail(isExpand, isLast)) {
                    DetailContent(
                        isPortrait = isExpand,
                        highway = highway,
                    )
                }
            }
        }
    }
}

@Composable
private fun HighwayPortraitItem(
    modifier: Modifier,
    highway: HighwayRgData,
    isExpand: Boolean,
    isLast: Boolean,
) {
    Box(
        modifier = modifier
            .semantics(mergeDescendants = true) {}
            .drawBehind {
                val strokeWidth = ItemPadding.toPx()
                drawRect(
                    color = highway.trafficState.trafficColor(),
                    topLeft = Offset(x = size.width - strokeWidth, y = 0f),
                    size = Size(width = strokeWidth, height = size.height),
                )
            }
            .padding(end = ItemPadding),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .graphicsLayer { this.alpha = if (isLast || isExpand) 1f else 0.6f }
                .padding(start = 12.dp, top = 8.dp, end = 8.dp, bottom = 8.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // The title takes the remaining width through its weight, so the next-rest-area
            // distance in expanded mode keeps its natural size at the end of the row.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                HighwayItemTitleContent(
                    modifier = Modifier
                        .weight(1f),
                    highway = highway,
                    isPortrait = true,
                    isBold = isExpand,
                )

                val highwaySA = highway.highwaySA
                if (isExpand && highwaySA != null) {
                    NextSADistanceContent(modifier = Modifier.padding(top = 5.dp), highway = highwaySA)
                }
            }

            // Expanded mode puts the time and distance at the end with 8dp gaps; collapsed mode
            // starts them at the start edge with 4dp gaps.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = if (isExpand) {
                    Arrangement.spacedBy(8.dp, Alignment.End)
                } else {
                    Arrangement.spacedBy(4.dp, Alignment.Start)
                },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                RemainTime(
                    modifier = Modifier.padding(top = 5.dp),
                    highway = highway,
                    isExpand = isExpand,
                )

                // isLast is always true here, so the distance style depends only on isExpand.
                RemainDistance(
                    highway = highway,
                    isExpand = isExpand,
                    isLast = true,
                )

                val highwaySA = highway.highwaySA
                // In collapsed mode the next-rest-area distance moves into this row and takes the
                // remaining width, where it ellipsizes if it is too long.
                if (!isExpand && highwaySA != null) {
                    NextSADistanceContent(
                        modifier = Modifier
                            .padding(top = 3.dp)
                            .weight(1f),
                        highway = highwaySA,
                    )
                }
            }

            // The detail row follows the same rule as in landscape, but in portrait it can appear
            // for collapsed entries too.
            if (highway.shouldShowDetail(isExpand, isLast)) {
                DetailContent(
                    isPortrait = isExpand,
                    highway = highway,
                )
            }
        }
    }
}

// The detail row is shown only for expanded or last items that have something to display
private fun HighwayRgData.shouldShowDetail(
    isExpand: Boolean,
    isLastItem: Boolean,
): Boolean {
    // Collapsed entries other than the last one never show details, whatever data they carry.
    val isValidState = (isExpand || isLastItem)
    val highwaySA = this.highwaySA
    // A rest area qualifies when its default detail has a price or its charger detail has at least
    // one charger; in expanded mode a repair shop alone is enough. Example: no price and no repair
    // shop give false.
    val shouldShowSA = if (highwaySA != null) {
        val hasDetail = when (val saDetail = highwaySA.saDetail) {
            is HighwayRgData.SaDetail.SaDetailDefault -> saDetail.price != null
            is HighwayRgData.SaDetail.SaDetailElectro ->
                (saDetail.slowCount ?: 0) > 0 || (saDetail.rapidCount ?: 0) > 0
        }
        hasDetail || (isExpand && highwaySA.repairExist)
    } else {
        false
    }
    // Any tollgate qualifies, because DetailTG always shows at least the fare.
    val shouldShowTG = highwayTG != null
    // The comparison with false is false for a missing entry and for a restroom flag of true, so
    // this holds only in expanded mode for an entry that reports no restroom.
    val shouldShowRA = isExpand && highwayRA?.restRoomExist == false

    // Example: the last entry, collapsed, whose only detail is a missing restroom gives false,
    // because that case also requires isExpand.
    return isValidState && (shouldShowSA || shouldShowTG || shouldShowRA)
}
