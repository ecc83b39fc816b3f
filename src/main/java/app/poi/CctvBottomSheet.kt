/*
 * Shows a map bottom sheet that plays one CCTV video and keeps a pin on the map for the selected
 * marker. CCTVBottomSheetScreen holds a PoiState that starts at Loading, becomes Success or Error
 * once the URL lookup finishes, moves from Success to Stop after the timeout, and turns back into
 * Success or Error when the user asks to keep watching. Each state picks which overlay, title and
 * buttons appear under the player. The screen also reports its measured height to
 * PlaceInfoViewModel, and it removes the pins it added when the marker changes or when it leaves
 * composition.
 */
package app.poi

import android.content.res.Configuration

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.background
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import app.confirmdialog.rememberUrlVideoPlayerStateHolder
import app.confirmdialog.UrlVideoPlayerView

import app.toast.updateSizeToDp

import app.design.typography.DesignColorPalette
import app.design.typography.TDesignShapes
import app.design.typography.TDesignThemeProvider
import app.design.typography.TypographyKt

import app.util2.DeviceUtils

import app.map.layer.MapLayerItem
import app.map.layer.SelectablePlace

import app.placeinfo.PlaceInfoViewModel

import app.map.place.MapViewModel

import app.poi.model.CctvUrl.CctvUrlType
import app.poi.model.PoiCctv

import app.resources4.StringResourceIds

import app.util4.CrashLogger

import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.SentryLevel

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import map.model.MapPlaceInfo

/**
 * Height in dp of the black video area, used both by the screen and by the success preview.
 */
const val CCTV_VIDEO_HEIGHT = 240

/**
 * Milliseconds that a Success state plays before the player is paused and the sheet asks whether
 * to continue; it is passed straight to delay.
 */
const val timeout = 30_000L // 30초

/**
 * Screen entry point: the video box, the title, a per-state overlay and the provider and
 * description texts, stacked in one scrollable column. onDismiss may be null, and then closing
 * only hides the bottom sheet through the view model.
 */
@Composable
fun CCTVBottomSheetScreen(
    mapBottomSheetViewModel: PlaceInfoViewModel,
    mapViewModel: MapViewModel,
    markerId: String,
    mapPlaceInfo: MapPlaceInfo,
    cctvInfo: PoiCctv,
    onDismiss: (() -> Unit)?,
) {
    val context = LocalContext.current
    val configuration = LocalConfiguration.current

    // 바텀시트 본문이 가질 수 있는 최대 높이
    val maxBodyHeight = configuration.screenHeightDp - 84

    // 세로모드 여부
    val isPortrait = LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT

    // 영상 플레이어 상태
    val playerStateHolder = rememberUrlVideoPlayerStateHolder()

    // remember has no key, so a new cctvInfo does not reset this to Loading; the LaunchedEffect
    // keyed on cctvInfo overwrites it once its lookup finishes.
    var bottomSheetState by remember { mutableStateOf<PoiState>(PoiState.Loading(cctvInfo)) }

    val scope = rememberCoroutineScope()

    // Loading and Empty have no URL yet, so they map to NONE; every other state carries its own
    // type. Because this value is derived, it changes only when the state's type changes, and it
    // drives the badge and the live or recorded description text.
    val cctvType by remember {
        derivedStateOf {
            when (val state = bottomSheetState) {
                is PoiState.Loading -> CctvUrlType.NONE
                is PoiState.Error -> state.type
                is PoiState.Empty -> CctvUrlType.NONE
                is PoiState.Stop -> state.type
                is PoiState.Success -> state.type
            }
        }
    }

    // Tracks the pins this screen placed on the map so that the marker-change effect and onDispose
    // can remove exactly those.
    var pinMarkers by remember { mutableStateOf(emptyList<SelectablePlace>()) }

    // Restarts whenever markerId changes. It clears the previous pins before adding the new one,
    // so moving from marker A to marker B leaves only B's pin on the map.
    LaunchedEffect(markerId) {
        pinMarkers.forEach { mapViewModel.removePinMarker(it) }
        pinMarkers = emptyList()
        addPinMarker(
            mapPlaceInfo = mapPlaceInfo,
            mapViewModel = mapViewModel,
            pinMarkers = { pinMarkers = it },
        )
    }

    // Keyed on cctvInfo, so a new CCTV cancels any lookup still running and starts a fresh one. A
    // missing result and a result with a null url both lead to Error with type NONE.
    LaunchedEffect(cctvInfo) {
        val state = cctvInfo.let {
            val cctvUrl = mapViewModel.getCCTVUrl(it.id)
            val url = cctvUrl?.url

            if (cctvUrl != null && url != null) {
                PoiState.Success(poi = it, url = url, type = cctvUrl.type)
            } else {
                PoiState.Error(poi = it, type = CctvUrlType.NONE)
            }
        }

        // Setting Success here makes the Success branch below compose, and that starts playback.
        bottomSheetState = state
    }

    /**
     * Composition 에서 벗어났을 때
     */
    DisposableEffect(Unit) {
        // Runs once when the screen leaves composition. It drops the state to Empty and takes off
        // every pin this screen added.
        onDispose {
            bottomSheetState = PoiState.Empty
            pinMarkers.forEach { mapViewModel.removePinMarker(it) }
            pinMarkers = emptyList()
        }
    }

    // onSizeChanged reports the column's measured height to the view model each time the layout
    // size changes, so the sheet can size itself to its content.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .fillMaxWidth()
            .wrapContentHeight()
            .onSizeChanged {
                // The measured height arrives in pixels and is converted to dp so it can be
                // compared with screenHeightDp.
                val contentHeight = DeviceUtils.pxToDp(context, it.height).toFloat()
                // Portrait passes the raw height. Landscape caps it at maxBodyHeight; for example,
                // screenHeightDp 400 gives a cap of 316, so content measured at 500 is reported as
                // 316.
                if (isPortrait) {
                    mapBottomSheetViewModel.changeBodyContentHeight(contentHeight)
                } else {
                    val maxContentHeight = minOf(maxBodyHeight.toFloat(), contentHeight) // 바텀 시트의 최대 높이를 넘지 않도록 한다.
                    mapBottomSheetViewModel.changeBodyContentHeight(maxContentHeight)
                }
            }
    ) {
        // Fixed-height black frame that holds the player; later children in this Box are drawn on
        // top of the player.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(CCTV_VIDEO_HEIGHT.dp)
                .background(Color.Black),
            contentAlignment = Alignment.TopCenter
        ) {


            // 비디오 플레이어
            UrlVideoPlayerView(
                modifier = Modifier.fillMaxWidth(),
                stateHolder = playerStateHolder
            )

            // Only Error adds a full-size black Box, which hides whatever the player last showed;
            // other states leave the player visible.
            when (val state = bottomSheetState) {
                is PoiState.Error -> {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color.Black),
                    )
                }

                else -> {
                    // NOOP
                }
            }
        }

        // The title goes here for every state except Success, whose branch draws its own title
        // right after starting playback, so the title always sits directly under the video.
        if (bottomSheetState !is PoiState.Success) {
            CCTVTitleContent(
                name = cctvInfo.name,
                roadName = cctvInfo.roadName,
                cctvType = cctvType
            )
        }

        // Picks the state-specific content. Loading and Empty add nothing beyond the title and
        // footer.
        when (val state = bottomSheetState) {
            is PoiState.Loading -> { /* NOOP */
            }

            is PoiState.Empty -> { /* NOOP */
            }

            is PoiState.Success -> {
                // 상태가 바뀌면 영상을 재생한다
                LaunchedEffect(bottomSheetState) {
                    // The effect is keyed on the state, so each new Success instance plays its URL
                    // again. isStreaming is true only for the STREAM type. On a player error, the
                    // player is released, the state becomes Error, and an exception holding the
                    // URL and the error is recorded with CrashLogger and sent to Sentry as a
                    // WARNING event.
                    playerStateHolder.play(
                        url = state.url,
                        isStreaming = state.type == CctvUrlType.STREAM,
                        onError = { error ->
                            playerStateHolder.release()
                            bottomSheetState = PoiState.Error(poi = state.poi, type = state.type)
                            val exception = Exception("홈_CCTV_로드실패 url = ${state.url}, $error")
                            CrashLogger.recordException(exception)
                            val event = SentryEvent(exception)
                            event.level = SentryLevel.WARNING
                            Sentry.captureEvent(event)
                        }
                    )
                    // 일정 시간이 지나면 재생을 멈춘다
                    delay(timeout)
                    // This point is reached only if the state stays Success for the whole timeout.
                    // If onError switches to Error first, this branch leaves composition and the
                    // effect's coroutine is cancelled before it gets here.
                    playerStateHolder.pause()
                    // Stop keeps the poi and the type, so the badge and the description stay
                    // unchanged while the continue prompt is shown.
                    bottomSheetState = PoiState.Stop(poi = state.poi, type = state.type)
                }

                CCTVTitleContent(
                    name = state.poi.name,
                    roadName = state.poi.roadName,
                    cctvType = state.type
                )
            }

            is PoiState.Stop -> {
                // "Yes" fetches the URL again on the screen's coroutine scope; a new Success
                // recomposes the branch above, which plays the video and restarts the timeout.
                // "No" hides the sheet and calls onDismiss if it was given.
                CCTVStopContent(
                    modifier = Modifier.fillMaxWidth(),
                    onClickYes = {
                        scope.launch {
                            val cctvUrl = mapViewModel.getCCTVUrl(state.poi.id)
                            val url = cctvUrl?.url

                            // The same null rule as the first lookup applies, except that a
                            // failure keeps the stopped state's type instead of NONE.
                            bottomSheetState =
                                if (cctvUrl != null && url != null) {
                                    PoiState.Success(poi = cctvInfo, url = url, type = cctvUrl.type)
                                } else {
                                    PoiState.Error(poi = state.poi, type = state.type)
                                }
                        }
                    },
                    onClickNo = {
                        mapBottomSheetViewModel.hideBottomSheet()
                        onDismiss?.invoke()
                    }
                )
            }

            is PoiState.Error -> {
                // The error overlay's only action closes the sheet, in the same way as "No" on the
                // stop prompt.
                CCTVErrorContent(
                    modifier = Modifier.fillMaxSize(),
                    onClick = {
                        mapBottomSheetViewModel.hideBottomSheet()
                        onDismiss?.invoke()
                    }
                )
            }
        }

        // The provider name is shown in every state, including Loading and Error.
        Text(
            modifier = Modifier.padding(start = 20.dp, top = 12.dp, end = 20.dp),
            text = cctvInfo.providerName,
            style = TypographyKt.caption1Regular
        )
        // Any type other than STREAM, including NONE during loading, shows the recorded-video
        // description.
        Text(
            modifier = Modifier.padding(start = 20.dp, end = 20.dp),
            text = if (cctvType == CctvUrlType.STREAM) {
                stringResource(StringResourceIds.cctv_live_discription)
            } else {
                stringResource(StringResourceIds.cctv_vod_discription)
            },
            color = DesignColorPalette.neutral3,
            style = TypographyKt.caption1Regular
        )
        // Fixed bottom gap, which is included in the height reported through onSizeChanged.
        Spacer(modifier = Modifier.height(20.dp))
    }
}

/**
 * Dimmed overlay with the error title and a single confirm button; the caller decides what onClick
 * does.
 */
@Composable
fun CCTVErrorContent(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    Box(
        modifier = modifier.background(DesignColorPalette.page_dim_bg),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 타이틀
            Text(
                text = stringResource(StringResourceIds.home_marker_bottom_sheet_cctv_alert_error_title),
                color = Color.White,
                style = TypographyKt.body1Regular.updateSizeToDp()
            )

            // Gap between the title and the confirm button.
            Spacer(modifier = Modifier.height(20.dp))

            // 확인 버튼
            Surface(
                onClick = onClick,
                modifier = Modifier.width(80.dp).height(36.dp),
                shape = TDesignShapes.tDesignShape.small,
                color = DesignColorPalette.primary1,
                contentColor = Color.White,
            ) {
                Text(
                    text = stringResource(StringResourceIds.confirm)
                )
            }
        }
    }
}

/**
 * Dimmed overlay asking whether to keep watching. The left button shows the cancel text and calls
 * onClickNo; the right button shows the yes text and calls onClickYes.
 */
@Composable
fun CCTVStopContent(
    modifier: Modifier = Modifier,
    onClickYes: () -> Unit,
    onClickNo: () -> Unit
) {
    Box(
        modifier = modifier.background(DesignColorPalette.page_dim_bg),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 타이틀
            Text(
                text = stringResource(StringResourceIds.home_marker_bottom_sheet_cctv_alert_continue_title),
                color = Color.White,
                style = TypographyKt.body1Regular.updateSizeToDp()
            )

            Spacer(modifier = Modifier.height(20.dp))

            // 예,아니오 버튼
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                Surface(
                    onClick = onClickNo,
                    modifier = Modifier.width(80.dp).height(36.dp),
                    shape = TDesignShapes.tDesignShape.small,
                    color = Color.White,
                    contentColor = DesignColorPalette.neutral1,
                ) {
                    Text(
                        text = stringResource(StringResourceIds.cancel)
                    )
                }

                Spacer(modifier = Modifier.width(8.dp))

                Surface(
                    onClick = onClickYes,
                    modifier = Modifier.width(80.dp).height(36.dp),
                    shape = TDesignShapes.tDesignShape.small,
                    color = DesignColorPalette.primary1,
                    contentColor = Color.White,
                ) {
                    Text(
                        text = stringResource(StringResourceIds.yes)
                    )
                }
            }
        }
    }
}

/**
 * Fixed-height 53 dp title bar. The text column takes all the width left after the badge, and each
 * line is cut to one ellipsized line.
 */
@Composable
fun CCTVTitleContent(
    name: String,
    roadName: String, // 도로명
    cctvType: CctvUrlType,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(53.dp)
            .background(DesignColorPalette.neutral3)
            .padding(start = 12.dp, top = 8.dp, end = 16.dp, bottom = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // 이름
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = name,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                color = DesignColorPalette.primary2,
                style = TypographyKt.body2Bold.updateSizeToDp()
            )
            // When roadName is empty, no second line is added, so the name is shown on its own.
            if (roadName.isNotEmpty()) {
                // 도로 명
                Text(
                    modifier = Modifier.weight(1f),
                    text = roadName,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    color = DesignColorPalette.primary2,
                    style = TypographyKt.caption1Regular.updateSizeToDp()
                )
            }
        }

        // Keeps 8 dp between the text and the badge. The spacer stays even when the badge draws
        // nothing.
        Spacer(modifier = Modifier.width(8.dp))

        CCTVTypeBadge(cctvType)
    }
}

/**
 * Draws the live badge only for STREAM. Every other type composes nothing, so the title row just
 * keeps its spacer.
 */
@Composable
fun CCTVTypeBadge(cctvType: CctvUrlType) {
    if (cctvType == CctvUrlType.STREAM) {
        Card(
            shape = RoundedCornerShape(4.dp),
            backgroundColor = DesignColorPalette.primary5,
            elevation = 0.dp
        ) {
            Text(
                modifier = Modifier.padding(horizontal = 4.dp, vertical = 2.dp),
                text = stringResource(StringResourceIds.go_live),
                color = Color.White,
                style = TypographyKt.caption1Bold
            )
        }
    }
}

/**
 * Builds one selected CCTV layer item for the place, adds it to the map through the view model,
 * and hands a one-element list back to the caller, which keeps it so the pin can be removed later.
 */
private fun addPinMarker(
    mapPlaceInfo: MapPlaceInfo,
    mapViewModel: MapViewModel,
    pinMarkers: (List<SelectablePlace>) -> Unit,
) {
    val pinMarker = MapLayerItem.CctvItem(
        mapPlaceInfo = mapPlaceInfo,
        isSelected = true,
    )
    mapViewModel.addPinMarker(pinMarker)
    pinMarkers.invoke(
        listOf<SelectablePlace>(pinMarker)
    )
}

/**
 * Design previews render the pieces inside the theme with placeholder callbacks and text, and they
 * do not touch any view model.
 */
@Preview
@Composable
private fun PreviewCCTVErrorContent() {
    TDesignThemeProvider.TDesignTheme {
        CCTVErrorContent(onClick = {})
    }
}

@Preview
@Composable
private fun PreviewCCTVStopContent() {
    TDesignThemeProvider.TDesignTheme {
        CCTVStopContent(onClickYes = {}, onClickNo = {})
    }
}

@Preview
@Composable
private fun PreviewCCTVSuccessContent() {
    TDesignThemeProvider.TDesignTheme {
        CCTVTitleContent(
            name = "CCTV",
            roadName = "도로명",
            cctvType = CctvUrlType.STREAM
        )
    }
}

/**
 * Mirrors the Success layout, with a plain black box where the video player would be.
 */
@Preview
@Composable
private fun PreviewCCTVSuccessScreen() {
    TDesignThemeProvider.TDesignTheme {
        Column(modifier = Modifier.fillMaxWidth()) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(CCTV_VIDEO_HEIGHT.dp)
                    .background(Color.Black)
            )
            CCTVTitleContent(
                name = "CCTV",
                roadName = "도로명",
                cctvType = CctvUrlType.STREAM
            )
            Spacer(modifier = Modifier.height(20.dp))
        }
    }
}
