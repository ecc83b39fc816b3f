/*
 * Renders the bottom detail card for a road-event banner. It shows either a full event card or a
 * notice for an event already passed, and the notice closes itself. BottomYugoDetailScreen
 * branches on the banner state and turns taps into RoutePanelAction messages sent through
 * driveAction. The private composables only report clicks through lambdas; their only state is
 * remembered formatted text and a countdown timer. The event card builds its header with
 * BottomYugoDetailTitle, then shows the distance, description and time range; the passed notice
 * counts down five seconds before calling its close callback. Low-vision mode swaps colors and
 * close icons throughout.
 */
package drive.view.bottom

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.map.pin.BannerState
import app.drive.model.ScreenAction
import app.drive.theme.NaviColors
import app.drive.theme2.NoticeIconMapper
import app.design.DrawableResources
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignThemeProvider
import app.design.typography.body1Regular
import app.design.typography.headlineBold
import app.design.typography.headlineRegular
import app.guidance.model.RoadEvent
import app.route5.toDistStr2
import app.toast.toTextDp
import app.toast.updateSizeToDp
import compose.extension.roundRippleSingleClickable
import drive.viewmodel.DrawableIds
import drive.viewmodel.StringResources as StringIds
import navi.drive.view.TimerCloseButton
import navi.drive.view.rememberTimerStateHolder
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.ceil

/**
 * Only the content state gets a card-click action (OnClickYugoCard); the passed state can only be
 * closed.
 */
@Composable
fun BottomYugoDetailScreen(
    uiModel: BannerState.YugoState,
    isLowVision: Boolean,
    stateHolder: EstimateBottomStateHolder,
    driveAction: (ScreenAction.RoutePanelAction) -> Unit
) {
    // Both states close by sending OnClickCloseBottomDetail with the current model, so the receiver knows
    // which banner was dismissed.
    when (uiModel) {
        is BannerState.YugoState.YugoEventPassed -> {
            BottomYugoPassedScreen(
                uiModel,
                isLowVision,
                {
                    driveAction(ScreenAction.RoutePanelAction.OnClickCloseBottomDetail(uiModel))
                },
                Modifier.fillMaxWidth()
            )
        }

        is BannerState.YugoState.YugoEventContent -> {
            BottomYugoDetailCard(
                uiModel,
                isLowVision,
                {
                    driveAction(ScreenAction.RoutePanelAction.OnClickCloseBottomDetail(uiModel))
                },
                {
                    driveAction(ScreenAction.RoutePanelAction.OnClickYugoCard(uiModel))
                },
                Modifier.fillMaxWidth()
            )
        }
    }

}

/**
 * A card of fixed 168 dp height. The whole card triggers onClick, while the close image has its
 * own clickable, so taps on it reach onClose rather than the card handler.
 */
@Composable
private fun BottomYugoDetailCard(
    yugoContent: BannerState.YugoState.YugoEventContent,
    isLowVision: Boolean,
    onClose: () -> Unit,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val yEvent = yugoContent.yugoEvent
    // Low-vision mode switches the background to the dark palette; the thin border stays the same
    // in both modes.
    Card(
        modifier = modifier
            .height(168.dp)
            .roundRippleSingleClickable(true) {
                onClick.invoke()
            },
        shape = RoundedCornerShape(16.dp),
        backgroundColor = if (isLowVision) DesignColorPalette.bg_dark else NaviColors.navi_white,
        border = BorderStroke(1.dp, NaviColors.navi_black10),
        elevation = 0.dp,
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // weight(1f) gives the text column all the width left over after the close image, so
            // long text cannot push the image out of the row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The bitmap conversion is remembered and keyed on the icon object, so
                // asImageBitmap runs again only when yEvent.icon changes. A null icon passes null,
                // and the title then shows no trailing image.
                BottomYugoDetailTitle(
                    Modifier.fillMaxWidth(),
                    isLowVision,
                    yEvent.title,
                    yEvent.code,
                    remember(yEvent.icon) { yEvent.icon?.asImageBitmap() }
                )

                // The distance is formatted by toDistStr2 and drawn in red bold at 18, ahead of
                // the description.
                Text(
                    text = yugoContent.distance.toDistStr2(),
                    modifier = Modifier
                        .padding(top = 4.dp),
                    color = NaviColors.navi_red,
                    style = headlineRegular.copy(fontSize = 18.toTextDp(), fontWeight = FontWeight.Bold),
                )
                // Long descriptions are cut to two lines with an ellipsis, which keeps the content
                // within the fixed card height.
                Text(
                    text = yEvent.desc,
                    modifier = Modifier
                        .padding(top = 4.dp),
                    color = if (isLowVision) DesignColorPalette.neutral2_dark else DesignColorPalette.neutral2,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = body1Regular.updateSizeToDp()
                )
                // Only the two-digit year of endTime is checked. For example, an end time in 2099
                // formats to "99" and is shown as endless, whatever its month or day.
                val sdf = SimpleDateFormat("yy", Locale.getDefault())
                // An end year of "99" marks an event without an end time
                val isEndLess = sdf.format(yEvent.endTime.time) == "99"
                // This is keyed on the millisecond value, so the text is formatted again only when
                // the start time changes. The pattern gives the two-digit year, month and day,
                // then the hour and minute on a 24-hour clock.
                val startTime = remember(yEvent.startTime.timeInMillis) {
                    SimpleDateFormat("yy.MM.dd HH:mm", Locale.getDefault()).format(yEvent.startTime.time)
                }
                val endTime = remember(yEvent.endTime.timeInMillis) {
                    SimpleDateFormat("yy.MM.dd HH:mm", Locale.getDefault()).format(yEvent.endTime.time)
                }
                // Endless events show the start time followed by the endless label; all other
                // events show "start ~ end".
                Text(
                    text = if (isEndLess) "$startTime ${stringResource(StringIds.yugo_endless)}" else "$startTime ~ $endTime",
                    modifier = Modifier
                        .padding(top = 4.dp),
                    color = DesignColorPalette.primary1,
                    style = body1Regular.updateSizeToDp()
                )
            }
            // The close icon sits at the top end of the row and calls onClose; its drawable
            // follows low-vision mode.
            Image(
                painter = painterResource(
                    if (isLowVision) DrawableIds.ic_close_s_white else DrawableIds.ic_close_s
                ),
                contentDescription = "닫기",
                modifier = Modifier
                    .clickable { onClose.invoke() }
            )
        }

    }

}

/**
 * Builds a header row with the event-code pin icon, the title, and an optional extra icon, spaced
 * 4 dp apart and centered vertically.
 */
@Composable
internal fun BottomYugoDetailTitle(
    modifier: Modifier,
    isLowVision: Boolean,
    title: String,
    code: RoadEvent.RoadEventCode,
    icon: ImageBitmap?
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // toPinImg is an extension defined in NoticeIconMapper and is in scope only inside
        // with(...). It maps the event code to a drawable id.
        Image(painter = painterResource(with(NoticeIconMapper) { code.toPinImg() }), contentDescription = "")
        Text(
            text = title,
            color = if (isLowVision) DesignColorPalette.neutral1_dark else DesignColorPalette.neutral1,
            style = headlineBold.updateSizeToDp()
        )
        // The extra image is drawn only when a bitmap was given, and the title serves as its
        // content description.
        icon?.let { Image(bitmap = it, contentDescription = title) }
    }
}

/**
 * Previews the title row in normal (not low-vision) colors with no extra icon, inside the design
 * theme.
 */
@Preview
@Composable
private fun BottomYugoDetailTitlePreview() {
    TDesignThemeProvider.TDesignTheme {
        BottomYugoDetailTitle(
            Modifier,
            false,
            "송북초등학교",
            RoadEvent.RoadEventCode.ACCIDENT,
            null
        )
    }

}


/**
 * Shows a non-clickable card saying the event has been passed, with a live countdown to an
 * automatic close.
 */
@Composable
private fun BottomYugoPassedScreen(
    uiModel: BannerState.YugoState.YugoEventPassed,
    isLowVision: Boolean,
    onClose: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The timer is started only once, so its callback reads onClose through this updated state.
    // That way it calls the latest lambda even if the caller passes a new one on recomposition.
    val currentOnClose = rememberUpdatedState(onClose)
    Card(
        modifier = modifier.height(168.dp),
        shape = RoundedCornerShape(16.dp),
        backgroundColor = if (isLowVision) DesignColorPalette.bg_dark else NaviColors.navi_white,
        border = BorderStroke(1.dp, NaviColors.navi_black10),
        elevation = 0.dp,
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            val yEvent = uiModel.yugoEvent
            // As an expression with no else branch, this when must cover every RoadEventCode, so
            // adding a code forces a label to be added here.
            val type = stringResource(when (yEvent.code) {
                RoadEvent.RoadEventCode.CONTROL -> StringIds.yugo_type_control
                RoadEvent.RoadEventCode.ACCIDENT -> StringIds.yugo_type_accident
                RoadEvent.RoadEventCode.FESTIVAL -> StringIds.yugo_type_festival
                RoadEvent.RoadEventCode.WORK -> StringIds.yugo_type_construction
                RoadEvent.RoadEventCode.WEATHER -> StringIds.yugo_type_weather
            })
            val timerStateHolder = rememberTimerStateHolder()

            // Keyed on Unit, the effect starts the timer once per entry into composition; after
            // 5000 ms it closes the notice.
            LaunchedEffect(Unit) {
                timerStateHolder.startTimer(5_000) { currentOnClose.value.invoke() }
            }

            // Remaining whole seconds of the 5 second timer
            val du = 5000.0 - timerStateHolder.progress.value.toDouble() * 5000.0
            // For example, progress 0.3 gives du = 3500, and ceil(3.5) shows 4; progress 0 shows
            // 5. Rounding up keeps the first second displayed as 5 rather than 4.
            val sec = ceil(du / 1000).toInt()

            // The text is built from the event-type label, the passed message, a line break, then
            // the seconds count joined to the close-window text.
            Text(
                text = type + " " +
                        stringResource(StringIds.yugo_passed) + "\n" +
                        sec + stringResource(StringIds.yugo_passed_close_window),
                modifier = Modifier
                    .align(Alignment.Center),
                color = if (isLowVision) DesignColorPalette.neutral1_dark else DesignColorPalette.neutral1,
                textAlign = TextAlign.Center,
                style = body1Regular.updateSizeToDp()
            )
            // The button shares the same timer state holder as the countdown. Tapping it calls
            // onClose directly, closing the notice before the timer ends.
            TimerCloseButton(
                Modifier
                    .padding(8.dp)
                    .align(Alignment.TopEnd),
                timerStateHolder,
                if (isLowVision) DesignColorPalette.neutral5_dark else DesignColorPalette.neutral5,
                if (isLowVision) DesignColorPalette.neutral1_dark else DesignColorPalette.neutral1,
                if (isLowVision) DrawableResources.navi_ic_16_close_white else DrawableIds.ic_close_s,
                onClickClose = onClose
            )

        }
    }

}
