/*
 * Builds snapping fling behaviours for a pager with Snapper, each using SnapOffsets.Start on the
 * pager's lazyListState. The default entry point forwards to the snapIndex overload with
 * singlePageSnapIndex, so a fling moves at most one page. The deprecated overload caps travel with
 * a distance lambda instead; its default, singlePageFlingDistance, returns endScrollOffset minus
 * startScrollOffset, which is one viewport span.
 */
package carowner.ui

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.rememberSplineBasedDecay
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import dev.chrisbanes.snapper.ExperimentalSnapperApi
import dev.chrisbanes.snapper.SnapOffsets
import dev.chrisbanes.snapper.SnapperFlingBehaviorDefaults
import dev.chrisbanes.snapper.SnapperLayoutInfo
import dev.chrisbanes.snapper.rememberSnapperFlingBehavior

/**
 * singlePageSnapIndex first clamps the target to one page either side, then to the valid index
 * range. With 5 items, current 4 and target 6, the first clamp gives 5 and the second gives 4.
 * With current 3 and target 7, the result is 4.
 */
@OptIn(ExperimentalSnapperApi::class)
object PagerDefaults {


    /**
     * Default [singlePageSnapIndex], which will snap to the nearest item allowed to be swiped to.
     */
    val singlePageSnapIndex: (SnapperLayoutInfo, Int, Int) -> Int =
        { layoutInfo: SnapperLayoutInfo, currentIndex: Int, targetIndex: Int ->
            // only allow the pager move one index
            targetIndex.coerceIn(currentIndex - 1, currentIndex + 1)
                .coerceIn(0, layoutInfo.totalItemsCount - 1)
        }


    /**
     * The named snapIndex argument selects the last overload. The Dp cap defaults to 0.dp.
     */
    @Composable
    fun flingBehavior(
        state: PagerState,
        decayAnimationSpec: DecayAnimationSpec<Float> = rememberSplineBasedDecay(),
        springAnimationSpec: AnimationSpec<Float> = SnapperFlingBehaviorDefaults.SpringAnimationSpec,
        maximumFlingDistance: Dp = 0.dp
    ): FlingBehavior =
        flingBehavior(
            state,
            decayAnimationSpec,
            springAnimationSpec,
            maximumFlingDistance = maximumFlingDistance,
            snapIndex = singlePageSnapIndex
        )


    /**
     * [maximumFlingDistance] has been deprecated in Snapper
     */
    @Deprecated("MaximumFlingDistance has been deprecated in Snapper, replaced with snapIndex")
    @Composable
    fun flingBehavior(
        state: PagerState,
        decayAnimationSpec: DecayAnimationSpec<Float> = rememberSplineBasedDecay(),
        springAnimationSpec: AnimationSpec<Float> = SnapperFlingBehaviorDefaults.SpringAnimationSpec,
        maximumFlingDistance: (SnapperLayoutInfo) -> Float = singlePageFlingDistance,
        maximumFlingDistanceDp: Dp = 0.dp
    ): FlingBehavior = rememberSnapperFlingBehavior(
        state.lazyListState,
        SnapOffsets.Start,
        maximumFlingDistanceDp,
        decayAnimationSpec,
        springAnimationSpec,
        maximumFlingDistance
    )


    /**
     * Use [singlePageSnapIndex] instead.
     * Deprecated in Snapper, replaced with [singlePageSnapIndex]
     */
    @Deprecated("MaximumFlingDistance has been deprecated in Snapper")
    val singlePageFlingDistance: (SnapperLayoutInfo) -> Float =
        { layoutInfo: SnapperLayoutInfo ->
            // scroll only one index
            layoutInfo.endScrollOffset.toFloat() - layoutInfo.startScrollOffset
        }

    /**
     * snapIndex picks the page to settle on. maximumFlingDistance is passed to
     * rememberSnapperFlingBehavior unchanged, as a Dp.
     */
    @Composable
    fun flingBehavior(
        state: PagerState,
        decayAnimationSpec: DecayAnimationSpec<Float> = rememberSplineBasedDecay(),
        springAnimationSpec: AnimationSpec<Float> = SnapperFlingBehaviorDefaults.SpringAnimationSpec,
        maximumFlingDistance: Dp = 0.dp,
        snapIndex: (SnapperLayoutInfo, currentIndex: Int, targetIndex: Int) -> Int
    ): FlingBehavior = rememberSnapperFlingBehavior(
        state.lazyListState,
        SnapOffsets.Start,
        maximumFlingDistance,
        decayAnimationSpec,
        springAnimationSpec,
        snapIndex
    )
}
