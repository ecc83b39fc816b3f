/*
 * Forwards every frame of an expand ValueAnimator to the owning BaseTalkAdView. Each call passes
 * the owner the start and end geometry, alpha and scale fixed at construction, along with the
 * animator itself. The listener keeps no state of its own. expandedFlag is a mutable
 * Ref.BooleanRef, and the same instance goes to the owner on every frame, so a change made during
 * one frame is seen in later frames.
 */
package com.kakao.adfit.ads.talk

import android.animation.ValueAnimator
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout
import kotlin.jvm.internal.Ref

class ExpandAnimatorUpdateListener(
    val owner: BaseTalkAdView<*>,
    val startHeight: Int,
    val expandedFlag: Ref.BooleanRef,
    val startRect: Rect,
    val startWidth: Int,
    val targetView: View,
    val startAlpha: Float,
    val endHeight: Int,
    val endWidth: Int,
    val startParams: FrameLayout.LayoutParams,
    val endTop: Int,
    val endParams: FrameLayout.LayoutParams,
    val startScale: Float,
    val endScale: Float
) : ValueAnimator.AnimatorUpdateListener {
    /**
     * The animator goes to the owner as well, because it carries the current frame's fraction and
     * value.
     */
    override fun onAnimationUpdate(it: ValueAnimator) {
        owner.onExpandFrame(
            startHeight = startHeight,
            expandedFlag = expandedFlag,
            startRect = startRect,
            startWidth = startWidth,
            targetView = targetView,
            startAlpha = startAlpha,
            endHeight = endHeight,
            endWidth = endWidth,
            startParams = startParams,
            endTop = endTop,
            endParams = endParams,
            startScale = startScale,
            endScale = endScale,
            animator = it
        )
    }
}
