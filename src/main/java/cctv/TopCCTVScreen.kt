/*
 * Shows a CCTV video panel whose visibility, content and video player are all driven by a
 * CCTVStateHolder. The outer box reports its measured size back into the holder, and an animated
 * inner box slides and fades in or out with the holder's visibility flag. Inside it, the video
 * player view is always composed, while the current uiModel decides what is layered on top:
 * nothing while idle or loading, a title and timed close button for a loaded model, or an error
 * screen. Playback is started per URL and the player is released whenever the panel becomes hidden
 * or playback fails.
 */
package cctv

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.confirmdialog.UrlVideoPlayerView
import app.drive.theme.navi_black
import app.poi.model.CctvData.CctvErrorState
import app.poi.model.CctvData.CctvIdleState
import app.poi.model.CctvData.CctvLoadingState
import app.poi.model.CctvData.CctvModel
import app.poi.model.CctvUrl.CctvUrlType
import app.toast.toDp
import com.brisavik.navi.component.ui.view.VideoPlayerException
import navi.drive.view.TimerCloseButton

@Composable
fun TopCCTVScreen(
    modifier: Modifier,
    cctvStateHolder: CCTVStateHolder,
    onError: (CctvModel, VideoPlayerException) -> Unit,
    onClickClose: () -> Unit
) {
    // Playback errors report to the latest onError, not the one captured when playback started
    val currentOnError by rememberUpdatedState(onError)
    // Needed to convert the pixel sizes from onSizeChanged into dp values for the holder.
    val density = LocalDensity.current
    val uiModel = cctvStateHolder.uiModel.value

    // Keyed on the visibility value, so this runs on first composition and on every change; if the
    // panel starts hidden, release is still called once.
    LaunchedEffect(cctvStateHolder.isVisible.value) {
        if (cctvStateHolder.isVisible.value.not()) {
            cctvStateHolder.urlVideoPlayerStateHolder.release()
        }
    }

    // The holder's width and height are overwritten in dp on every size change of this box, not
    // only the first measurement.
    Box(
        modifier = modifier.onSizeChanged { size ->
            cctvStateHolder.width.value = size.width.toDp(density)
            cctvStateHolder.height.value = size.height.toDp(density)
        },
        contentAlignment = Alignment.TopStart
    ) {
        // Enter and exit each combine three 500 ms animations, so fade, slide and expand or shrink
        // finish together.
        AnimatedVisibility(
            visible = cctvStateHolder.isVisible.value,
            modifier = Modifier.fillMaxWidth(),
            enter = fadeIn(animationSpec = tween(500)) + slideInVertically(animationSpec = tween(500)) + expandVertically(animationSpec = tween(500)),
            exit = fadeOut(animationSpec = tween(500)) + slideOutVertically(animationSpec = tween(500)) + shrinkVertically(animationSpec = tween(500))
        ) {
            // IntrinsicSize.Max lets the content set the box height, so the black rounded
            // background wraps the player and overlays rather than a fixed size.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Max)
                    .clip(RoundedCornerShape(8.dp))
                    .background(navi_black),
                contentAlignment = Alignment.TopStart
            ) {
                // The height constraint is applied first, so width follows height: a 200 dp tall
                // slot gives a player about 306 dp wide, centred at the top.
                UrlVideoPlayerView(
                    modifier = Modifier
                        .aspectRatio(1.53f, matchHeightConstraintsFirst = true)
                        .align(Alignment.TopCenter),
                    cctvStateHolder.urlVideoPlayerStateHolder,
                )

                // Idle and loading branches add nothing, leaving only the player and black
                // background visible.
                when (uiModel) {
                    is CctvIdleState -> {

                    }
                    is CctvLoadingState -> {

                    }
                    is CctvModel -> {
                        // Keyed on the URL, so recomposition with the same URL does not restart
                        // playback, while a new URL starts a new play call. On failure the player
                        // is released before the error is reported with the model that started
                        // this playback.
                        LaunchedEffect(uiModel.url) {
                            cctvStateHolder.urlVideoPlayerStateHolder.play(
                                uiModel.url,
                                isStreaming = uiModel.type == CctvUrlType.STREAM,
                                onError = {
                                    cctvStateHolder.urlVideoPlayerStateHolder.release()
                                    currentOnError(uiModel, it)
                                }
                            )
                        }

                        // No close handler is passed here; closing for the loaded state goes
                        // through the timer button below.
                        CCTVTitleContent(
                            modifier = Modifier.fillMaxWidth(),
                            name = uiModel.poiCCTV.name,
                            roadName = uiModel.poiCCTV.roadName,
                            providerName = uiModel.poiCCTV.providerName,
                            cctvType = uiModel.type,
                            onClickClose = null
                        )

                        // Placed in the top end corner over the title and video, with the holder's
                        // timerState driving its progress.
                        TimerCloseButton(
                            modifier = Modifier
                                .padding(12.dp)
                                .align(Alignment.TopEnd),
                            progressTimer = cctvStateHolder.timerState,
                            onClickClose = onClickClose
                        )
                    }
                    is CctvErrorState -> {
                        // Fills the whole box and forwards close clicks to the same onClickClose
                        // used by the timer button.
                        CCTVErrorScreen(
                            modifier = Modifier.fillMaxSize(),
                            name = uiModel.poiCCTV.name,
                            roadName = uiModel.poiCCTV.roadName,
                            providerName = uiModel.poiCCTV.providerName,
                            cctvType = uiModel.type,
                            onClickClose = { onClickClose() }
                        )
                    }
                }
            }
        }
    }
}
