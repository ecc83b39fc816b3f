/*
 * Draws a bottom-sheet picker for a date, or a date plus hour and minute, along with a title and
 * two buttons, all read from a TimePickerViewModel. The screen composable lays out the title, the
 * picker and the buttons. The picker stacks up to three snapping lists over a highlighted centre
 * band, with fading edges at the top and bottom. Each list tells the view model when a different
 * row snaps to the centre or is tapped, through updateOffsetIndexAndViews. The lists take their
 * rows, start offsets and enabled state from viewModel.uiState, and each column is sized to fit
 * its longest text at the selected font size.
 */
package ui.compose.screen

import android.content.Context
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.ResourceFont
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.res.ResourcesCompat
import app.confirmdialog.TimePickerViewModel
import com.jakewharton.threetenabp.AndroidThreeTen
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignShape
import app.design.typography.TDesignTheme
import app.design.typography.robotoBold
import app.design.typography.robotoMedium
import app.design.typography.robotoRegular
import app.layout.padding.PaddingKt
import app.picker.TimeItemState
import app.picker.TimeItemStatus
import app.picker.TimeListStateKind
import app.resource.R
import dev.chrisbanes.snapper.ExperimentalSnapperApi
import dev.chrisbanes.snapper.rememberLazyListSnapperLayoutInfo
import dev.chrisbanes.snapper.rememberSnapperFlingBehavior
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.temporal.ChronoUnit

/**
 * Font size of the selected row, which is larger than the 20dp used for other rows.
 * rememberMaxLengthTextWidth also uses it, so each column is wide enough for its largest rendering
 * and does not change width as the selection changes.
 */
private val selectedItemSize = 24.dp

@Preview
@Composable
fun BottomFadingEdgePreview(
) {
    TDesignTheme {
        FadingEdge(
            modifier = Modifier
                .fillMaxWidth(),
            height = 24.dp,
            startColor = DesignColorPalette.dim2,
            endColor = DesignColorPalette.dim,
        )
    }
}

@Preview
@Composable
fun ComposeDateTimePickerPreview() {
    // ZonedDateTime.now() below needs ThreeTen's time-zone data, and this call loads it, because a
    // preview starts no Application that would do so.
    AndroidThreeTen.init(LocalContext.current)
    TimePickerViewModel().apply {
        title = ""
        bgTouchCancelable = false
        titleBold = true
        styleRes = R.style.RoundBottomSheetDialog
        period = 365
        intervalOfMinute = 10
        cancelBtnText = "닫기"
        okBtnText = "확인"
        negativeListener = {}
        positiveListener = {}
        startZonedDateTime = ZonedDateTime.now()
        unavailableDates = emptyList()
        unavailableBeforeStartTime = true
        // The time lists and offsets are set up from the start time before the date-only check and
        // the availability rule are applied.
        initializeTimeListAndOffset(startZonedDateTime)
        if (uiState.dateOnlyMode) {
            updateDateOnlyMode(true)
        }
        val startTime = startZonedDateTime
        // The rule rejects a time before the start when unavailableBeforeStartTime is set, or on
        // the same calendar day as any unavailable date once both are truncated to days; each
        // branch also sets the positive button to match. For example, with a 10:00 start, a 09:50
        // candidate returns false and disables the button.
        setAvailableTimeCondition(startTime) {
            if (unavailableBeforeStartTime && it.isBefore(startTime)) {
                updatePositiveBtnEnabled(false)
                return@setAvailableTimeCondition false
            } else if (unavailableDates?.firstOrNull { d ->
                    d.truncatedTo(ChronoUnit.DAYS).isEqual(it.truncatedTo(ChronoUnit.DAYS))
                } != null) {
                updatePositiveBtnEnabled(false)
                return@setAvailableTimeCondition false
            } else {
                updatePositiveBtnEnabled(true)
                return@setAvailableTimeCondition true
            }
        }

        TDesignTheme {
            DateTimePickerDialogScreen(
                viewModel = this,
            )
        }
    }
}

@Composable
fun DateTimePickerDialogScreen(
    viewModel: TimePickerViewModel,
) {
    Surface(
        shape = RoundedCornerShape(16.dp, 16.dp, 0.dp, 0.dp),
        color = DesignColorPalette.primary2
    ) {
        val title = viewModel.title

        Box {
            Column(
                modifier = Modifier
                    .padding(top = 24.dp, bottom = 20.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                title.takeIf { !it.isNullOrEmpty() }?.let {
                    Text(
                        modifier = Modifier
                            .padding(start = 40.dp, end = 40.dp, bottom = 8.dp),
                        text = it,
                        color = MaterialTheme.colors.onBackground,
                        fontSize = with(LocalDensity.current) { 20.dp.toSp() },
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        lineHeight = 26.sp,
                        overflow = TextOverflow.Ellipsis,
                    )
                }

                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(
                            start = 20.dp,
                            top = if (!title.isNullOrEmpty()) 12.dp else 7.dp,
                            end = 20.dp,
                        ),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    DateTimePicker(
                        viewModel = viewModel,
                    )
                }

                // A null okBtnText shows an empty positive label, and the positive button's
                // enabled state follows uiState.positiveBtnEnabled.
                ButtonScreen(
                    modifier = Modifier
                        .background(DesignColorPalette.primary2),
                    onNegativeClick = viewModel.negativeListener,
                    onPositiveClick = viewModel.positiveListener,
                    positiveTxt = viewModel.okBtnText ?: "",
                    negativeTxt = viewModel.cancelBtnText,
                    positiveEnabled = viewModel.uiState.positiveBtnEnabled,
                )
            }

            // The strip is declared after the Column in the same Box, so it is drawn over the
            // content between 52dp and 72dp from the top, and only when a title is present.
            if (!title.isNullOrEmpty()) {
                Spacer(
                    modifier = Modifier
                        .padding(top = 52.dp)
                        .fillMaxWidth()
                        .height(20.dp)
                        .align(Alignment.TopCenter)
                        .background(DesignColorPalette.primary2)
                )
            }
        }
    }
}

/**
 * The empty Column only paints a vertical gradient, startColor at the top and endColor at the
 * bottom, across the full width and the given height.
 */
@Composable
fun FadingEdge(
    modifier: Modifier = Modifier,
    height: Dp,
    startColor: Color,
    endColor: Color,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .height(height)
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        startColor,
                        endColor,
                    )
                )
            )
    ) {}
}

/**
 * A 48dp rounded band marks the selection row; the picker centres it behind the lists.
 */
@Composable
fun PickedBackground(
    modifier: Modifier = Modifier,
    color: Color = DesignColorPalette.primary6,
) {
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp)
            .clip(TDesignShape.small),
        color = color,
    ) {}
}

@Preview
@Composable
fun TopFadingEdgePreview(
) {
    TDesignTheme {
        FadingEdge(
            modifier = Modifier
                .fillMaxWidth(),
            height = 24.dp,
            startColor = DesignColorPalette.dim2,
            endColor = DesignColorPalette.dim,
        )
    }
}

@Composable
private fun DateTimePicker(
    viewModel: TimePickerViewModel,
) {
    // The 176dp height equals 62dp of list padding, one 52dp row and another 62dp of padding, so
    // exactly one row can rest on the centre line at 88dp.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(176.dp),
    ) {
        // This is declared first, so it is drawn beneath the lists; centred in 176dp, the 48dp
        // band spans 64dp to 112dp, which covers the middle of a row centred at 88dp.
        PickedBackground(
            modifier = Modifier
                .align(Alignment.Center),
            color = DesignColorPalette.primary6,
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            horizontalArrangement = if (viewModel.uiState.dateOnlyMode) Arrangement.Center else Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // This zero-width spacer and the one at the end act as extra children, so SpaceEvenly
            // also leaves gaps at the outer edges.
            Spacer(
                modifier = Modifier
                    .wrapContentWidth(),
            )
            val cachedMaxTextWidth = rememberMaxLengthTextWidth(items = viewModel.uiState.dateList)

            // In date-only mode the list fills the row; otherwise its minimum width is the
            // measured width of the longest date text.
            TimeListContent(
                modifier = if (viewModel.uiState.dateOnlyMode)
                    Modifier
                        .fillMaxWidth()
                else
                    Modifier
                        .widthIn(
                            min = cachedMaxTextWidth
                        ),
                scrollState = TimeListStateKind.DATE,
                listState = rememberLazyListState(
                    initialFirstVisibleItemIndex = viewModel.uiState.dateOffsetIdx,
                ),
                items = viewModel.uiState.dateList,
                viewModel = viewModel,
            )
            // The hour and minute columns and the ":" divider are shown only when the picker is
            // not in date-only mode.
            if (!viewModel.uiState.dateOnlyMode) {
                TimeListContent(
                    modifier = Modifier
                        .widthIn(
                            min = rememberMaxLengthTextWidth(items = viewModel.uiState.hourList),
                        ),
                    scrollState = TimeListStateKind.HOUR,
                    listState = rememberLazyListState(
                        initialFirstVisibleItemIndex = viewModel.uiState.hourOffsetIdx,
                    ),
                    items = viewModel.uiState.hourList,
                    viewModel = viewModel,
                )
                TimeDivider(viewModel.uiState.timeDividerColor)
                TimeListContent(
                    modifier = Modifier
                        .widthIn(
                            min = rememberMaxLengthTextWidth(items = viewModel.uiState.minuteList),
                        ),
                    scrollState = TimeListStateKind.MINUTE,
                    listState = rememberLazyListState(
                        initialFirstVisibleItemIndex = viewModel.uiState.minuteOffsetIdx,
                    ),
                    items = viewModel.uiState.minuteList,
                    viewModel = viewModel,
                )
            }

            Spacer(
                modifier = Modifier
                    .wrapContentWidth(),
            )
        }

        // Both edges are drawn last, so they lie over the lists, fading from opaque white at the
        // outer edge to partly transparent white toward the centre.
        FadingEdge(
            modifier = Modifier.align(Alignment.TopCenter),
            height = 24.dp,
            startColor = Color(0xffffffff),
            endColor = Color(0xb3ffffff),
        )

        FadingEdge(
            modifier = Modifier.align(Alignment.BottomCenter),
            height = 24.dp,
            startColor = Color(0xb3ffffff),
            endColor = Color(0xffffffff),
        )
    }
}

@Composable
private fun TimeDivider(
    color: Color,
) {
    Text(
        text = ":",
        color = color,
        fontSize = 24.sp,
        fontWeight = FontWeight.Bold,
    )
}

@Composable
private fun TimeItem(
    modifier: Modifier = Modifier,
    item: TimeItemState,
    onClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .then(modifier)
            .height(52.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick,
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        // The font size animates between 24dp when selected and 20dp otherwise, so a row grows
        // smoothly as it becomes selected.
        val animatedFontSize by animateDpAsState(
            targetValue = if (item.state == TimeItemStatus.SELECTED) {
                selectedItemSize
            } else {
                20.dp
            },
        )
        Text(
            text = item.time,
            color = getStateColor(itemState = item.state),
            fontSize = PaddingKt.dpToSp(animatedFontSize),
            textAlign = TextAlign.Center,
            fontWeight = FontWeight.Bold,
        )
    }
}

@OptIn(ExperimentalSnapperApi::class)
@Composable
private fun TimeListContent(
    modifier: Modifier = Modifier,
    scrollState: TimeListStateKind,
    listState: LazyListState,
    items: List<TimeItemState>,
    viewModel: TimePickerViewModel,
) {
    // A 62dp top and bottom padding lets the first and last rows scroll to the centre: 62 + 52/2 =
    // 88dp, which is half of the 176dp box.
    val paddingValues = PaddingValues(
        0.dp,
        62.dp,
        0.dp,
        62.dp,
    )

    // This scope runs the click handler's scroll animation, which is a suspend call.
    val coroutineScope = rememberCoroutineScope()

    val snapperLayoutInfo = rememberLazyListSnapperLayoutInfo(lazyListState = listState)
    val currentItem = snapperLayoutInfo.currentItem
    // Report the snapped item to the view model whenever it differs from its current position
    LaunchedEffect(key1 = currentItem?.index, block = {
        snapshotFlow { snapperLayoutInfo.currentItem?.index }
            .collectLatest {
                // The value -1 means no row is snapped, and it is never reported.
                val curIdx = snapperLayoutInfo.currentItem?.index ?: -1
                val currentPosition = viewModel.getCurrentPosition(items)
                // An index the view model already gives as its current position is not sent again,
                // so settling on the same row does not trigger a second update.
                if (curIdx != -1 && curIdx != currentPosition) {
                    viewModel.updateOffsetIndexAndViews(curIdx, scrollState)
                }
            }
    })
    // Passing the bottom padding lets the fling snap the last row to the centre instead of
    // stopping at the end of the content.
    val snapperFlingBehavior =
        rememberSnapperFlingBehavior(
            lazyListState = listState,
            endContentPadding = paddingValues.calculateBottomPadding(),
        )

    LazyColumn(
        state = listState,
        contentPadding = paddingValues,
        horizontalAlignment = Alignment.CenterHorizontally,
        flingBehavior = snapperFlingBehavior,
    ) {
        itemsIndexed(items) { index, item ->
            TimeItem(
                modifier = modifier,
                item = item,
                onClick = {
                    coroutineScope.launch {
                        // The view model is told about the tapped index before the list scrolls,
                        // so when the scroll settles, the snap observer finds the same position
                        // and does not repeat the update.
                        viewModel.updateOffsetIndexAndViews(index, scrollState)
                        listState.animateScrollToItem(index)
                    }
                }
            )
        }
    }
}

// Measures the rendered width of the text with the Roboto font matching the given weight
private fun measureTextWidth(
    context: Context,
    density: Density,
    text: String,
    style: TextStyle,
    fontWeight: FontWeight,
    fontSize: TextUnit
) = with(density) {
    // The framework Paint is used so the text can be measured directly, without composing it.
    val textPaint = Paint().asFrameworkPaint()
    // Bold, Normal and Medium map to their Roboto fonts; any other weight uses the regular font.
    val font = when (fontWeight) {
        FontWeight.Bold -> robotoBold
        FontWeight.Normal -> robotoRegular
        FontWeight.Medium -> robotoMedium
        else -> robotoRegular
    }
    // A font that is not a ResourceFont falls back to the roboto_bold resource.
    val typeface = ResourcesCompat.getFont(context, (font as? ResourceFont)?.resId ?: R.font.roboto_bold)
    // The sp size is converted to pixels with the given density, because measureText works in
    // pixels.
    textPaint.textSize = fontSize.value.sp.toPx()
    textPaint.typeface = typeface
    // The pixel width is converted back to Dp so it can be used as a layout minimum.
    return@with textPaint.measureText(text)
        .toDp()
}

/**
 * The colour is chosen from the row status, so selected, unselected and unavailable rows look
 * different.
 */
private fun getStateColor(itemState: TimeItemStatus): Color {
    return when (itemState) {
        TimeItemStatus.UNSELECTED -> DesignColorPalette.neutral4
        TimeItemStatus.SELECTED -> DesignColorPalette.primary1
        TimeItemStatus.UNAVAILABLE -> DesignColorPalette.neutral6
    }
}

// Width of the longest item text, remembered per key
@Composable
private fun rememberMaxLengthTextWidth(
    key: Any? = null,
    items: List<TimeItemState>,
): Dp {
    val context = LocalContext.current
    val density = LocalDensity.current
    val style = LocalTextStyle.current
    // The text is measured at the selected size, 24dp, not the 20dp used for other rows.
    val fontSize = PaddingKt.dpToSp(selectedItemSize)
    // The longest item is chosen by character count, not measured width. With the default null
    // key, both remember blocks keep their first result even if the list later changes. An empty
    // list gives an empty text, which measures 0dp.
    val longestItem = remember(key) { items.maxByOrNull { it.time.length } }
    val text = longestItem?.time.orEmpty()
    return remember(key) { measureTextWidth(context, density, text, style, FontWeight.Bold, fontSize) }
}
