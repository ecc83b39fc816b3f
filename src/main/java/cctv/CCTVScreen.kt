/*
 * Draws full-area overlays for when a CCTV feed cannot be shown or its spot has been passed, plus
 * the shared title bar and type badge they reuse. Each overlay stacks its layers in one Box: the
 * title bar, a translucent black scrim over it, a centered message, and a timer close button on
 * top. A timer started once from a LaunchedEffect calls the latest close callback when it
 * finishes. The close button is given the same timer holder. CCTVTitleContent lays out the name,
 * road and provider texts and delegates the LIVE or VOD label to CCTVTypeBadge.
 */
package cctv

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.design.DrawableResources
import app.design.typography.DesignColorPalette
import app.design.typography.body1Regular
import app.design.typography.body2Bold
import app.design.typography.caption1Regular
import app.design.typography.caption2Regular
import app.drive.theme.NaviColors
import app.drive.theme.NaviDesignTheme
import app.poi.model.CctvUrl.CctvUrlType
import app.toast.updateSizeToDp
import kotlin.math.ceil
import navi.drive.view.TimerCloseButton
import navi.drive.view.rememberTimerStateHolder

/**
 * Shows the title bar dimmed under a message that this spot's CCTV can't be viewed, and calls
 * onClickClose when the 5000 ms timer completes. Null name, road or provider values fall back to a
 * fixed placeholder text, so the title bar always receives non-null strings.
 */
@Composable
fun CCTVErrorScreen(
    modifier: Modifier,
    name: String?,
    roadName: String?,
    providerName: String?,
    cctvType: CctvUrlType,
    onClickClose: () -> Unit
) {
    // LaunchedEffect(Unit) starts only once, so its lambda would otherwise keep the first
    // onClickClose; reading through this updated state makes the timer call whichever callback the
    // caller passed most recently.
    val currentOnClickClose by rememberUpdatedState(onClickClose)

    // Children are drawn in declaration order, so each later child sits above the earlier ones;
    // the close button is declared last so it is drawn on top.
    Box(
        modifier = modifier
            .background(color = NaviColors.navi_black),
        contentAlignment = Alignment.TopStart
    ) {

        CCTVTitleContent(
            Modifier.fillMaxWidth(),
            name = name ?: "정보 없음",
            roadName = roadName ?: "정보 없음",
            providerName = providerName ?: "정보 없음",
            cctvType = cctvType
        )

        // Fills the whole Box with semi-transparent black drawn after the title bar, so the title
        // stays visible but dimmed behind the message.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = Color(0xBB000000))
                .align(Alignment.TopCenter)
        )

        Text(
            text = "현재 이 지점의 CCTV를\n 확인할 수 없습니다.",
            modifier = Modifier.align(Alignment.Center),
            color = NaviColors.navi_white,
            style = body1Regular.updateSizeToDp()
        )

        // The same holder drives both the auto-close countdown below and the progress handed to
        // TimerCloseButton.
        val timer = rememberTimerStateHolder()
        // Keyed on Unit, the effect runs once per entry into composition; recomposing with new
        // arguments does not restart the 5000 ms timer.
        LaunchedEffect(Unit) {
            timer.startTimer(5000) { currentOnClickClose() }
        }

        TimerCloseButton(
            modifier = Modifier
                .padding(12.dp)
                .align(Alignment.TopEnd),
            progressTimer = timer,
            onClickClose = onClickClose
        )
    }
}

/**
 * Same layered layout and 5000 ms auto-close as CCTVErrorScreen, but the centered message says the
 * CCTV spot has been passed and counts down the seconds left.
 */
@Composable
fun CCTVPassedScreen(
    modifier: Modifier,
    name: String?,
    roadName: String?,
    providerName: String?,
    cctvType: CctvUrlType,
    onClickClose: () -> Unit
) {
    val currentOnClickClose by rememberUpdatedState(onClickClose)

    Box(
        modifier = modifier
            .background(color = NaviColors.navi_black),
        contentAlignment = Alignment.TopStart
    ) {

        CCTVTitleContent(
            Modifier.fillMaxWidth(),
            name = name ?: "정보 없음",
            roadName = roadName ?: "정보 없음",
            providerName = providerName ?: "정보 없음",
            cctvType = cctvType
        )

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = Color(0xBB000000))
                .align(Alignment.TopCenter)
        )

        // Created before the Text because the message reads its progress; for example, progress
        // 0.3 leaves 5000 - 1500 = 3500 ms, which ceil(3.5) shows as 4 seconds, and progress 0
        // shows 5.
        val timer = rememberTimerStateHolder()
        // Remaining whole seconds until the timer closes the screen
        Text(
            text = "CCTV 현장을 지나갔습니다.\n " +
                    "${ceil((5000.toDouble() - timer.progress.value.toDouble() * 5000.toDouble()) / 1000).toInt()}초 뒤 창이 닫힙니다.",
            modifier = Modifier.align(Alignment.Center),
            color = NaviColors.navi_white,
            textAlign = TextAlign.Center,
            style = body1Regular.updateSizeToDp()
        )

        // Runs once per entry into composition, so later recompositions do not restart the
        // countdown.
        LaunchedEffect(Unit) {
            timer.startTimer(5000) { currentOnClickClose() }
        }

        TimerCloseButton(
            modifier = Modifier
                .padding(12.dp)
                .align(Alignment.TopEnd),
            progressTimer = timer,
            onClickClose = onClickClose
        )
    }
}



/**
 * Single-row title bar: a weighted column of name and road/provider text, then the type badge,
 * then either a close icon or a spacer of the same width. onClickClose defaults to null, and both
 * overlay screens above leave it unset, so they show no icon here.
 */
@Composable
fun CCTVTitleContent(
    modifier: Modifier,
    name: String,
    roadName: String,
    providerName: String,
    cctvType: CctvUrlType,
    onClickClose: (() -> Unit)? = null
) {
    Row(
        modifier = modifier
            .background(DesignColorPalette.neutral3)
            .padding(start = 12.dp, top = 8.dp, end = 16.dp, bottom = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // weight(1f) gives the text column all width left after the badge and trailing item, so
        // long names are ellipsized instead of pushing the badge out.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = name,
                modifier = Modifier.fillMaxWidth(),
                color = DesignColorPalette.primary2,
                style = body2Bold.updateSizeToDp(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // IntrinsicSize.Max sizes the row from its children's natural widths, and the road
            // name's weight lets it take only the space the provider name leaves, so the road name
            // is ellipsized first.
            Row(
                modifier = Modifier.width(IntrinsicSize.Max),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // An empty road name drops its Text entirely, leaving only the provider name in
                // this row.
                if (roadName.isNotEmpty()) {
                    Text(
                        text = roadName,
                        modifier = Modifier.weight(1f),
                        color = DesignColorPalette.primary2,
                        style = caption1Regular.updateSizeToDp(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }

                Text(
                    text = providerName,
                    color = NaviColors.navi_white,
                    style = caption2Regular.updateSizeToDp(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }

        Spacer(Modifier.width(8.dp))

        CCTVTypeBadge(cctvType)

        // With a callback, a 24 dp icon with 12 dp start padding is clickable; without one, a 36
        // dp spacer (12 + 24) takes the same width, so the badge keeps its position either way.
        onClickClose?.let { closeCallback ->
            Image(
                painter = painterResource(id = DrawableResources.navi_ic_16_close_white),
                contentDescription = "닫기",
                modifier = Modifier
                    .padding(start = 12.dp)
                    .size(24.dp)
                    .clickable { closeCallback() }
            )
        } ?: Spacer(Modifier.width(36.dp))
    }
}

/**
 * Renders nothing for NONE; STREAM gets a "LIVE" label on primary5, and every other type gets
 * "VOD" on black.
 */
@Composable
fun CCTVTypeBadge(cctvType: CctvUrlType) {
    if (cctvType != CctvUrlType.NONE) {
        Card(
            shape = RoundedCornerShape(4.dp),
            backgroundColor = if (cctvType == CctvUrlType.STREAM) DesignColorPalette.primary5 else NaviColors.navi_black,
            elevation = 0.dp
        ) {
            Text(
                text = if (cctvType == CctvUrlType.STREAM) "LIVE" else "VOD",
                modifier = Modifier.padding(horizontal = 7.dp, vertical = 2.dp),
                color = NaviColors.navi_white,
                style = body2Bold.updateSizeToDp()
            )
        }
    }
}

/**
 * Preview with a very long name to check single-line ellipsis, using the NONE type so no badge is
 * drawn.
 */
@Preview(name = "CCTVErrorScreen")
@Composable
private fun PreviewCCTVErrorScreen() {
    NaviDesignTheme {
        CCTVErrorScreen(
            modifier = Modifier,
            name = "삼백사십팔번 삐끗함 포커스 더 단분식 5가나리어ㅏ너라ㅣ너아니ㅓㅁ이;ㅏ;얀ㄹ;ㅣ ;ㅣ아니ㅓㄴㅅ Focus",
            roadName = "자운재터널 Test",
            providerName = "안성시",
            cctvType = CctvUrlType.NONE,
            onClickClose = { }
        )
    }
}

/**
 * Preview of the passed screen with the STREAM type, so the LIVE badge appears beside the title.
 */
@Preview(name = "CCTVErrorScreen")
@Composable
private fun PreviewCCTVPassedScreen() {
    NaviDesignTheme {
        CCTVPassedScreen(
            modifier = Modifier,
            name = "삼백사십팔번 삐끗함 포커스 더 단분식 5가나리어ㅏ너라ㅣ너아니ㅓㅁ이;ㅏ;얀ㄹ;ㅣ ;ㅣ아니ㅓㄴㅅ Focus",
            roadName = "자운재터널 Test",
            providerName = "안성시",
            cctvType = CctvUrlType.STREAM,
            onClickClose = { }
        )
    }
}
