/*
 * Animates an ad view between a small form that matches an anchor's background ancestor and a
 * large form filling its parent's inner width. hide() grows the wrapper out of that target while
 * clipping the target away, then fades the panel in. show() shrinks it back to the target and
 * fades the panels out. Both share shown, stopped, finished, runningAnimation and cornerRadius,
 * which the outline provider reads. bindAnchor() must run first, and the view must sit in a
 * ViewGroup parent, be attached and be measured, or both methods return without animating.
 */
package com.kakao.adfit.ads.talk

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.kakao.adfit.c.TalkAdWrapperLayout
import com.kakao.adfit.nativead.AnimatableAdView
import com.kakao.adfit.nativead.MultiAdLifecycle
import com.kakao.adfit.e.BackgroundImageView
import com.kakao.adfit.core.DimensionUtil
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref

internal abstract class BaseTalkAdView<VM : MultiAdLifecycle> @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), AnimatableAdView {

    /**
     * Both animations overwrite these layout params frame by frame and restore MATCH_PARENT width
     * and WRAP_CONTENT height when they end normally.
     */
    protected val wrapperLayout = TalkAdWrapperLayout(context, attrs, defStyle).apply {
        setBackgroundColor(Color.BLACK)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)
    }
    /**
     * Added as a child only by hide(), after the wrapper, so it draws above it; the ends of both
     * animations take it out of its parent again.
     */
    private val fakeBackgroundView: BackgroundImageView =
        BackgroundImageView(context, attrs, defStyle).apply {
            //배경과 동일한 이미지가 들어갈 뷰
            scaleType = ImageView.ScaleType.CENTER_CROP
            // Same gray that bindAnchor() falls back to when it gets no drawable and a transparent
            // color.
            setBackgroundColor(Color.rgb(243, 243, 243))
        }
    /**
     * Put into the image view when it has no drawable, so the matrix math in show() and hide()
     * always has a drawable to read sizes from.
     */
    protected val defaultImageDrawable: Drawable = ColorDrawable(Color.BLACK)
    /**
     * Read by roundOutlineProvider each time an outline is asked for; the animations change it to
     * round or square the corners.
     */
    private var cornerRadius = 0.0f
    private val roundOutlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, cornerRadius)
        }
    }

    init {
        // The wrapper is the first child, so anything added later draws over it.
        addView(wrapperLayout)
    }

    /**
     * The AnimatorSet from the latest show() or hide(); cleared in its end listener and cancelled
     * from inside hide()'s listeners to stop it early.
     */
    protected var runningAnimation: Animator? = null

    protected abstract fun getAspectRatio(): Float
    protected abstract fun setAspectRatio(ratio: Float)

    protected abstract fun getPanelLayout(): View
    protected abstract fun getBottomPanelLayout(): View
    protected abstract fun getImageView(): ImageView

    protected var stopped: Boolean = false
        private set
    protected var shown: Boolean = false
        private set
    private var finished: Boolean = false
    protected var viewModel: VM? = null

    protected open fun onShowStarted() {

    }

    protected open fun onShown() {

    }

    protected open fun onHideStarted() {

    }

    /**
     * shown may be set by a show() call made while hide() was running; that call returned early,
     * so it is replayed here. runningAnimation is already null by now, so isAnimating() does not
     * block it.
     */
    protected open fun onHidden() {
        if (shown) {
            show()
        }
    }

    /**
     * True while an animation is set and either has not started yet or is still running, so show()
     * and hide() refuse to overlap.
     */
    override fun isAnimating(): Boolean {
        val animator = runningAnimation
        return animator != null && (!animator.isStarted or animator.isRunning)
    }

    /**
     * Held weakly, so once the anchor is collected or cleared, show() and hide() return early.
     */
    private var anchorView: WeakReference<View>? = null
    open fun clearAnchor() {
        anchorView = null
    }

    /**
     * Picks what the copied background shows. A TalkMediaAdView anchor whose copied background has
     * a drawable lends that drawable on a transparent backing. Otherwise a non-transparent
     * backgroundColor is used, and failing both the default gray.
     */
    open fun bindAnchor(anchor: View, backgroundColor: Int) {
        anchorView = WeakReference(anchor)
        val mediaView = anchor as? TalkMediaAdView<*>
        val anchorDrawable = mediaView?.fakeBackgroundView?.drawable

        if (anchorDrawable != null) {
            fakeBackgroundView.setImageDrawable(anchorDrawable)
            fakeBackgroundView.setBackgroundColor(Color.TRANSPARENT)
        } else if (backgroundColor != Color.TRANSPARENT) {
            fakeBackgroundView.setImageDrawable(null)
            fakeBackgroundView.setBackgroundColor(backgroundColor)
        } else {
            //디폴트 컬러가 들어감
            fakeBackgroundView.setImageDrawable(null)
            fakeBackgroundView.setBackgroundColor(Color.rgb(243, 243, 243))
        }
    }

    open fun show() {
        // Set before the early returns, so a request made during a hide is remembered and replayed
        // from onHidden().
        shown = true

        // finished is set only at the end of a completed show animation and never reset, so show()
        // animates at most once per instance.
        if (finished || isAnimating()) {
            return
        }

        val bizBoardAdView = parent as? ViewGroup ?: return
        val parentView = anchorView?.get() ?: return

        // The view whose bounds the ad shrinks into; see findBackgroundAncestor.
        val targetView = findBackgroundAncestor(bizBoardAdView, parentView)

        if (!bizBoardAdView.isAttachedToWindow || !targetView.isAttachedToWindow) {
            // bizBoardAdView 또는 targetView 가 Detach 된 상태
            return
        }

        val layoutPreviewWidth = wrapperLayout.measuredWidth // 펼쳐진 상태의 뷰 크기
        val layoutPreviewHeight = wrapperLayout.measuredHeight // 펼쳐진 상태의 뷰 크기
        var layoutViewWidth = layoutPreviewWidth
        var layoutViewHeight = layoutPreviewHeight

        // After a stopped hide, the wrapper's measured size is mid-animation, so the start
        // geometry is rebuilt from the parent's inner width and the aspect ratio. Example: width
        // 1080 with padding 20 and 20 gives 1040; ratio 2.0 gives height 520.
        if (stopped) {
            val animationWidth = bizBoardAdView.width - bizBoardAdView.paddingLeft - bizBoardAdView.paddingRight
            val animationAspectRatio = getAspectRatio()
            layoutViewWidth = animationWidth
            layoutViewHeight = (animationWidth / animationAspectRatio).toInt()
        }

        //타겟의 크기
        val targetViewWidth = targetView.measuredWidth
        val targetViewHeight = targetView.measuredHeight

        // Any zero or negative size, such as before the first layout pass, leaves the view
        // unchanged.
        if ((layoutPreviewWidth <= 0) or (layoutPreviewHeight <= 0) or (layoutViewWidth <= 0) or
            (layoutViewHeight <= 0) or (targetViewWidth <= 0) or (targetViewHeight <= 0)) {
            //뷰의 크기가 정상적이지 않음
            return
        }

        // How much the width must shrink, e.g. 1040 wide shrinking to a 600 target gives 440.
        val previewWidthOffsetForClip = layoutPreviewWidth - targetViewWidth
        val imageView = getImageView()
        val drawable = imageView.drawable ?: defaultImageDrawable.also { imageView.setImageDrawable(it) }

        //adwrapper를 펼쳐 질 때 layoutPreviewMatrix 를 구함.
        val layoutPreviewImageWidth = drawable.intrinsicWidth.toFloat()
        val layoutPreviewImageHeight = drawable.intrinsicHeight.toFloat()
        // Fits the whole drawable inside the start size using the smaller of the two axis scales.
        val layoutPreviewScaleFactor = minOf(layoutViewWidth/ layoutPreviewImageWidth, layoutViewHeight / layoutPreviewImageHeight)

        val wrapperLayoutParams = wrapperLayout.layoutParams!!
        val fakeBackgroundViewLayoutParams = fakeBackgroundView.layoutParams

        // Height runs from the wrapper's measured height down to the target's height.
        val layoutHeightAnimator = ValueAnimator.ofInt(layoutPreviewHeight, targetViewHeight)
        layoutHeightAnimator.addUpdateListener {
            wrapperLayoutParams.height = it.animatedValue as Int
            wrapperLayout.layoutParams = wrapperLayoutParams
        }
        //펼쳐지는 애니메이션 라운딩이 없다가 생기는 애니메이션
        val previousRadius = cornerRadius
        val endRadius = DimensionUtil.dpToPx(context, END_CORNER_RADIUS_DP)
        val targetViewClipBounds = targetView.clipBounds
        // A target with no clip bounds counts as fully visible, so clipWidth is zero and the clip
        // branch below is skipped.
        val endClipRight = targetViewClipBounds?.right ?: targetViewWidth
        val clipWidth = targetViewWidth - endClipRight //가려지는 부분의 폭

        val animator = ValueAnimator.ofFloat(0.0f, 1.0f)
        animator.addUpdateListener { animation ->
            val animatedValue = animation.animatedValue as Float
            // The shrink is floored to an even pixel count so the centered wrapper loses the same
            // amount on each side. Example: offset 440 at 0.5 gives 220, width 820; offset 441
            // gives 220.5, floored to 220.
            val animatedLayoutWidth = layoutPreviewWidth - (previewWidthOffsetForClip * animatedValue).toInt().div(2).times(2)

            fakeBackgroundViewLayoutParams?.run {
                // Kept two pixels wider than the wrapper, the same gap hide() keeps between them.
                width = animatedLayoutWidth + 2
                fakeBackgroundView.layoutParams = this
            }
            wrapperLayout.layoutParams = wrapperLayout.layoutParams?.apply {
                width = animatedLayoutWidth
            }
            val layoutPreviewMatrix = imageView.imageMatrix
            layoutPreviewMatrix.setScale(layoutPreviewScaleFactor, layoutPreviewScaleFactor)
            // Re-centers the scaled image horizontally in the current width.
            layoutPreviewMatrix.postTranslate((animatedLayoutWidth - layoutPreviewImageWidth * layoutPreviewScaleFactor) * 0.5f, 0.0f)
            imageView.imageMatrix = layoutPreviewMatrix

            // Grows the radius from its starting value toward endRadius only while below it;
            // values under half a pixel snap to zero.
            if (cornerRadius < endRadius) {
                cornerRadius = previousRadius + (endRadius - previousRadius) * animatedValue
                if (cornerRadius < 0.5f) {
                    cornerRadius = 0.0f
                }
            }

            // When the target is clipped on the right, its clip widens back to its full width,
            // uncovering it. Example: target 600 clipped at 0 gives clipWidth 600, so the right
            // edge reaches 600 at the end. Without a clip this view fades out instead.
            if (targetViewClipBounds != null && clipWidth > 0) {
                targetViewClipBounds.right = endClipRight + (clipWidth * animatedValue).toInt()
                targetView.clipBounds = targetViewClipBounds
            } else {
                alpha = 1.0f - animatedValue
            }
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Pins the final radius and removes the copied background; the try keeps a removal
                // failure from breaking the end callback.
                cornerRadius = endRadius
                if (fakeBackgroundView.parent != null) {
                    fakeBackgroundView.visibility = View.INVISIBLE
                    try {
                        (fakeBackgroundView.parent as ViewGroup).removeView(fakeBackgroundView)
                    } catch (e: Exception) {
                    }
                }
            }

            // Turns on outline clipping only once, when the clip animation starts, so the growing
            // radius is visible.
            override fun onAnimationStart(animation: Animator, isReverse: Boolean) {
                if (!wrapperLayout.clipToOutline) {
                    wrapperLayout.apply {
                        outlineProvider = roundOutlineProvider
                        clipToOutline = true
                    }
                }
            }
        })

        val bottomPanelAnimator = ObjectAnimator.ofFloat(getBottomPanelLayout(), View.ALPHA, 1.0f, 0.0f)
        bottomPanelAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                getBottomPanelLayout().visibility = View.GONE
            }
        })
        val panelAnimator = ObjectAnimator.ofFloat(getPanelLayout(), View.ALPHA, 1.0f, 0.0f)
        panelAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                getPanelLayout().visibility = View.GONE
            }
        })

        // Unstopped timeline: height 0 to 700 ms, clip and rounding 600 to 900 ms, bottom panel
        // fade 0 to 150 ms, panel fade 350 to 500 ms, all shaped by the set's interpolator.
        layoutHeightAnimator.duration = LAYOUT_HEIGHT_ANIMATION_DURATION
        animator.startDelay = CLIP_ANIMATION_START_DELAY
        animator.duration = CLIP_ANIMATION_DURATION
        bottomPanelAnimator.duration = 150L
        panelAnimator.startDelay = 350L
        panelAnimator.duration = 150L

        val animatorSet = AnimatorSet()
        animatorSet.interpolator = AccelerateDecelerateInterpolator()
        // When stopped, the panels are not faded and the height animation is shortened by the
        // share of height already gone. Example: layoutViewHeight 520, target 300, measured 410
        // gives start 220 and end 110, so 700 - 700*110/220 = 350 ms, with the clip starting at
        // 250 ms. If no height is gone, only the clip animation runs, without delay.
        if (!stopped) {
            animatorSet.play(layoutHeightAnimator).with(animator).with(bottomPanelAnimator).with(panelAnimator)
        } else {
            // 즉, stopped 상태임.
            val deltaHeightStart = layoutViewHeight - targetViewHeight
            val deltaHeightEnd = layoutViewHeight - layoutPreviewHeight
            if (deltaHeightStart > deltaHeightEnd) {
                // 남은 높이 비율만큼 높이 애니메이션 시간을 줄임
                layoutHeightAnimator.duration -= layoutHeightAnimator.duration * deltaHeightEnd / deltaHeightStart
                animator.startDelay = maxOf(layoutHeightAnimator.duration - 100, 0L)
                animatorSet.play(layoutHeightAnimator).with(animator)
            } else {
                animator.startDelay = 0
                animatorSet.play(animator)
            }
        }

        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                // A stopped hide already left the image in matrix mode with its own matrix, so it
                // is not reset here.
                if (stopped) {
                    return
                }
                imageView.apply {
                    scaleType = ImageView.ScaleType.MATRIX
                    val layoutPreviewMatrix = imageMatrix
                    layoutPreviewMatrix.setScale(layoutPreviewScaleFactor, layoutPreviewScaleFactor)
                    imageMatrix = layoutPreviewMatrix
                }
            }


            // Restores the wrapper's normal layout and plain fitted image, then reports the end to
            // the view model and to subclasses.
            override fun onAnimationEnd(animation: Animator) {
                finished = true
                runningAnimation = null

                wrapperLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                wrapperLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                wrapperLayout.layoutParams = wrapperLayoutParams
                imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                viewModel?.onShowEnd()
                onShown()
            }
        })

        // Stored before the callbacks so isAnimating() is already true inside them.
        runningAnimation = animatorSet
        viewModel?.onShowStart()
        onShowStarted()
        animatorSet.start()
    }

    /**
     * Unlike show(), this does not check finished or shown, so it can run again after a completed
     * show.
     */
    open fun hide() {
        if (isAnimating()) {
            return
        }

        val bizBoardAdView = parent as? ViewGroup ?: return
        val parentView = anchorView?.get() ?: return

        val targetView = findBackgroundAncestor(bizBoardAdView, parentView)

        if (!bizBoardAdView.isAttachedToWindow || !targetView.isAttachedToWindow) {
            // bizBoardAdView 또는 targetView 가 Detach 된 상태
            return
        }

        val targetViewWidth = targetView.measuredWidth // 접혔을 때 뷰의 폭
        val targetViewHeight = targetView.measuredHeight  // 접혔을 때 뷰의 높이
        // Here layoutPreviewHeight holds the parent's inner width, and layoutPreviewWidth that
        // width divided by the aspect ratio, e.g. 1040 and ratio 2.0 give 520.
        val layoutPreviewHeight = bizBoardAdView.width - bizBoardAdView.paddingLeft - bizBoardAdView.paddingRight
        val layoutPreviewWidth = (layoutPreviewHeight / getAspectRatio()).toInt()
        if ((targetViewWidth <= 0) or (targetViewHeight <= 0) or (layoutPreviewHeight <= 0) or (layoutPreviewWidth <= 0)) {
            //뷰의 크기가 정상적이지 않음
            return
        }
        // Example: inner width 1040 and target width 600 give an offset of 440, a left inset of
        // 220 and clipLeftRightOffset 820.
        val widthOffsetForClip = layoutPreviewHeight - targetViewWidth
        val leftOffsetForClip = widthOffsetForClip / 2
        val clipLeftRightOffset = leftOffsetForClip + targetViewWidth

        val imageView = getImageView()
        val layoutPreviewDrawable = imageView.drawable ?: defaultImageDrawable.also { imageView.setImageDrawable(it) }

        val layoutPreviewImageWidth = layoutPreviewDrawable.intrinsicWidth.toFloat()
        val layoutPreviewImageHeight = layoutPreviewDrawable.intrinsicHeight.toFloat()
        // Scale fits the drawable into the final size; translation centers it in the starting
        // wrapper, which is two pixels narrower than the target.
        val layoutPreviewScaleFactor = minOf(layoutPreviewHeight/ layoutPreviewImageWidth, layoutPreviewWidth / layoutPreviewImageHeight)
        val layoutPreviewTranslateX = (targetViewWidth - ADJUST_RATIO_OF_LAYOUT_FROM_MEDIA_VIEW - layoutPreviewImageWidth * layoutPreviewScaleFactor) * 0.5f
        imageView.scaleType = ImageView.ScaleType.MATRIX
        val layoutPreviewMatrix = imageView.imageMatrix
        layoutPreviewMatrix.setScale(layoutPreviewScaleFactor, layoutPreviewScaleFactor)
        layoutPreviewMatrix.postTranslate(layoutPreviewTranslateX, 0.0f)
        imageView.imageMatrix = layoutPreviewMatrix

        // The wrapper starts the size of the target minus two pixels, with the copied background
        // exactly the target's size, so the switch from target to ad does not show.
        val wrapperLayoutParams = FrameLayout.LayoutParams(targetViewWidth - ADJUST_RATIO_OF_LAYOUT_FROM_MEDIA_VIEW, targetViewHeight, Gravity.CENTER)
        wrapperLayout.layoutParams = wrapperLayoutParams
        val fakeBackgroundViewLayoutParams = FrameLayout.LayoutParams(targetViewWidth, targetViewHeight, Gravity.CENTER)
        fakeBackgroundView.layoutParams = fakeBackgroundViewLayoutParams
        addView(fakeBackgroundView)

        // Puts the target above this view until its clip shrinks away or the width animation ends.
        bizBoardAdView.bringChildToFront(targetView)

        // A half-black layer over the ad that fades out over 1400 ms and is removed afterwards
        // unless the animation was stopped.
        val shadowView = View(context)
        shadowView.alpha = 0.5f
        shadowView.setBackgroundColor(Color.BLACK)
        wrapperLayout.addView(shadowView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

        val shadowOutAnimator = ObjectAnimator.ofFloat(shadowView, View.ALPHA, 0.5f, 0.0f)
        shadowOutAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (stopped) {
                    return
                }
                try {
                    wrapperLayout.removeView(shadowView)
                } catch (e: Exception) {
                }
            }
        })
        // Both layers start with rounded corners, which the width animation straightens out.
        val endRadius = DimensionUtil.dpToPx(context, END_CORNER_RADIUS_DP)
        cornerRadius = endRadius
        wrapperLayout.apply {
            outlineProvider = roundOutlineProvider
            clipToOutline = true
        }
        fakeBackgroundView.apply {
            outlineProvider = roundOutlineProvider
            clipToOutline = true
        }

        // Shared by the width update and end listeners to record whether this view has already
        // been raised above the target, so that is done only once.
        val isTargetViewFront = Ref.BooleanRef()

        // At the end of the width animation, forces the final state even if frames were skipped:
        // this view in front, target unclipped, corners square, wrapper full width, image scaled
        // with no translation, copied background removed.
        val fixPositionAnimatorListener = object : AnimatorListenerAdapter() {

            override fun onAnimationEnd(animation: Animator) {
                if (stopped) {
                    return
                }

                if (!isTargetViewFront.element) {
                    bringToFront()
                    targetView.clipBounds = null
                    isTargetViewFront.element = true
                }
                cornerRadius = 0.0f
                wrapperLayout.apply {
                    clipToOutline = false
                    outlineProvider = null
                }
                with(wrapperLayout) {
                    wrapperLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT
                    layoutParams = wrapperLayoutParams
                }
                with(imageView) {
                    imageMatrix = imageView.imageMatrix.apply { setScale(layoutPreviewScaleFactor, layoutPreviewScaleFactor) }
                }
                if (fakeBackgroundView.parent != null) {
                    fakeBackgroundView.visibility = View.INVISIBLE
                    try {
                        (fakeBackgroundView.parent as ViewGroup).removeView(fakeBackgroundView)
                    } catch (e: Exception) {
                    }
                }
            }
        }

        // Left and top stay zero; only the right edge moves.
        val targetClipBounds = Rect().apply {
            bottom = targetViewHeight
        }

        val layoutWidthAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
        layoutWidthAnimator.addUpdateListener {
            // A show() call during this animation, once the panel is not visible, stops the hide.
            // Cancelling the set fires its end listener, which calls onHidden() and so show(), now
            // with stopped true.
            if (stopped || (shown && getPanelLayout().visibility != View.VISIBLE)) {
                stopped = true
                runningAnimation?.cancel()
                return@addUpdateListener
            }

            val animatedValue = it.animatedValue as Float
            // Example with clipLeftRightOffset 820 and left inset 220: at 0.1 clipRight is 738, so
            // the target's clip right is 518. It reaches zero at about 0.73, when this view is
            // raised instead.
            val clipRight = (clipLeftRightOffset * (1.0f - animatedValue)).toInt()

            if (!isTargetViewFront.element) {
                targetClipBounds.right = clipRight - leftOffsetForClip
                if (targetClipBounds.right > 0) {
                    targetView.clipBounds = targetClipBounds
                } else {
                    bringToFront()
                    targetView.clipBounds = null
                    targetClipBounds.right = 0
                    isTargetViewFront.element = true
                }
            }

            // For the first 30% only clipping happens; the rest of the range is remapped to 0..1,
            // e.g. 0.65 becomes 0.5.
            if (animatedValue < 0.3f) {
                fakeBackgroundView.clipBounds = targetClipBounds
                return@addUpdateListener
            }
            val adjustedValue = (animatedValue - 0.3f) / 0.7f

            // Shrinks the radius from endRadius to zero over the remapped range, snapping values
            // under half a pixel to zero; once zero it stays zero.
            if (cornerRadius > 0.0f) {
                cornerRadius = endRadius * (1.0f - adjustedValue)
                if (cornerRadius < 0.5f) {
                    cornerRadius = 0.0f
                }
            }

            // Growth is floored to an even pixel count. Example: offset 440 at 0.5 gives 220, so
            // width 820.
            val animatedLayoutWidth = (widthOffsetForClip * adjustedValue).toInt().div(2).times(2)
            val currentLayoutWidth = targetViewWidth + animatedLayoutWidth
            if (fakeBackgroundView.parent != null) {
                fakeBackgroundViewLayoutParams.width = currentLayoutWidth
                fakeBackgroundView.layoutParams = fakeBackgroundViewLayoutParams
                // Moves the copied background's clip with the growth. Example at 0.65: clipRight
                // 287 minus (220 - 110) gives 177. At zero or below, the copied background is
                // removed.
                targetClipBounds.right = clipRight - (leftOffsetForClip - animatedLayoutWidth / 2)
                targetClipBounds.bottom = fakeBackgroundView.height
                if (targetClipBounds.right > 0) {
                    fakeBackgroundView.clipBounds = targetClipBounds
                } else {
                    fakeBackgroundView.visibility = View.INVISIBLE
                    try {
                        (fakeBackgroundView.parent as ViewGroup).removeView(fakeBackgroundView)
                    } catch (e: Exception) {
                    }
                }
            }

            // The wrapper stays two pixels narrower than the copied background, and the image is
            // re-centered in it.
            val wrapperAnimatedWidth = currentLayoutWidth - ADJUST_RATIO_OF_LAYOUT_FROM_MEDIA_VIEW
            with(wrapperLayout) {
                wrapperLayoutParams.width = wrapperAnimatedWidth
                layoutParams = wrapperLayoutParams
            }
            val currentImageMatrix = imageView.imageMatrix.apply { setScale(layoutPreviewScaleFactor, layoutPreviewScaleFactor) }
            currentImageMatrix.postTranslate((wrapperAnimatedWidth - layoutPreviewImageWidth * layoutPreviewScaleFactor) * 0.5f, 0.0f)
            imageView.imageMatrix = currentImageMatrix
        }
        layoutWidthAnimator.addListener(fixPositionAnimatorListener)

        // Height grows from the target's height to the height worked out from the aspect ratio,
        // starting once the width animation is done.
        val heightArrays = intArrayOf(targetViewHeight, layoutPreviewWidth)
        val layoutHeightAnimator = ValueAnimator.ofInt(*heightArrays)

        layoutHeightAnimator.addUpdateListener {
            if (stopped || (shown && getPanelLayout().visibility != View.VISIBLE)) {
                stopped = true
                runningAnimation?.cancel()
            } else {
                with(wrapperLayout) {
                    wrapperLayoutParams.height = it.animatedValue as Int
                    layoutParams = wrapperLayoutParams
                }
            }
        }

        // Leaves the wrapper to size itself and the image to fit normally, unless stopped, which
        // keeps the mid-animation state for show() to start from.
        layoutHeightAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (stopped) {
                    return
                }
                with(imageView) {
                    scaleType = ImageView.ScaleType.FIT_CENTER
                }
                with(wrapperLayout) {
                    wrapperLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT
                    wrapperLayoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT
                    layoutParams = wrapperLayoutParams
                }
            }
        })

        // The panel fades in after 1300 ms. It is made visible only if no show() is pending, and a
        // pending show() cancels the set once the fade ends.
        val panelAnimator = ObjectAnimator.ofFloat(getPanelLayout(), View.ALPHA, 0.0f, 1.0f).apply {
            addListener(object : AnimatorListenerAdapter() {

                override fun onAnimationStart(animation: Animator) {
                    val panelLayout = getPanelLayout()
                    if (!shown) {
                        panelLayout.visibility = View.VISIBLE
                    }

                }

                override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                    if (shown) {
                        runningAnimation?.cancel()
                    }
                }

            })
        }

        // Has no target or listener, so its only effect is to keep the set running 300 ms after
        // the height animation ends.
        val bottomPanelAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)

        layoutWidthAnimator.duration = LAYOUT_WIDTH_ANIMATION_DURATION
        layoutHeightAnimator.duration = LAYOUT_HEIGHT_ANIMATION_DURATION
        layoutHeightAnimator.startDelay = LAYOUT_HEIGHT_ANIMATION_START_DELAY
        shadowOutAnimator.duration = 1400L
        panelAnimator.startDelay = PANEL_ANIMATION_START_DELAY
        panelAnimator.duration = PANEL_ANIMATION_DURATION
        bottomPanelAnimator.duration = BOTTOM_PANEL_ANIMATION_DURATION

        val animatorSet = AnimatorSet()
        animatorSet.interpolator = AccelerateDecelerateInterpolator()

		// Timeline: width 0 to 700 ms, shadow 0 to 1400 ms, height 700 to 1400 ms, panel 1300 to
		// 1600 ms, then the empty animator 1400 to 1700 ms.
		animatorSet.play(layoutWidthAnimator).with(layoutHeightAnimator).with(shadowOutAnimator).with(panelAnimator)
			animatorSet.play(bottomPanelAnimator).after(layoutHeightAnimator)

        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Cleared before onHidden() so a pending show() is not blocked by isAnimating().
                runningAnimation = null

                viewModel?.onHideEnd()
                onHidden()
            }
        })

        runningAnimation = animatorSet
        viewModel?.onHideStart()
        onHideStarted()
        animatorSet.start()
    }

    companion object {
        /**
         * A pixel count taken off the target's width for the wrapper in hide().
         */
        private const val ADJUST_RATIO_OF_LAYOUT_FROM_MEDIA_VIEW = 2

        private const val LAYOUT_WIDTH_ANIMATION_DURATION = 700L
        private const val LAYOUT_HEIGHT_ANIMATION_DURATION = 700L
        private const val LAYOUT_HEIGHT_ANIMATION_START_DELAY = LAYOUT_WIDTH_ANIMATION_DURATION
        private const val PANEL_ANIMATION_START_DELAY = LAYOUT_WIDTH_ANIMATION_DURATION + 600L
        private const val PANEL_ANIMATION_DURATION = 300L
        private const val BOTTOM_PANEL_ANIMATION_DURATION = 300L

        private const val CLIP_ANIMATION_START_DELAY = 600L
        private const val CLIP_ANIMATION_DURATION = 300L
        private const val END_CORNER_RADIUS_DP = 5.0f

        // targetView 의 조상 중 배경이 있는 첫 뷰를 찾음 (parent 바로 아래까지)
        fun findBackgroundAncestor(parent: View, targetView: View): View {
            if (targetView == parent) {
                return targetView
            }
            var lastAncestor = targetView.parent as? View ?: return targetView
            if (lastAncestor == parent) {
                return targetView
            }

            // Climbs until it finds a background, reaches a non-View parent or would step onto
            // parent; the last view reached is returned even if it has no background.
            while (lastAncestor.background == null) {
                val ancestor = lastAncestor.parent as? View ?: break
                if (ancestor == parent) {
                    break
                }
                lastAncestor = ancestor
            }

            return lastAncestor
        }
    }

}
