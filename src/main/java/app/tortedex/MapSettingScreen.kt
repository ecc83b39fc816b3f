/*
 * Draws a map settings screen from a NorleLixState. MapSettingScreen unwraps the content state and
 * passes it to MapListScreen. MapListScreen stacks a toolbar above a box that holds an optional
 * RGScreen, a scrolling list of setting groups and, for ParcelableTypeTwo only, an invisible
 * anchor marker. Each group is a shimmer while loading or a titled list of radio rows once loaded,
 * and a tapped row is passed to its group's onClick. The list's measured height is kept in shared
 * state so that in portrait the anchor sits just above the list, and the anchor reports its centre
 * to setAnchor as fractions of the screen size.
 */
package app.tortedex

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.foundation.shape.RoundedCornerShape
import app.design.typography.body1Regular
import app.design.typography.body2Regular
import app.design.typography.headlineRegular
import app.lab.DriveTheme
import app.mapsetting.NorleLixState
import app.mapsetting.NorleLixState.NorleLixContent
import app.mapsetting.NorleLixState.NorleLixContent.NorleLixItemState
import app.mapsetting.NorleLixState.NorleLixContent.NorleLixItemState.LoadingState
import app.mapsetting.NorleLixState.NorleLixContent.NorleLixItemState.SuccessState
import app.mapsetting.ReportType
import app.model4.MapListItem
import app.resources4.DrawableIds
import app.toast.roundRippleClickable
import app.toast.toDp
import app.toast.toPx
import compose.extension.noRippleSingleClickable
import ui.compose.screen.Shimmer

/**
 * Places an invisible 60 by 80 dp box and reports its centre, since the 30 and 40 dp offsets are
 * half its width and height. For example, on a 1080 by 2400 px screen at density 3, a box at (510,
 * 1200) px gives x = (510 + 90) / 1080 ≈ 0.556 and y = (1200 + 120) / 2400 = 0.55.
 */
@Composable
fun MapAnchorScreen(modifier: Modifier, setAnchor: (Float, Float) -> Unit) {
    val configuration = LocalConfiguration.current
    // Screen sizes and offsets are converted with the same toPx so that every value in the
    // fraction is in px.
    val screenHeightPx = configuration.screenHeightDp.dp.toPx()
    val screenWidthPx = configuration.screenWidthDp.dp.toPx()
    val anchorOffsetXPx = 30.dp.toPx()
    val anchorOffsetYPx = 40.dp.toPx()

    Spacer(
        modifier = modifier
            .width(60.dp)
            .height(80.dp)
            .onGloballyPositioned { layoutCoordinates ->
                // Anchor point as a fraction of the screen size
                val x = (layoutCoordinates.positionInRoot().x + anchorOffsetXPx) / screenWidthPx
                val y = (layoutCoordinates.positionInRoot().y + anchorOffsetYPx) / screenHeightPx
                // onGloballyPositioned runs again whenever the box's layout position changes, so
                // setAnchor can receive the same or updated values many times.
                setAnchor.invoke(x, y)
            }
    )
}

@Composable
fun MapListScreen(
    type: ReportType,
    title: String,
    driveTheme: DriveTheme,
    contents: List<NorleLixItemState>,
    onBackPressed: () -> Unit,
    setAnchor: (Float, Float) -> Unit
) {
    val density = LocalDensity.current
    // Holds the list's measured height in dp. It starts at 0, so until the first onSizeChanged the
    // portrait anchor sits on the bottom edge.
    val anchorHeight = remember { mutableStateOf(0.dp) }
    // The width is in px. In landscape the list takes this width minus 360 dp: 2400 px at density
    // 3 is 800 dp, which leaves a 440 dp panel.
    val screenSizeWidthPx = LocalMoreScreenSize.current.width
    val screenSizeHeightPx = LocalMoreScreenSize.current.height
    val moreUiMode = LocalMoreUIMode.current

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Toolbar(modifier = Modifier.align(alignment = Alignment.CenterHorizontally), title = title, onBackPressed = onBackPressed)
        BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
            // RGScreen is drawn first for every type except ParcelableTypeOne, so the list drawn
            // after it lies on top wherever the two overlap in the Box.
            if (type != ReportType.ParcelableTypeOne) {
                RGScreen(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(top = 23.dp),
                    driveTheme = driveTheme
                )
            }
            // The when yields the modifier, so it must cover every ReportType. In landscape all
            // three types share one setup: a right-aligned, full-height, light grey panel with an
            // empty no-ripple click handler. In portrait, the two parcelable types pin the list to
            // the bottom, while DriveThemeType starts it 266 dp below the top on white.
            MapSettingContents(
                modifier = when (type) {
                    is ReportType.ParcelableTypeTwo -> {
                        if (moreUiMode.isPortrait) {
                            Modifier.align(Alignment.BottomCenter)
                        } else {
                            Modifier
                                .align(Alignment.CenterEnd)
                                .fillMaxHeight()
                                .width(screenSizeWidthPx.toDp() - 360.dp)
                                .background(Color(0xFFF5F7FB))
                                .noRippleSingleClickable {}
                        }
                    }
                    is ReportType.ParcelableTypeOne -> {
                        if (moreUiMode.isPortrait) {
                            Modifier.align(Alignment.BottomCenter)
                        } else {
                            Modifier
                                .align(Alignment.CenterEnd)
                                .fillMaxHeight()
                                .width(screenSizeWidthPx.toDp() - 360.dp)
                                .background(Color(0xFFF5F7FB))
                                .noRippleSingleClickable {}
                        }
                    }
                    is ReportType.DriveThemeType -> {
                        if (moreUiMode.isPortrait) {
                            Modifier
                                .align(Alignment.TopCenter)
                                .padding(top = 266.dp)
                                .fillMaxHeight()
                                .background(Color.White)
                        } else {
                            Modifier
                                .align(Alignment.CenterEnd)
                                .fillMaxHeight()
                                .width(screenSizeWidthPx.toDp() - 360.dp)
                                .background(Color(0xFFF5F7FB))
                                .noRippleSingleClickable {}
                        }
                    }
                }.onSizeChanged {
                    // Runs after the chosen branch modifier and converts the px height with the
                    // current density. The portrait anchor offset reads this value.
                    anchorHeight.value = it.height.toDp(density)
                },
                contents = contents
            )
            // In portrait the anchor is lifted by the list height, so its bottom edge meets the
            // list top and its centre is reported 40 dp above the list. In landscape it is placed
            // at a quarter of the screen width minus 30 dp, which puts its centre at that quarter:
            // 600 px on a 2400 px screen.
            if (type == ReportType.ParcelableTypeTwo) {
                MapAnchorScreen(
                    modifier = Modifier.then(
                        if (moreUiMode.isPortrait) {
                            Modifier
                                .align(Alignment.BottomCenter)
                                .offset(x = 0.dp, y = -anchorHeight.value)
                        } else {
                            Modifier
                                .align(Alignment.BottomStart)
                                .offset(x = (screenSizeWidthPx / 4f).toDp() - 30.dp, y = -18.dp)
                        }
                    ),
                    setAnchor = setAnchor
                )
            }
        }
    }
}


/**
 * Draws one settings group on white. LoadingState shows a 120 dp shimmer and SuccessState shows
 * the subtitle and its rows. Any other item state leaves only the optional divider.
 */
@Composable
fun MapSettingContainer(mapSettingContainer: NorleLixItemState, hasDivider: Boolean) {
    Column(
        modifier = Modifier.background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (hasDivider) {
            MapSettingDivider()
        }
        when (mapSettingContainer) {
            is LoadingState -> {
                Shimmer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(120.dp)
                )
            }

            is SuccessState -> {
                MapSettingTitle(mapSettingContainer.subTitle)
                // Every row reports taps to the same group-level onClick, which receives the
                // tapped item.
                mapSettingContainer.items.forEachIndexed { index, item ->
                    MapSettingDefaultItem(item = item, onClick = mapSettingContainer.onClick)
                    // Separators go only between rows. With three items they follow index 0 and 1
                    // but not the last row.
                    if (index < mapSettingContainer.items.size - 1) {
                        Spacer(modifier = Modifier
                            .fillMaxWidth()
                            .height(0.5.dp)
                            .background(Color(0xFFDCE1EB)))
                    }
                }
            }

            else -> {}
        }
    }
}

/**
 * Puts a mode-dependent top divider above a lazily built list of groups. The list state is
 * remembered, so the scroll position survives recomposition.
 */
@Composable
fun MapSettingContents(modifier: Modifier, contents: List<NorleLixItemState>) {
    val moreUiMode = LocalMoreUIMode.current
    val listState = rememberLazyListState()
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (moreUiMode.isPortrait) {
            // Portrait uses the 10 dp grey band, and landscape uses the thin 0.5 dp line.
            MapSettingDivider()
        } else {
            MapSettingLandScapeTopDivider()
        }
        LazyColumn(modifier = Modifier, state = listState) {
            // The first group gets no divider of its own because the top divider already separates
            // it.
            itemsIndexed(contents) { index, item ->
                MapSettingContainer(mapSettingContainer = item, hasDivider = index != 0)
            }
        }
    }
}

/**
 * Draws one selectable row. Tapping the whole row or the radio button gives the same item to
 * onClick, and the radio image only mirrors item.isSelected.
 */
@Composable
fun MapSettingDefaultItem(item: MapListItem, onClick: (MapListItem) -> Unit) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .roundRippleClickable(true) {
                    onClick.invoke(item)
                }
                .then(
                    if (item.desc != null) {
                        Modifier.wrapContentHeight().padding(vertical = 16.dp)
                    } else {
                        Modifier.height(56.dp)
                    }
                )
                .padding(start = 20.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon is optional. Clipping the 40 dp image with a 20 dp corner radius makes it a
            // circle.
            item.icRes?.let {
                Image(
                    painter = painterResource(id = it),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(end = 12.dp)
                        .size(40.dp)
                        .clip(RoundedCornerShape(20.dp)),
                    contentScale = ContentScale.Fit
                )
            }
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The title is limited to one line and ends in an ellipsis. The description below
                // it has no line limit.
                Text(
                    text = item.title,
                    color = Color(0xFF333741),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = body1Regular
                )
                item.desc?.let {
                    Text(
                        text = item.desc,
                        color = Color(0xFF8B919A),
                        style = body2Regular
                    )
                }
            }
            IconButton(onClick = { onClick.invoke(item) }) {
                Image(
                    painter = painterResource(id = if (item.isSelected) DrawableIds.ic_radio_on else DrawableIds.ic_radio_off),
                    contentDescription = "",
                    modifier = Modifier.size(24.dp),
                    contentScale = ContentScale.Fit
                )
            }
        }
}

/**
 * A 10 dp light grey band used between groups and above the list in portrait.
 */
@Composable
fun MapSettingDivider() {
    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .height(10.dp)
            .background(Color(0XFFF5F7FB))
    )
}

/**
 * A 0.5 dp line in the same colour as the row separators, used above the list in landscape.
 */
@Composable
fun MapSettingLandScapeTopDivider() {
    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .height(0.5.dp)
            .background(Color(0XFFDCE1EB))
    )
}

@Composable
fun MapSettingScreen(
    uiState: NorleLixState,
    onBackPressed: () -> Unit,
    setAnchor: (Float, Float) -> Unit
) {
    // Any state other than NorleLixContent renders nothing.
    when (uiState) {
        is NorleLixContent -> {
            // Only the content state reaches the list screen, and its fields are passed through
            // unchanged.
            MapListScreen(
                type = uiState.type,
                title = uiState.title,
                driveTheme = uiState.driveTheme,
                contents = uiState.contents,
                onBackPressed = onBackPressed,
                setAnchor = setAnchor
            )
        }
        else -> {

        }
    }
}

/**
 * The subtitle sits in a fixed 40 dp box, indented 20 dp to line up with the row content and
 * pushed down 16 dp.
 */
@Composable
fun MapSettingTitle(title: String) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = title,
            modifier = Modifier.padding(start = 20.dp, top = 16.dp),
            color = Color(0xFF8B919A),
            style = body2Regular
        )
    }
}

@Composable
fun Toolbar(modifier: Modifier, title: String, onBackPressed: () -> Unit) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(56.dp)
            .background(Color.White),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Padding is applied after the click modifier, so the whole 56 dp square responds to taps
        // while the icon is drawn in the inner 24 dp.
        Image(
            painter = painterResource(id = DrawableIds.ic_back),
            contentDescription = "",
            modifier = Modifier
                .size(56.dp)
                .roundRippleClickable(true) {
                    onBackPressed()
                }
                .padding(all = 16.dp)
        )
        // Starts from the headline style and overrides its size and weight for the toolbar title.
        Text(
            text = title,
            modifier = Modifier.padding(start = 4.dp),
            style = headlineRegular.copy(fontSize = 19.sp, fontWeight = FontWeight.Medium)
        )
    }
}
