package imagepager

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage
import zoom.ZoomGestureOption

/**
 * Pages through the images sideways; each page can be pinched within [zoomGestureOption]'s range
 * and panned while zoomed, and a double tap returns it to fit-center. [onPageSelected] gets the
 * settled page and whether that page is at fit-center; [onTap] gets single taps.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ImagePager(
    imagePagerItems: List<ImagePagerItem>,
    imagePagerOption: ImagePagerOption = ImagePagerOption(),
    zoomGestureOption: ZoomGestureOption = ZoomGestureOption(),
    onPageSelected: (index: Int, isFitCenter: Boolean) -> Unit = { _, _ -> },
    onTap: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    val pagerState = rememberPagerState(
        initialPage = imagePagerOption.initialIndex.coerceIn(0, (imagePagerItems.size - 1).coerceAtLeast(0)),
        pageCount = { imagePagerItems.size }
    )
    val scales = remember { mutableStateMapOf<Int, Float>() }
    val currentOnPageSelected by rememberUpdatedState(onPageSelected)

    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.settledPage }
            .collect { page -> currentOnPageSelected(page, (scales[page] ?: 1f) == 1f) }
    }

    HorizontalPager(
        state = pagerState,
        modifier = modifier.fillMaxSize(),
    ) { page ->
        ZoomableImage(
            item = imagePagerItems[page],
            zoomGestureOption = zoomGestureOption,
            onScaleChanged = { scales[page] = it },
            onTap = onTap,
        )
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun ZoomableImage(
    item: ImagePagerItem,
    zoomGestureOption: ZoomGestureOption,
    onScaleChanged: (Float) -> Unit,
    onTap: () -> Unit,
) {
    var scale by remember { mutableFloatStateOf(1f) }
    var offset by remember { mutableStateOf(Offset.Zero) }
    val transformableState = rememberTransformableState { zoomChange, panChange, _ ->
        scale = (scale * zoomChange).coerceIn(zoomGestureOption.minScale, zoomGestureOption.maxScale)
        // At fit-center the image does not move, so a one-finger drag pages instead.
        offset = if (scale == 1f) Offset.Zero else offset + panChange
        onScaleChanged(scale)
    }

    AsyncImage(
        model = item.imageUrl,
        contentDescription = item.title,
        contentScale = ContentScale.Fit,
        modifier = Modifier
            .fillMaxSize()
            .pointerInput(Unit) {
                detectTapGestures(
                    onTap = { onTap() },
                    onDoubleTap = {
                        scale = 1f
                        offset = Offset.Zero
                        onScaleChanged(1f)
                    }
                )
            }
            .transformable(state = transformableState, canPan = { scale != 1f })
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
                translationX = offset.x
                translationY = offset.y
            }
    )
}
