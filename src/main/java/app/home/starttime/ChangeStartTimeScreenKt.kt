/*
 * Renders a screen that, on first composition, asks EstimatedTimeViewModel for travel-time
 * estimates between two NppPoi points and then draws its uiState. It shows a start-time sentence
 * with the estimated duration, a button that hands taps to the caller, and a box of up to four
 * bars. uiState supplies showError, startDateTime, estimateMinute and estimateTimeList. When
 * showError is set, an opaque message panel is laid over the same layout. Bar heights and colours
 * come from the list's minimum and maximum, and the private formatters turn minutes and
 * ZonedDateTime values into text through string resources and the current Context.
 */
package app.home.starttime

import android.content.Context
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.viewmodel.compose.viewModel
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.DayOfWeek
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignShapes
import app.design.typography.body1Regular
import app.design.typography.caption1Regular
import app.design.typography.caption2Regular
import app.design.typography.tDesignTypography
import app.toast.toDp
import app.toast.toPx
import app.resources4.StringResourceIds
import app.route2.NppPoi
import app.route2.RouteOption

/**
 * 출발 시간 예상 시간을 알려주는 화면입니다.
 */
@Composable
fun ChangeStartTimeScreen(
    startPoi: NppPoi,
    endPoi: NppPoi,
    guideList: List<NppPoi>?,
    routeOption: RouteOption,
    viewModel: EstimatedTimeViewModel = viewModel(),
    changeTimeClickListener: () -> Unit
) {
    // Keyed on Unit, the request runs once when the screen enters composition. Later changes to
    // the POIs or the route option do not repeat it, and the start time is read at that moment.
    LaunchedEffect(Unit) {
        viewModel.requestEstimatedTime(
            startPoi = startPoi,
            endPoi = endPoi,
            viaNppPoiList = guideList,
            routeOption = routeOption,
            startDateTime = ZonedDateTime.now()
        )
    }
    // collectAsState recomposes this function on every new uiState value, and all content below
    // reads only from that snapshot.
    val uiState by viewModel.uiState.collectAsState()
    ConstraintLayout {
        val (errorBox) = createRefs()

        // The error panel is placed between the layout's top and bottom with 20dp side margins,
        // matching the Column's padding. zIndex(1F) and an opaque background put it over the
        // Column, which stays composed underneath.
        if (uiState.showError) {
            ErrorScreen(
                modifier = Modifier.constrainAs(errorBox) {
                    width = Dimension.fillToConstraints
                    height = Dimension.fillToConstraints

                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start, margin = 20.dp)
                    end.linkTo(parent.end, margin = 20.dp)
                }
            )
        }

        // The Column has no constraints, so ConstraintLayout places it at the top-start, and
        // verticalScroll lets content taller than the screen scroll.
        Column(
            modifier = Modifier
                .padding(start = 20.dp, end = 20.dp)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // startDateTime and estimateMinute come straight from uiState; both are formatted
            // further down by formatStartDate and formatDuration.
            EstimatedTimeDescription(uiState.startDateTime, uiState.estimateMinute)

            ChangeTimeButton(modifier = Modifier.padding(top = 12.dp), clickListener = changeTimeClickListener)

            EstimatedTimeGraph(
                modifier = Modifier.padding(top = 20.dp),
                estimateTimeList = uiState.estimateTimeList
            )
        }
    }
}

@Composable
private fun ChangeTimeButton(
    modifier: Modifier = Modifier,
    clickListener: () -> Unit
) {
    // clip is applied before clickable so the press ripple stays inside the 36dp rounded shape
    // instead of a rectangle.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(36.dp))
            .clickable { clickListener() }
            .border(
                width = 1.dp,
                color = DesignColorPalette.neutral5,
                shape = RoundedCornerShape(36.dp)
            )
            .background(DesignColorPalette.primary2)
    ) {
        Text(
            text = stringResource(StringResourceIds.change_start_time_change_time_text),
            modifier = Modifier.padding(start = 12.dp, top = 6.dp, end = 12.dp, bottom = 6.dp)
        )
    }
}

@Composable
private fun LabelText(
    modifier: Modifier = Modifier,
    value: Long,
    color: Color
) {
    // value is a count of minutes passed through formatDuration. The same color is used for the
    // border and the text, so the label matches its bar when both get barColor's result.
    Text(
        modifier = modifier
            .border(
                width = 1.dp,
                color = color,
                shape = RoundedCornerShape(topStart = 36.dp, topEnd = 36.dp, bottomEnd = 36.dp, bottomStart = 36.dp)
            )
            .padding(start = 6.dp, top = 2.dp, end = 6.dp, bottom = 2.dp),
        text = formatDuration(value, LocalContext.current),
        color = color,
        style = caption2Regular
    )
}

@Composable
private fun TimeBarGraph(
    modifier: Modifier = Modifier,
    color: Color,
    value: Long,
    max: Long,
) {
    // Heights map value/max onto 50%–100% of 83.5dp: value 30 with max 60 gives 0.5·0.5+0.5 =
    // 0.75, about 62.6dp, and value equal to max gives the full 83.5dp. A value of 0 is drawn at a
    // fixed 20%, about 16.7dp, so even a zero bar stays visible; when max is 0, every value is 0
    // and takes that branch.
    val maxHeight = 83.5.dp
    val heightRatio = (value.toFloat() / max.toFloat()) * 0.5f + 0.5f
    // 값이 0이면 최대 높이의 20%로 표시합니다.
    val targetHeight = if (value == 0L) {
        (maxHeight.toPx() * 0.2f).toDp()
    } else {
        (maxHeight.toPx() * heightRatio).toDp()
    }
    // Non-zero targets animate over 500ms whenever the value or max changes; a zero target uses a
    // 0ms tween.
    val animatedHeight by animateDpAsState(
        targetValue = targetHeight,
        animationSpec = tween(durationMillis = if (value == 0L) 0 else 500)
    )
    // For zero, the fixed 20% height is used directly rather than animatedHeight, so the bar shows
    // that height at once even if the animated state is still moving from an earlier value.
    val currentHeight = if (value == 0L) (maxHeight.toPx() * 0.2f).toDp() else animatedHeight
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(topStart = 3.dp, topEnd = 3.dp))
            .width(24.dp)
            .height(currentHeight)
            .background(color),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
    }
}

/**
 * 추정시간 그래프에 3개의 가로 점선과 1개의 가로 실선을 그립니다.
 */
@Composable
private fun DashLine(modifier: Modifier = Modifier) {
    // Dash pattern of 10px drawn then 10px skipped, starting at phase 0.
    val pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f)
    Canvas(modifier = modifier) {
        // Y positions are measured from the top of the 174dp graph box. The top dashed line at
        // 47.5dp equals 131 − 83.5, the top of a full-height bar.
        drawLine(
            color = DesignColorPalette.neutral6,
            start = Offset(x = 0f, y = 47.5.dp.toPx()),
            end = Offset(x = size.width, y = 47.5.dp.toPx()),
            strokeWidth = 0.8.dp.toPx(),
            pathEffect = pathEffect
        )
        drawLine(
            color = DesignColorPalette.neutral6,
            start = Offset(x = 0f, y = 74.5.dp.toPx()),
            end = Offset(x = size.width, y = 74.5.dp.toPx()),
            strokeWidth = 0.8.dp.toPx(),
            pathEffect = pathEffect
        )
        drawLine(
            color = DesignColorPalette.neutral6,
            start = Offset(x = 0f, y = 102.5.dp.toPx()),
            end = Offset(x = size.width, y = 102.5.dp.toPx()),
            strokeWidth = 0.8.dp.toPx(),
            pathEffect = pathEffect
        )
        // The solid line at 131dp equals 174 − 43, the bars' bottom margin, so it acts as the
        // baseline the bars stand on.
        drawLine(
            color = DesignColorPalette.neutral6,
            start = Offset(x = 0f, y = 131.dp.toPx()),
            end = Offset(x = size.width, y = 131.dp.toPx()),
            strokeWidth = 0.5.dp.toPx()
        )
    }
}

@Composable
private fun ErrorScreen(modifier: Modifier = Modifier) {
    Column(
        modifier
            .zIndex(1F)
            .background(DesignColorPalette.bg),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(StringResourceIds.change_start_time_estimated_time_error),
            style = body1Regular,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * 출발 시간을 보여줍니다
 */
@Composable
private fun EstimatedTimeDescription(
    startDateTime: ZonedDateTime,
    estimateMinute: Long
) {
    // String.format uses the default locale to fill the top-text resource with the string built by
    // formatStartDate.
    Text(
        text = String.format(
            stringResource(id = StringResourceIds.change_start_time_top_text),
            formatStartDate(startDateTime, LocalContext.current)
        ),
        color = DesignColorPalette.neutral2,
        style = tDesignTypography.body1,
    )
    // Bottom alignment lines up the bold subtitle-sized duration with the bottom of the smaller
    // body text beside it.
    Row(
        modifier = Modifier.padding(top = 1.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom
    ) {
        Text(
            text = formatDuration(estimateMinute, LocalContext.current),
            color = DesignColorPalette.primary1,
            fontWeight = FontWeight.Bold,
            style = tDesignTypography.subtitle2,
        )
        Text(
            text = stringResource(id = StringResourceIds.change_start_time_estimated_time_text),
            modifier = Modifier.padding(start = 8.dp),
            color = DesignColorPalette.neutral2,
            style = tDesignTypography.body1,
        )
    }
}

@Composable
private fun EstimatedTimeGraph(
    modifier: Modifier = Modifier,
    estimateTimeList: List<Long>
) {
    // estimateTimeList must not be empty, since min() and max() throw on an empty list. It may
    // hold at most four entries, because labels, bars, texts and laterLabels each have four items
    // and a fifth index would be out of range.
    val min = estimateTimeList.min()
    val max = estimateTimeList.max()
    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
            .height(174.dp)
            .border(
                width = 1.dp,
                color = DesignColorPalette.neutral6,
                shape = TDesignShapes.tDesignShape.small
            )
            .background(
                DesignColorPalette.bg2,
                shape = TDesignShapes.tDesignShape.small
            )
    ) {
        // Twelve references, four per role: labels, bars and captions under the bars.
        val (l0, l1, l2, l3, b0, b1, b2, b3, t0, t1, t2, t3) = createRefs()

        val laterLabels = listOf(
            StringResourceIds.change_start_time_later_30,
            StringResourceIds.change_start_time_later_60,
            StringResourceIds.change_start_time_later_90,
            StringResourceIds.change_start_time_later_120
        )
        val labels = listOf(l0, l1, l2, l3)
        val bars = listOf(b0, b1, b2, b3)
        val texts = listOf(t0, t1, t2, t3)

        // DashLine has no constraints and fills the whole box, so its fixed dp offsets line up
        // with the bars' 43dp bottom margin.
        DashLine(modifier = Modifier
            .padding(start = 1.dp, end = 1.dp)
            .fillMaxSize())

        // i is the estimate in minutes for this slot, not a position; index picks the slot's
        // references and caption.
        estimateTimeList.forEachIndexed { index, i ->
            LabelText(
                modifier = Modifier.constrainAs(labels[index]) {
                    // Each label sits 7dp above its bar and is centred on it by linking both start
                    // and end to the bar.
                    bottom.linkTo(bars[index].top, margin = 7.dp)
                    start.linkTo(bars[index].start)
                    end.linkTo(bars[index].end)
                },
                i,
                barColor(i, min, max)
            )

            TimeBarGraph(
                modifier = Modifier.constrainAs(bars[index]) {
                    // The 43dp bottom margin leaves room for the caption under each bar and puts
                    // the bar bottoms on the 131dp solid line.
                    bottom.linkTo(parent.bottom, margin = 43.dp)
                    // Each bar links to its neighbours and the outer bars to the parent, forming a
                    // horizontal chain that spreads the four bars across the width.
                    when (index) {
                        0 -> {
                            start.linkTo(parent.start)
                            end.linkTo(b1.start)
                        }

                        1 -> {
                            start.linkTo(b0.end)
                            end.linkTo(b2.start)
                        }

                        2 -> {
                            start.linkTo(b1.end)
                            end.linkTo(b3.start)
                        }

                        3 -> {
                            start.linkTo(b2.end)
                            end.linkTo(parent.end)
                        }
                    }
                },
                color = barColor(i, min, max),
                value = i,
                max = max
            )
            TimeText(
                modifier = Modifier.constrainAs(texts[index]) {
                    // Captions sit 6dp below their bar and come from laterLabels at the same index
                    // as the value.
                    top.linkTo(bars[index].bottom, margin = 6.dp)
                    start.linkTo(bars[index].start)
                    end.linkTo(bars[index].end)
                },
                text = stringResource(id = laterLabels[index])
            )
        }
    }
}

@Composable
private fun TimeText(
    modifier: Modifier = Modifier,
    text: String
) {
    Text(
        text = text,
        modifier = modifier,
        color = DesignColorPalette.neutral2,
        style = caption1Regular,
    )
}

/**
 * Only barColor reads these three colours: one for the minimum, one for the maximum, one for
 * everything else.
 */
private val colorFirst = Color(0xFF4079F3)
private val colorMiddle = Color(0xFF80A9FF)
private val colorLast = Color(0xFFED5F5F)
/**
 * min is matched before max, so when all values are equal every bar gets colorFirst. Duplicates
 * share a colour, e.g. [40, 55, 55, 70] gives first, middle, middle, last.
 */
private fun barColor(value: Long, min: Long, max: Long): Color {
    return when (value) {
        min -> colorFirst
        max -> colorLast
        else -> colorMiddle
    }
}


private fun formatDuration(
    estimatedMinutes: Long,
    context: Context
): String {
    // Splits minutes into hours and remainder; 135 gives 2 and 15, 120 gives 2 and 0, 45 gives 0
    // and 45.
    val hours = estimatedMinutes / 60
    val minutes = estimatedMinutes % 60

    return when {
        // Zero minutes returns this literal text rather than a resource string.
        hours == 0L && minutes == 0L -> "1분 미만"
        // Both parts present: the hour and minute resources are joined with one space, e.g. 135
        // gives the hour text for 2, then the minute text for 15.
        hours > 0L && minutes > 0L -> "${
            String.format(
                context.getString(StringResourceIds.change_start_time_read_time_hh),
                hours
            )
        } ${
            String.format(
                context.getString(StringResourceIds.change_start_time_time_mm),
                minutes
            )
        }"

        // Whole hours only, e.g. 120 prints just the hour resource with 2.
        hours > 0L -> "${
            String.format(
                context.getString(
                    StringResourceIds.change_start_time_read_time_hh
                ), hours
            )
        }"

        // Negative input falls through to the empty string: -5 gives hours 0 and minutes -5, and
        // -65 gives -1 and -5, matching no branch above.
        minutes >= 0L -> String.format(
            context.getString(StringResourceIds.change_start_time_time_mm),
            minutes
        )

        else -> ""
    }
}

private fun formatStartDate(startDateTime: ZonedDateTime, context: Context): String {
    val now = ZonedDateTime.now()

    // Today is decided by day of year alone. Tomorrow is the next day of year, or the first day of
    // the year when today is 31 December. Any other day shows month and day through the resource
    // format.
    val isTomorrow = startDateTime.dayOfYear == now.dayOfYear + 1 ||
        (startDateTime.dayOfYear == 1 && now.monthValue == 12 && now.dayOfMonth == 31)
    // Today is tested before tomorrow; only the other-day branch formats month and day through the
    // resource.
    val startDate = when {
        now.dayOfYear == startDateTime.dayOfYear -> {
            context.getString(StringResourceIds.change_start_time_today)
        }

        isTomorrow -> {
            context.getString(StringResourceIds.change_start_time_tomarow)
        }

        else -> {
            String.format(
                context.getString(StringResourceIds.change_start_time_date_MMDDhhmm),
                startDateTime.monthValue,
                startDateTime.dayOfMonth
            )
        }
    }

    // The weekday in parentheses is appended only for days that are neither today nor tomorrow.
    val startDayOfWeek = if (now.dayOfYear == startDateTime.dayOfYear ||
        isTomorrow
    ) {
        ""
    } else {
        "(${dayOfWeekName(startDateTime.dayOfWeek, context)})"
    }

    // 오전, 오후
    val startAmPm = if (startDateTime.hour < 12) {
        // Hours 0 through 11 take the AM string and 12 through 23 the PM string.
        context.getString(StringResourceIds.change_start_time_am)
    } else {
        context.getString(StringResourceIds.change_start_time_pm)
    }

    // 12시간제 시 문자열 (12시는 그대로 12)
    val startHour = String.format(
        context.getString(StringResourceIds.change_start_time_time_hh),
        if (startDateTime.hour == 12) startDateTime.hour else startDateTime.hour % 12,
    )

    // The minute part carries its own leading space so the hour and minute stay separated only
    // when minutes are shown.
    val startMinute =
        if (startDateTime.minute == 0) {
            ""
        } else {
            " ${
                String.format(
                    context.getString(StringResourceIds.change_start_time_time_mm),
                    startDateTime.minute
                )
            }"
        } // 분 단위가 0 인 경우 분을 출력하지 않음

    // For a start two days ahead at 14:30, the result is the month/day text, the weekday in
    // parentheses, a space, the PM string, a space, hour 2 and then " " plus minute 30.
    return "$startDate$startDayOfWeek $startAmPm $startHour$startMinute"
}

/**
 * The when covers every DayOfWeek constant, so it needs no else branch and each day maps to its
 * own resource.
 */
private fun dayOfWeekName(dayOfWeek: DayOfWeek, context: Context): String {
    return when (dayOfWeek) {
        DayOfWeek.MONDAY -> context.getString(StringResourceIds.change_start_time_monday)
        DayOfWeek.TUESDAY -> context.getString(StringResourceIds.change_start_time_tuesday)
        DayOfWeek.WEDNESDAY -> context.getString(StringResourceIds.change_start_time_wednesday)
        DayOfWeek.THURSDAY -> context.getString(StringResourceIds.change_start_time_thursday)
        DayOfWeek.FRIDAY -> context.getString(StringResourceIds.change_start_time_friday)
        DayOfWeek.SATURDAY -> context.getString(StringResourceIds.change_start_time_saturday)
        DayOfWeek.SUNDAY -> context.getString(StringResourceIds.change_start_time_sunday)
    }
}
