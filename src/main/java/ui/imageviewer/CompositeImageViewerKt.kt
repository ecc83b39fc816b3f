/*
 * Shows a full-screen, swipeable black gallery in which each image can be pinched, dragged,
 * double-tapped and flung. The route takes state and callbacks from a view model and hands them to
 * the screen, which drives a horizontal pager and reports each new current page through
 * setCurrentIndex. Each page's zoomable image keeps its own scale and translation, resets them
 * whenever its settled status changes, and applies them through a graphics layer. Translation is
 * always clamped to the symmetric range from computeCenterOffset and its negation, and the release
 * fling is clamped the same way.
 */
package ui.imageviewer

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.changedToUpIgnoreConsumed
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import app.design.typography.TDesignTheme
import app.design.typography.headlineRegular
import app.design.typography.primary2
import app.design.DrawableResources
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.toast.roundRippleClickable
import app.navigation2.NaviVerticalStringIds
import app.tracking.screen.AnalyticsTracker
import ui.imageviewer.model.ImageViewerUiState

/**
 * Connects the view model to the stateless screen, passing its uiState and method references for
 * page changes and closing.
 */
@Composable
internal fun CompositeImageViewerRoute(
    imageViewerViewModel: CompositeImageViewerViewModel,
    tracker: AnalyticsTracker,
) {
    val uiState = imageViewerViewModel.uiState

    CompositeImageViewerScreen(
        uiState = uiState,
        setCurrentIndex = imageViewerViewModel::setCurrentIndex,
        finish = imageViewerViewModel::finish
    )
}

/**
 * Lays out the pager with a top bar on top of it, holding an index counter and a close icon.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
public fun CompositeImageViewerScreen(
    uiState: ImageViewerUiState,
    setCurrentIndex: (index: Int) -> Unit,
    finish: () -> Unit
) {
    Box(modifier = Modifier.fillMaxSize()) {
        // initialPage is used only when the pager state is first created, while pageCount is a
        // lambda so the pager re-reads uiState.length if it changes.
        val pagerState =
            rememberPagerState(
                initialPage = uiState.index,
                pageCount = { uiState.length }
            )

        // Keyed on pagerState, so one collector runs for the pager's lifetime; snapshotFlow emits
        // the current page at once and again on each change, so the view model hears about every
        // swipe.
        LaunchedEffect(pagerState) {
            snapshotFlow { pagerState.currentPage }
                .collect { setCurrentIndex(it) }
        }

        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize().background(Color.Black),
            contentPadding = PaddingValues(horizontal = 0.dp, vertical = 0.dp),
            pageSpacing = 20.dp,
        ) { page ->
            Row(
                modifier = Modifier.fillMaxSize(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // isCurrent follows settledPage, so it changes only once a swipe comes to rest;
                // isScrolling is a lambda so the gesture loop reads the live value on every event.
                ZoomablePagerImage(
                    modifier = Modifier.fillMaxSize(),
                    url = uiState.images[page].url,
                    isCurrent = pagerState.settledPage == page,
                    isScrolling = { pagerState.isScrollInProgress }
                )
            }
        }

        Row(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .fillMaxWidth()
                .height(56.dp)
                .padding(horizontal = 20.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The counter is built from uiState.index, not from the pager, and is shown one-based:
            // index 0 of 5 images displays "1/5".
            Text(
                text = "${uiState.index + 1}/${uiState.length}",
                modifier = Modifier.weight(1f),
                color = primary2,
                style = headlineRegular
            )
            Image(
                painter = painterResource(DrawableResources.navi_ic_16_close_white),
                contentDescription = stringResource(NaviVerticalStringIds.navi_vertical_close),
                modifier =
                    Modifier
                        .size(16.dp)
                        .roundRippleClickable(onClick = { finish() })
            )
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ZoomablePagerImage(
    modifier: Modifier = Modifier,
    url: String,
    // 현재 페이지 여부
    isCurrent: Boolean,
    // 스크롤 중 여부
    isScrolling: () -> Boolean,
    minScale: Float = 1f,   // 최소 배율
    maxScale: Float = 5f,   // 최대 배율
    contentScale: ContentScale = ContentScale.Fit
) {
    // Scale and translations are per-page state that the graphics layer reads at draw time.
    var scale by remember { mutableFloatStateOf(1f) }
    var translationX by remember { mutableFloatStateOf(0f) }
    var translationY by remember { mutableFloatStateOf(0f) }
    // Holds the measured size of the image; it stays 0 until the first layout, so the pan bounds
    // are 0 and no dragging is possible before then.
    var containerWidth by remember { mutableFloatStateOf(0f) }
    var containerHeight by remember { mutableFloatStateOf(0f) }
    val scope = rememberCoroutineScope()
    // Holds the running fling animation so that a new touch or leaving composition can cancel it.
    val zoomJob = remember { mutableStateOf<Job?>(null) }

    // The screen width and height in pixels act as fling thresholds: a release must cover one
    // screen size per second to fling.
    val maxWidthPx by rememberUpdatedState(
        with(LocalDensity.current) { LocalConfiguration.current.screenWidthDp.dp.toPx() }
    )
    val maxHeightPx by rememberUpdatedState(
        with(LocalDensity.current) { LocalConfiguration.current.screenHeightDp.dp.toPx() }
    )
    val interactionSource = remember { MutableInteractionSource() }

    // 페이지 전환 시 변환값 초기화
    LaunchedEffect(isCurrent) {
        // Runs on first composition and again whenever isCurrent flips, so a page you swipe away
        // from or back to starts at scale 1 and centred.
        scale = 1f
        translationX = 0f
        translationY = 0f
    }

    // 컴포지션 제거 시 작업 취소
    DisposableEffect(Unit) {
        onDispose {
            zoomJob.value?.cancel()
            zoomJob.value = null
        }
    }

    Box(
        modifier = modifier
            .clip(RectangleShape)
            .background(Color.Transparent)

            // 터치 이벤트 처리
            .combinedClickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = {},
                onDoubleClick = {
                    // 추가 실행으로 원래 크기로 돌아갑니다.
                    // 두 번 탭하여 이미지 확대/축소
                    if (scale >= 2f) {
                        // Toggles the zoom: at scale 2 or more (say 2.5 after a pinch) it resets
                        // fully, and below that it jumps to 3 and keeps the translation. A larger
                        // scale only widens the allowed range, so the kept translation stays in
                        // bounds.
                        scale = 1f
                        translationX = 0f
                        translationY = 0f
                    } else {
                        scale = 3f
                    }
                }
            )

            // 멀티 터치 제스처로 확대/축소 및 이동
            .pointerInput(isCurrent) {
                // Keyed on isCurrent, so the gesture coroutine restarts when the page settles and
                // reads fresh state.
                awaitEachGesture {
                    // The down event's time and position are the start point for the fling speed
                    // measured after release.
                    val down = awaitFirstDown()    // 처음으로 누르기
                    zoomJob.value?.cancel() // 이전 플링 애니메이션 취소
                    zoomJob.value = null

                    var usedMultiTouch = false

                    var event: PointerEvent
                    // Loops until no pointer is pressed, leaving event holding the last event
                    // seen, which the fling check below reads.
                    do {
                        event = awaitPointerEvent() // 포인터 이벤트 대기
                        // Once the pager is scrolling, the image stops handling the gesture so the
                        // swipe belongs to the pager.
                        if (isScrolling()) break

                        // 손가락 2개 이상 누른 경우
                        val isMultiTouch = event.changes.size >= 2
                        if (isMultiTouch) {
                            usedMultiTouch = true
                        }

                        // 스케일(확대)
                        scale = min(max(event.calculateZoom() /* 확대/축소 비율 */ * scale, minScale), maxScale)

                        // 이동 중심 (화면 중심 기준)
                        val centerOffset = computeCenterOffset(containerWidth, containerHeight, scale)
                        // For a width of 1000 at scale 3 the overflow gives (3000 - 1000) / 2 =
                        // 1000, so translationX may range from -1000 to 1000. At scale 1 both
                        // bounds are 0.
                        val negCenter = computeNegativeCenterOffset(containerWidth, containerHeight, scale)

                        // 드래그 이동
                        var offset = event.calculatePan()   // 이동 거리
                        // The pan is added to the current translation and then clamped between the
                        // negative and positive bounds.
                        translationX = max(negCenter.x, min(centerOffset.x, translationX + offset.x))
                        translationY = max(negCenter.y, min(centerOffset.y, translationY + offset.y))

                        // When the image is pinned at a horizontal edge, or at scale 1 where the
                        // range is [0, 0], single-finger moves are not treated as dragging, so the
                        // pager can take the swipe.
                        val isImageDragging =
                            isMultiTouch /* 2손가락 이상 누른 경우 */ ||
                                    (translationX > negCenter.x && translationX < centerOffset.x)
                        // 자식 터치 이벤트 가로채기
                        if (isImageDragging) {
                            // Consuming the changes stops the pager and sibling composables from
                            // also acting on this drag.
                            event.changes.forEach {
                                // 현재 이벤트 소비
                                // : 상위 또는 형제 컴포저블로 이벤트 전파 방지
                                it.consume()
                            }
                        }
                    } while (event.changes.any { it.pressed })   // 모든 손가락이 떼어졌는지 확인


                    // 회전 중에는 감속하면 안됩니다
                    if (!usedMultiTouch && event.changes.isNotEmpty()) {
                        // Only single-finger gestures fling, and the first change is taken as the
                        // release point.
                        val up = event.changes.first()   // 현재 손가락 업이 발생한 지점
                        // Exits without a fling if the loop ended by the isScrolling break, or if
                        // the first change is not a fresh up.
                        if (!up.changedToUpIgnoreConsumed()) return@awaitEachGesture

                        // ACTION_UP 이벤트에 의해 종료됨
                        // 손가락을 떼었을 때 속도 계산
                        val duration = (up.uptimeMillis - down.uptimeMillis).toFloat()
                        // The speed is averaged over the whole gesture, from down to up: moving
                        // 600 px in 200 ms gives 600 * 1000 / 200 = 3000 px/s.
                        var speedX = abs(up.position.x - down.position.x) * 1000f / duration
                        var speedY = abs(up.position.y - down.position.y) * 1000f / duration

                        // On a screen 1080 px wide, 3000 px/s horizontally clears the threshold
                        // and starts a fling.
                        if (speedX >= maxWidthPx || speedY >= maxHeightPx) {

                            // The bounds are recomputed with the scale at release, because a pinch
                            // may have changed it since the last event.
                            val centerOffset = computeCenterOffset(containerWidth, containerHeight, scale)
                            val negCenter = computeNegativeCenterOffset(containerWidth, containerHeight, scale)

                            val startX = translationX
                            val startY = translationY

                            // 손가락을 스와이프한 방향을 힌트로 사용하여 도달할 수 있는 최대값을 결정하십시오.
                            val targetX = startX + (up.position.x - down.position.x) * 2
                            // The target overshoots by twice the finger's displacement: a drag of
                            // +300 px from start 100 aims at 700 before clamping.
                            val targetY = startY + (up.position.y - down.position.y) * 2

                            // 부드럽게 보간하면서 감속(플링)하는 애니메이션 실행
                            zoomJob.value = scope.launch {
                                // The launch is stored in zoomJob so the next touch-down or
                                // disposal can cancel it.
                                animate(
                                    typeConverter = Offset.VectorConverter,
                                    initialValue = Offset(startX, startY),  // 애니메이션 시작 위치
                                    targetValue = Offset(targetX, targetY),
                                    initialVelocity = Offset(speedX, speedY),
                                    animationSpec = zoomAnimationSpec
                                ) { value, _ ->
                                    translationX = max(negCenter.x, min(centerOffset.x, value.x))
                                    // Each frame is clamped, so the image can stop at an edge
                                    // before the 500 ms animation ends.
                                    translationY = max(negCenter.y, min(centerOffset.y, value.y))
                                }
                            }
                        }
                    }
                }

            }
    ) {
        // The image is loaded from url with Coil, and its laid-out size is what bounds the
        // panning.
        AsyncImage(
            model = url,
            contentDescription = "상세 이미지",
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.Center)
                .onSizeChanged { size ->
                    containerWidth = size.width.toFloat()
                    // These sizes feed computeCenterOffset on the next event, so a layout change
                    // updates the pan limits.
                    containerHeight = size.height.toFloat()
                }
                .graphicsLayer {
                    // The layer scales about its default centre origin, so the content overflows
                    // each side by (scale - 1) * size / 2, which is exactly the range that
                    // computeCenterOffset allows.
                    scaleX = scale
                    scaleY = scale
                    this.translationX = translationX
                    this.translationY = translationY
                },
            // 컨테이너에 맞추고 비율 유지
            contentScale = contentScale,
        )
    }
}

@Preview
@Composable
private fun PreviewCompositeImageViewerScreen() {
    // Renders the screen at index 0 with an empty image list and no-op callbacks inside the design
    // theme.
    TDesignTheme {
        CompositeImageViewerScreen(
            uiState = ImageViewerUiState(0, emptyList()),
            setCurrentIndex = {},
            finish = {},
        )
    }
}

/**
 * A 500 ms tween whose bezier easing starts fast and settles slowly, giving the fling a
 * decelerating feel.
 */
private val zoomAnimationSpec = tween<Offset>(500, easing = CubicBezierEasing(0.22f, 1f, 0.36f, 1f))

// 헬퍼 함수: 스케일 기반 중심 오프셋 계산
// (이미지 크기: width x height, scale 적용 시)
private fun computeCenterOffset(imageWidth: Float, imageHeight: Float, scale: Float): Offset {
    // For a 1000 x 800 image at scale 2 this returns (500, 400), half of the overflow on each
    // axis; at scale 1 it returns (0, 0).
    val scaledWidth = imageWidth * scale
    val scaledHeight = scale * imageHeight
    return Offset(
        (scaledWidth - imageWidth) / 2f,
        (scaledHeight - imageHeight) / 2f
    )
}

// 중심 오프셋의 반대 방향 (이동 가능한 최소값)
private fun computeNegativeCenterOffset(imageWidth: Float, imageHeight: Float, scale: Float): Offset {
    // The negated offset is the lower clamp bound, which keeps the allowed range centred on zero.
    return -computeCenterOffset(imageWidth, imageHeight, scale)
}
