package ui.snapper

import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.rememberSplineBasedDecay
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.animation.core.AnimationSpec

/**
 * Remember the [SnapperLayoutInfo] for the given [lazyListState].
 *
 * @param snapOffsetForItem Calculates the offest that an item should be snapped to.
 * @param endContentPadding the end content padding of the list, which is passed on to the
 * layout info in pixels.
 */
@Composable
fun rememberLazyListSnapperLayoutInfo(
    lazyListState: LazyListState,
    snapOffsetForItem: SnapOffsetForItem? = AroundInfo.center,
    endContentPadding: Dp = 0.dp,
): SnapperLayoutInfo = remember(lazyListState, snapOffsetForItem) {
    // Keyed on lazyListState and snapOffsetForItem only. Changing either builds a new
    // SnapperLayoutInfo, while a change in endContentPadding keeps the same instance. A null
    // snapOffsetForItem is passed through unchanged.
    SnapperLayoutInfo(lazyListState, snapOffsetForItem)
}.apply {
    // Set after remember on every composition, so padding and density updates still reach the kept
    // instance. roundToPx gives whole pixels: 8.dp at density 2.5 gives 20, and 0.dp gives 0.
    this.endContentPadding = LocalDensity.current.roundToPx(endContentPadding)
}

/**
 * Remember a snapper fling behavior for a lazy list.
 *
 * @param snapOffsetForItem Calculates the offest that an item should be snapped to.
 * @param endContentPadding the end content padding of the list, which is passed on to the
 * layout info in pixels.
 * @param decayAnimationSpec The [DecayAnimationSpec] passed on to the fling behavior.
 * @param springAnimationSpec The spring animation spec passed on to the fling behavior.
 */
@Composable
fun rememberSnapperFlingBehavior(
    lazyListState: LazyListState,
    snapOffsetForItem: SnapOffsetForItem? = AroundInfo.center,
    endContentPadding: Dp = 0.dp,
    decayAnimationSpec: DecayAnimationSpec<Float> = rememberSplineBasedDecay(),
    springAnimationSpec: AnimationSpec<Float> = BottomSheetState.springAnimationSpec,
) = rememberSnapperFlingBehavior(
    lazyListState = lazyListState,
    snapOffsetForItem = snapOffsetForItem,
    endContentPadding = endContentPadding,
    decayAnimationSpec = decayAnimationSpec,
    springAnimationSpec = springAnimationSpec,
    snapIndex = BottomSheetState.snapIndex
)

/**
 * Remember a snapper fling behavior for a lazy list.
 *
 * @param snapOffsetForItem Calculates the offest that an item should be snapped to.
 * @param endContentPadding the end content padding of the list, which is passed on to the
 * layout info in pixels.
 * @param decayAnimationSpec The [DecayAnimationSpec] passed on to the fling behavior.
 * @param springAnimationSpec The spring animation spec passed on to the fling behavior.
 */
@Composable
fun rememberSnapperFlingBehavior(
    lazyListState: LazyListState,
    snapOffsetForItem: SnapOffsetForItem? = AroundInfo.center,
    endContentPadding: Dp = 0.dp,
    decayAnimationSpec: DecayAnimationSpec<Float> = rememberSplineBasedDecay(),
    springAnimationSpec: AnimationSpec<Float> = BottomSheetState.springAnimationSpec,
    snapIndex: SnapIndex,
) = rememberSnapperFlingBehavior(
    snapperLayoutInfo = rememberLazyListSnapperLayoutInfo(
        lazyListState = lazyListState,
        snapOffsetForItem = snapOffsetForItem,
        endContentPadding = endContentPadding,
    ),
    decayAnimationSpec = decayAnimationSpec,
    springAnimationSpec = springAnimationSpec,
    snapIndex = snapIndex,
)

/**
 * Remember a snapper fling behavior for a lazy list.
 *
 * @param snapOffsetForItem Calculates the offest that an item should be snapped to.
 * @param endContentPadding the end content padding of the list, which is passed on to the
 * layout info in pixels.
 * @param decayAnimationSpec The [DecayAnimationSpec] passed on to the fling behavior.
 * @param springAnimationSpec The spring animation spec passed on to the fling behavior.
 * @param maximumFlingDistance Calculates the maximum fling distance.
 */
@Deprecated(message = "The maximumFlingDistance parameter has been replaced with snapIndex")
@Composable
fun rememberSnapperFlingBehavior(
    lazyListState: LazyListState,
    snapOffsetForItem: SnapOffsetForItem? = AroundInfo.center,
    endContentPadding: Dp = 0.dp,
    decayAnimationSpec: DecayAnimationSpec<Float> = rememberSplineBasedDecay(),
    springAnimationSpec: AnimationSpec<Float> = BottomSheetState.springAnimationSpec,
    maximumFlingDistance: MaximumFlingDistance? = BottomSheetState.maximumFlingDistance,
) = rememberSnapperFlingBehavior(
    snapperLayoutInfo = rememberLazyListSnapperLayoutInfo(
        lazyListState = lazyListState,
        snapOffsetForItem = snapOffsetForItem,
        endContentPadding = endContentPadding,
    ),
    decayAnimationSpec = decayAnimationSpec,
    springAnimationSpec = springAnimationSpec,
    maximumFlingDistance = maximumFlingDistance,
)
