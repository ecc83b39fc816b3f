/*
 * Renders a route section-info panel inside a DriveBottomSheet. The panel has a summary header
 * with total time, distance and toll cost, a scrolling list of route sections, and a start button
 * that stays at the bottom. SectionInfoScreen reads all of its state from SectionInfoStateHolder:
 * visibility, stateType, sheet state, list scroll state, the UI model and the drive theme. It uses
 * LaunchedEffects to move the sheet when visibility or orientation changes, and to report height
 * changes through onDragging. A Detail model goes to SectionInfoListContent, which puts the
 * summary first and then one row per section. Each row combines a guidance icon or via badge, a
 * numbered title with an address and distance line, and a vertical traffic line that joins the
 * lines of the rows above and below.
 */
package drive.sectioninfo

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import vertical.common.compose.singleClickable
import app.drive.theme.NaviDesignTheme
import app.drive.theme.d_Navi_gray400
import app.drive.theme.navi_13R
import app.drive.theme.navi_16R
import app.drive.theme.navi_black
import app.drive.theme.navi_bluegray500
import app.drive.theme.navi_bluegray700
import app.drive.theme.navi_bluegray950
import app.drive.theme.navi_gray50
import app.drive.theme.navi_gray800
import app.drive.theme.navi_white
import app.drive.theme.notoSansFamily
import app.bottomsheet.DRIVE_BOTTOM_SHEET_HANDLE_HEIGHT
import app.bottomsheet.DriveBottomSheet
import app.bottomsheet.DriveBottomSheetValue
import app.bottomsheet.LocalDriveScreenSize
import app.bottomsheet.getNotInterceptChildViewNestedScrollConnection
import app.drive.theme2.WHITE_COLOR_MATRIX
import app.drive.theme2.rg1ColorModifier
import app.drive.theme2.statusBarHeight
import app.drive.theme2.trafficColor
import app.drive.common.toCostString2
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.drive.model.DriveUIModel.Type2 as DriveState
import app.drive.model.RemainDistance
import navigation.util.RouteFormat
import app.design.typography.neutral1
import app.design.typography.neutral4
import app.design.typography.neutral4_dark
import resource.R
import app.guidance.image.RgImage
import app.navigation.model.GuideImgType
import app.navigation.model.SectionInfo as SectionInfoUIModel
import drive.view.rg.RG_EXPAND_MARGIN_HORIZONTAL
import app.route.list.SectionInfoItem
import app.drive.section.DriveSectionUiModel as SectionInfoViewState
import traffic.TrafficState
import app.toast.roundRippleClickable
import app.toast.toDp
import app.toast.toTextDp
import app.route5.toDistStr

/**
 * Height of the start button that lies over the sheet. The list uses it as bottom padding so its
 * last rows are not hidden behind the button, and it is also part of the sheet's peek height.
 */
val SECTION_INFO_BUTTON_HEIGHT = 80.dp
/**
 * Fixed height of SectionInfoPeekContent, the first list item. It is counted in the peek height so
 * the summary stays visible while the sheet is collapsed.
 */
val SECTION_INFO_PEEK_HEIGHT = 82.dp
/**
 * Size of the back icon in the sheet header, also counted in the peek height.
 */
val SECTION_INFO_BACK_BUTTON_SIZE = 40.dp

/**
 * Reads stateHolder values during composition and inside effects, so each of them must be
 * observable Compose state. topMargin lowers the maximum sheet height. rgWidth matters only in
 * landscape, where it sets the width of both the sheet and the button.
 */
@Composable
fun SectionInfoScreen(
    topMargin: Dp,
    rgWidth: Dp,
    isNight: Boolean,
    isPortrait: Boolean,
    stateHolder: SectionInfoStateHolder,
    onClickDriveStart: () -> Unit,
    onClickSectionItem: (Int, SectionInfoUIModel) -> Unit,
    onClickBack: () -> Unit,
    onDragging: () -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    // rememberUpdatedState lets the snapshotFlow collector and the pointerInput block call the
    // newest onDragging lambda. Neither has to restart when the caller passes a new lambda.
    val currentOnDragging by rememberUpdatedState(newValue = onDragging)

    // Runs again whenever stateType changes. Only on entering DriveSectionInfo does it jump the
    // list to item 0 at offset 0, so the panel reopens on the summary. Any other state type leaves
    // the scroll position as it is.
    LaunchedEffect(stateHolder.stateType.value) {
        if (stateHolder.stateType.value !is DriveState.Drive.DriveSectionInfo) return@LaunchedEffect
        stateHolder.lazyScrollState.scrollToItem(0, 0)
    }

    // Keyed on both visibility and orientation, so rotating while visible applies the new target
    // again. Portrait animates to HalfExpand over 300 ms, landscape snaps to Expanded with no
    // animation, and hiding animates to Gone in either orientation. A key change cancels the
    // coroutine from the previous launch, together with any animation it was still running.
    LaunchedEffect(stateHolder.isVisible.value, isPortrait) {
        if (stateHolder.isVisible.value) {
            if (isPortrait) {
                stateHolder.bottomSheetState.animateTo(DriveBottomSheetValue.HalfExpand, tween(durationMillis = 300))
            } else {
                stateHolder.bottomSheetState.snapTo(DriveBottomSheetValue.Expanded)
            }
        } else {
            stateHolder.bottomSheetState.animateTo(DriveBottomSheetValue.Gone, tween(durationMillis = 300))
        }
    }

    // While visible, snapshotFlow emits the sheet height it reads when collection starts and then
    // each later change, whether from a drag or an animation, and every emission calls onDragging.
    // The collector runs in this effect's scope, so it stops when isVisible turns false or the
    // screen leaves composition. While hidden, nothing is collected.
    LaunchedEffect(stateHolder.isVisible.value) {
        if (stateHolder.isVisible.value) {
            snapshotFlow {
                stateHolder.bottomSheetState.currentBottomSheetHeight
            }.onEach {
                currentOnDragging.invoke()
            }.launchIn(this)
        }
    }

    // Read once per composition. The when inside the sheet branches on its concrete type, and the
    // button overlay appears only for Detail.
    val uiModel = stateHolder.uiModel.value
    // Screen height in Dp, the base from which the maximum sheet height is computed.
    val screenHeight = LocalDriveScreenSize.current.height.toDp()

    // Fades the whole sheet over 300 ms while the sheet moves. The value is read inside
    // graphicsLayer, so the alpha change takes effect at the layer stage and does not recompose
    // the sheet content.
    val contentAlpha = animateFloatAsState(
        targetValue = if (stateHolder.isVisible.value) 1f else 0f,
        animationSpec = tween(300),
        label = ""
    )
    Box(modifier = Modifier.fillMaxSize()) {
        // In portrait the sheet fills the width. In landscape it is rgWidth wide, plus
        // RG_EXPAND_MARGIN_HORIZONTAL on each side. The button overlay reuses the same modifier so
        // the two line up.
        val sheetModifier = if (isPortrait) {
            Modifier.fillMaxWidth()
        } else {
            Modifier.width(RG_EXPAND_MARGIN_HORIZONTAL * 2 + rgWidth)
        }
        // maxHeight is the screen height minus topMargin, the status bar and 8 dp. For example, an
        // 800 dp screen with a 100 dp top margin and a 24 dp status bar gives 668 dp. In landscape
        // the handle is transparent.
        DriveBottomSheet(
            modifier = Modifier.graphicsLayer { alpha = contentAlpha.value },
            bottomSheetState = stateHolder.bottomSheetState,
            isPortrait = isPortrait,
            sheetModifier = sheetModifier,
            maxHeight = screenHeight - topMargin - statusBarHeight() - 8.dp,
            // peek area, start button and back button together with the sheet handle
            peekHeight = SECTION_INFO_PEEK_HEIGHT + SECTION_INFO_BUTTON_HEIGHT + SECTION_INFO_BACK_BUTTON_SIZE + DRIVE_BOTTOM_SHEET_HANDLE_HEIGHT,
            nestedScrollConnection = getNotInterceptChildViewNestedScrollConnection(),
            backgroundColor = if (isNight) navi_gray800 else navi_white,
            handleColor = if (!isPortrait) Color.Transparent else if (isNight) neutral4_dark else neutral4,
            headerContent = {
                Image(
                    painter = painterResource(R.drawable.ic_back),
                    contentDescription = "뒤로가기",
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .size(SECTION_INFO_BACK_BUTTON_SIZE)
                        .roundRippleClickable { onClickBack() }
                        .padding(8.dp),
                    colorFilter = if (isNight) ColorFilter.colorMatrix(WHITE_COLOR_MATRIX) else null
                )
            }
        ) { _, _ ->
            when (uiModel) {
                is SectionInfoViewState.Detail -> {
                    // The bottom content padding equals the expanded height minus the current
                    // height. For example, an expanded height of 600 dp and a current height of
                    // 300 dp gives 300 dp of padding, so the last rows can still scroll into the
                    // visible part; at full expansion the padding is 0. The address falls back to
                    // the title when roadList is empty.
                    SectionInfoListContent(
                        Modifier
                            .fillMaxWidth()
                            .padding(bottom = SECTION_INFO_BUTTON_HEIGHT)
                            .pointerInput(Unit) {
                                // awaitFirstDown on the Initial pass, with requireUnconsumed =
                                // false, sees every touch before the list and its rows handle it,
                                // and does not consume it. Any touch in the list therefore calls
                                // onDragging while scrolling and row clicks still work.
                                // awaitEachGesture waits for all pointers to lift before it waits
                                // for the next touch.
                                awaitEachGesture {
                                    awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
                                    currentOnDragging()
                                }
                            },
                        contentPadding = PaddingValues(
                            bottom = stateHolder.bottomSheetState.expandBottomSheetHeight - stateHolder.bottomSheetState.currentBottomSheetHeight
                        ),
                        lazyListState = stateHolder.lazyScrollState,
                        isNight = isNight,
                        time = uiModel.time,
                        distance = uiModel.distance,
                        cost = uiModel.cost,
                        address = uiModel.roadList.getOrNull(0)?.name ?: uiModel.title,
                        items = uiModel.items,
                        onClickItem = { index, sectionInfo ->
                            coroutineScope.launch {
                                // The click lambda is not a coroutine, so the collapse to
                                // HalfExpand is launched in the remembered scope.
                                // onClickSectionItem is called at once and does not wait for the
                                // animation to finish.
                                stateHolder.bottomSheetState.animateTo(DriveBottomSheetValue.HalfExpand, tween(durationMillis = 300))
                            }
                            onClickSectionItem(index, sectionInfo)
                        }
                    )
                }
                is SectionInfoViewState.Loading -> {
                    // Loading shows a fixed 300 dp blank area so the sheet has some content
                    // height. Any other model type shows nothing inside the sheet.
                    Spacer(Modifier.fillMaxWidth().height(300.dp))
                }
                else -> {}
            }
        }

        // The button is a sibling of the sheet, aligned to the bottom of the full-size Box, so it
        // stays in place while the sheet moves. It fades in and out over the same 300 ms as the
        // sheet alpha.
        if (uiModel is SectionInfoViewState.Detail) {
            // 확인 버튼 애니메이션
            AnimatedVisibility(
                visible = stateHolder.isVisible.value,
                modifier = sheetModifier.align(Alignment.BottomStart),
                enter = fadeIn(tween(300)),
                exit = fadeOut(tween(300)),
            ) {
                // The empty detectTapGestures is applied before the padding, so it takes taps on
                // the whole strip and keeps them from reaching the list underneath. The start
                // click is applied after the padding, so only the inner area responds, and
                // singleClickable is given a 1000 ms interval. A null driveTheme falls back to
                // ThemeTypeDefault.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(SECTION_INFO_BUTTON_HEIGHT)
                        .background(if (isNight) navi_gray800 else navi_white)
                        .pointerInput(Unit) {
                            detectTapGestures { }
                        }
                        .padding(start = 20.dp, top = 8.dp, end = 20.dp, bottom = 24.dp)
                        .rg1ColorModifier(stateHolder.driveTheme.value ?: app.theme.ThemeType.ThemeTypeDefault, isNight = isNight)
                        .singleClickable(intervalMillis = 1000L) { onClickDriveStart() },
                    contentAlignment = Alignment.Center
                ) {
                    // The label depends only on uiModel.isCurrentRoute. The text is white in both
                    // day and night mode.
                    Text(
                        text = if (uiModel.isCurrentRoute) "계속 안내" else "이 경로 선택",
                        color = navi_white,
                        style = navi_16R,
                    )
                }
            }
        }
    }
}

/**
 * The index passed to onClickItem counts positions in items starting from 0. The summary item is
 * not counted.
 */
@Composable
fun SectionInfoListContent(
    modifier: Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    lazyListState: LazyListState,
    isNight: Boolean,
    time: Int,
    distance: Int,
    cost: Int,
    address: String,
    items: List<SectionInfoItem>,
    onClickItem: (Int, SectionInfoUIModel) -> Unit,
) {
    // The item lambdas read isNightState.value, so they always get the newest night flag.
    val isNightState = rememberUpdatedState(newValue = isNight)
    val context = LocalContext.current

    LazyColumn(
        modifier = modifier.fillMaxHeight(),
        state = lazyListState,
        contentPadding = contentPadding
    ) {
        // The summary is always item 0, the item that the scrollToItem(0, 0) in SectionInfoScreen
        // returns to.
        item { SectionInfoPeekContent(time, distance, cost, address, isNightState.value) }
        // Each row's click reports the item's 0-based position in items together with that item's
        // sectionInfo.
        itemsIndexed(items) { index, item ->
            SectionInfoItemContent(
                Modifier
                    .fillMaxWidth()
                    .clickable { onClickItem(index, item.sectionInfo) },
                index,
                item,
                isNightState.value
            )
        }
    }
}

/**
 * A fixed-height block of SECTION_INFO_PEEK_HEIGHT with 16 dp side padding and 4 dp top padding.
 * The time and distance line sits above the address and toll line, with an 8 dp gap between them.
 */
@Composable
fun SectionInfoPeekContent(
    time: Int,
    distance: Int,
    cost: Int,
    address: String,
    isNight: Boolean
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(SECTION_INFO_PEEK_HEIGHT)
            .padding(
                start = 16.dp,
                top = 4.dp,
                end = 16.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        TimeAndDistance(Modifier.fillMaxWidth(), time, distance, isNight)

        Spacer(Modifier.height(8.dp))

        AddressAndPrice(Modifier.fillMaxWidth(), address, cost, isNight)
    }
}

/**
 * The address and the toll text, separated by a 1 × 10 dp divider, with 8 dp on each side of it.
 */
@Composable
private fun AddressAndPrice(modifier: Modifier, address: String, cost: Int, isNight: Boolean) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(text = address, color = navi_bluegray500, fontFamily = notoSansFamily, fontSize = 13.toTextDp(), fontWeight = FontWeight.Normal)
        Spacer(Modifier.width(1.dp).height(10.dp).background(navi_bluegray500))
        // The formatted toll text is cached per cost value, so toCostString2 runs again only when
        // cost changes.
        val costText = remember(cost) { "통행료 ${cost.toCostString2()}" }
        Text(text = costText, color = navi_bluegray500, fontFamily = notoSansFamily, fontSize = 13.toTextDp(), fontWeight = FontWeight.Normal)
    }
}

/**
 * Builds a single line in the form "address  |  distance" and leaves out the parts that are
 * missing. A blank address drops the address and the separator, and a distance of 0 or less drops
 * the distance and the separator. For example, a blank address with a distance of 500 shows only
 * the distance text. When both are missing, the Row stays empty. Callers pass -1 when a section
 * has no distance, which hides it.
 */
@Composable
private fun SectionInfoItemAddressAndDistance(modifier: Modifier, address: String, distance: Int, isNight: Boolean) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (address.isNotBlank() || distance > 0) {
            val testTitle = buildAnnotatedString {
                if (address.isNotBlank()) {
                    append(address)
                }
                if (address.isNotBlank() && distance > 0) {
                    append("  |  ")
                }
                if (distance > 0) {
                    append(RemainDistance.remainDistance(distance).value)
                }
            }
            Text(
                testTitle,
                Modifier.fillMaxWidth(),
                color = navi_bluegray500, // little gray
                style = navi_13R,
            )
        }
    }
}

/**
 * A preview with no guidance image and via index 0, so it shows only the via badge on the day
 * background.
 */
@Preview
@Composable
private fun SectionInfoItemImageContent() {
    NaviDesignTheme {
        SectionInfoItemImageContent(Modifier.size(72.dp), null, 0, isNight = false)
    }
}

/**
 * The Row uses IntrinsicSize.Max height, so the 72 dp image column and the traffic line stretch to
 * the taller child. The description is at least 72 dp tall.
 */
@Composable
private fun SectionInfoItemContent(
    modifier: Modifier,
    index: Int,
    sectionUiModel: SectionInfoItem,
    isNight: Boolean
) {
    // The image lookup is cached per rgCode. with(RgImage) brings the sectionRgImage extension
    // into scope, and its result may be null.
    val rgCodeRes = remember(sectionUiModel.sectionInfo.rgCode) {
        with(RgImage) { sectionUiModel.sectionInfo.rgCode.sectionRgImage() }
    }
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Max),
            verticalAlignment = Alignment.Top
        ) {
            SectionInfoItemImageContent(
                Modifier
                    .width(72.dp)
                    .fillMaxHeight(),
                rgCodeRes,
                sectionUiModel.sectionInfo.viaIndex,
                isNight
            )
            // A null distance becomes -1. SectionInfoItemAddressAndDistance shows only distances
            // above 0, so the distance is treated as absent.
            SectionInfoItemDescContent(
                Modifier.weight(1f).heightIn(min = 72.dp),
                index,
                sectionUiModel.sectionInfo.name,
                sectionUiModel.sectionInfo.roadName,
                sectionUiModel.sectionInfo.distance ?: -1,
                isNight,
                sectionUiModel.sectionInfo.trafficPointState,
                sectionUiModel.sectionInfo.prevTrafficState,
                sectionUiModel.sectionInfo.trafficState,
            )
        }
        // Drawn after the Row, so it lies on top of the row at the Box's full size. A selected row
        // is tinted white at alpha 0x1A at night, or 0x4079F3 at alpha 0x0D by day. An unselected
        // row draws nothing.
        Spacer(
            modifier = Modifier
                .fillMaxSize()
                .then(
                    if (sectionUiModel.isSelected) {
                        Modifier.background(Color(if (isNight) 0x1AFFFFFF else 0x0D4079F3))
                    } else {
                        Modifier
                    }
                )
        )
    }
}

/**
 * The title and address column takes the remaining width, with 14 dp padding above and below. The
 * traffic line sits at the right, 28 dp from the end.
 */
@Composable
private fun SectionInfoItemDescContent(
    modifier: Modifier,
    index: Int,
    name: String,
    address: String,
    distance: Int,
    isNight: Boolean,
    trafficPointState: GuideImgType,
    prevTrafficState: TrafficState,
    currentTrafficState: TrafficState
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(vertical = 14.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            SectionInfoItemTitle(
                Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 16.dp
                    ),
                index,
                name,
                isNight
            )
            SectionInfoItemAddressAndDistance(
                Modifier
                    .fillMaxWidth()
                    .then(
                        if (index > 9) {
                            Modifier.padding(start = 42.dp)
                        } else {
                            Modifier.padding(start = 35.dp)
                        }
                    ),
                address,
                distance,
                isNight
            )
        }
        SectionInfoItemTrafficInfo(
            Modifier
                .padding(
                    end = 28.dp
                ),
            trafficPointState,
            prevTrafficState,
            currentTrafficState
        )
    }
}

/**
 * Shows the 1-based number and the name on a shared baseline, 8 dp apart. For example, index 0
 * shows as "1.".
 */
@Composable
private fun SectionInfoItemTitle(
    modifier: Modifier,
    index: Int,
    name: String,
    isNight: Boolean
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            text = "${index + 1}.",
            modifier = Modifier.alignByBaseline(),
            color = if (isNight) navi_white else navi_bluegray950,
            fontFamily = notoSansFamily,
            fontWeight = FontWeight.Normal,
            fontSize = 16.toTextDp()
        )
        Text(
            text = name,
            modifier = Modifier.alignByBaseline(),
            color = if (isNight) navi_white else navi_bluegray950,
            fontFamily = notoSansFamily,
            fontWeight = FontWeight.Normal,
            fontSize = 16.toTextDp()
        )
    }
}

/**
 * A null imageRes draws no icon. With no via index, the 32 dp icon is centred. With a via index,
 * two 9 sp bold labels are stacked over the icon, 5 dp and 14 dp from the top of a 32 dp box. The
 * second label shows viaAreaIndex + 1, so index 0 shows "1".
 */
@Composable
private fun SectionInfoItemImageContent(
    modifier: Modifier,
    imageRes: RgImage?,
    viaAreaIndex: Int?,
    isNight: Boolean
) {
    val imageVector = imageRes?.let { ImageVector.vectorResource(it.value) }
    Box(
        modifier = modifier.background(if (isNight) navi_black else navi_gray50),
        contentAlignment = Alignment.TopStart
    ) {
        if (viaAreaIndex == null) {
            imageVector?.let {
                Image(
                    it,
                    contentDescription = it.name,
                    modifier = Modifier
                        .size(size = 32.dp)
                        .align(alignment = Alignment.Center)
                )
            }
        } else {
            Box(modifier = Modifier.align(Alignment.Center)) {
                imageVector?.let {
                    Image(
                        it,
                        contentDescription = it.name,
                        modifier = Modifier
                            .size(size = 32.dp)
                            .align(alignment = Alignment.Center)
                    )
                }
                Box(
                    modifier = Modifier
                        .height(32.dp)
                        .align(Alignment.Center)
                ) {
                    Text(
                        text = "경유",
                        modifier = Modifier
                            .align(alignment = Alignment.TopCenter)
                            .padding(top = 5.dp),
                        color = neutral1,
                        fontFamily = notoSansFamily,
                        fontWeight = FontWeight.Bold,
                        fontSize = 9.toTextDp()
                    )
                    Text(
                        text = "${viaAreaIndex.plus(1)}",
                        modifier = Modifier
                            .align(alignment = Alignment.TopCenter)
                            .padding(top = 14.dp),
                        color = neutral1,
                        fontFamily = notoSansFamily,
                        fontWeight = FontWeight.Bold,
                        fontSize = 9.toTextDp()
                    )
                }
            }
        }
    }
}

/**
 * A vertical line through a dot. The top segment is coloured from prevTrafficState and the bottom
 * segment from currentTrafficState. Both segments have weight 1, so the dot sits at mid height.
 * fillMaxHeight inside the IntrinsicSize.Max row makes the segments reach the row edges, where
 * they meet the segments of neighbouring rows. Start has no top segment and End has no bottom
 * segment.
 */
@Composable
private fun SectionInfoItemTrafficInfo(
    modifier: Modifier,
    trafficPointState: GuideImgType,
    prevTrafficState: TrafficState,
    currentTrafficState: TrafficState
) {
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .then(modifier),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // top line
        Spacer(
            Modifier
                .width(3.dp)
                .weight(1f)
                .then(
                    if (trafficPointState == GuideImgType.Start) {
                        Modifier
                    } else {
                        Modifier.background(prevTrafficState.trafficColor(), RectangleShape)
                    }
                )
        )

        // center
        val isNotTrafficEnd = trafficPointState != GuideImgType.Start && trafficPointState != GuideImgType.End
        // When the traffic state does not change at a point that is neither Start nor End, a
        // zero-height 16 dp spacer keeps the column width and lets the two segments meet.
        // Otherwise a 16 dp white circle holds a centred 14 dp coloured circle, which leaves a 1
        // dp white ring. Start and End always get a dot, even when the two states are equal.
        if (prevTrafficState == currentTrafficState && isNotTrafficEnd) { // 처음, 끝 아닌데 트래픽 붙어있을때
            Spacer(
                Modifier
                    .width(16.dp)
            )
        } else {
            Spacer(
                Modifier
                    .size(16.dp)
                    .background(navi_white, CircleShape)
                    .wrapContentSize(Alignment.Center)
                    .size(14.dp)
                    .background(currentTrafficState.trafficColor(), CircleShape)
            )
        }

        // bottom line
        Spacer(
            Modifier
                .width(3.dp)
                .weight(1f)
                .then(
                    if (trafficPointState != GuideImgType.End) {
                        Modifier.background(currentTrafficState.trafficColor(), RectangleShape)
                    } else {
                        Modifier
                    }
                )
        )
    }
}

/**
 * The time in 24 sp bold and the distance, in parentheses, in 16 sp, 4 dp apart on a shared
 * baseline. Both strings are cached per value, so they are formatted again only when time or
 * distance changes.
 */
@Composable
private fun TimeAndDistance(modifier: Modifier, time: Int, distance: Int, isNight: Boolean) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        val timeText = remember(time) { RouteFormat.remainDetailTime(time) }
        Text(
            text = timeText,
            modifier = Modifier.alignByBaseline(),
            color = if (isNight) navi_white else navi_bluegray950,
            fontFamily = notoSansFamily,
            fontSize = 24.toTextDp(),
            fontWeight = FontWeight.Bold
        )
        val distanceText = remember(distance) { "(${distance.toDistStr()})" }
        Text(
            text = distanceText,
            modifier = Modifier.alignByBaseline(),
            color = if (isNight) d_Navi_gray400 else navi_bluegray700,
            fontFamily = notoSansFamily,
            fontSize = 16.toTextDp(),
            fontWeight = FontWeight.Normal
        )
    }
}
