/*
 * Lays out a motion banner: a background image, a centered main media image, two stacked object
 * image views right of center, an empty placeholder view over the ad-info area, and a hint view at
 * the main image's bottom-right. onMeasure caps this view's size and maps source-pixel sizes and
 * positions onto the measured main image using x/y scales. Animations run as a chain held in the
 * single currentAnimator field: an entrance fade, then timed cross-fades that swap the two object
 * views' roles, then a repeating hint pulse. Every end or cancel callback first checks that it is
 * still currentAnimator, so a replaced link does nothing further.
 */
package com.kakao.adfit.ads.talk

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.animation.doOnCancel
import androidx.core.animation.doOnEnd
import androidx.core.animation.doOnStart
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.kakao.adfit.ads.R
import com.kakao.adfit.ads.media.widget.ImageMediaView
import com.kakao.adfit.nativead.MotionLayerSet
import com.kakao.adfit.view.BackgroundImageView
import com.kakao.adfit.view.TalkHintView
import kotlin.math.roundToInt

class TalkMediaAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Hidden by default. It is added first with MATCH_PARENT, so when shown it fills the whole
     * view beneath every other child, and CENTER_CROP fills that area without letterboxing.
     */
    val fakeBackgroundView = BackgroundImageView(context, attrs, defStyle).apply {
        isVisible = false
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    /**
     * Upper bound in pixels for this view's width during onMeasure; any negative value, including
     * the default -1, means no cap. The setter requests layout only when the value actually
     * changes.
     */
    var mediaMaxWidth = -1
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    /**
     * Same as mediaMaxWidth but for height. Both can be set together through setMediaMaxSize or
     * from XML attributes in init.
     */
    var mediaMaxHeight = -1
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    /**
     * The object image currently shown. It starts at 0x0 with right and vertical-center gravity,
     * and onMeasure gives it its real size and right margin. It is a var because swapObjectImages
     * trades it with nextObjectImageView after each cross-fade, so a reference read earlier may
     * point at the other view afterwards.
     */
    @SuppressLint("RtlHardcoded")
    var objectImageView = ImageView(context, attrs, defStyle).apply {
        isVisible = false
        scaleType = ImageView.ScaleType.FIT_CENTER
        layoutParams = LayoutParams(
            0,
            0,
            Gravity.RIGHT or Gravity.CENTER_VERTICAL
        )
    }
        private set

    /**
     * Staging view for the image that fades in next. It stays directly above objectImageView in
     * child order and is never VISIBLE before a swap starts.
     */
    @SuppressLint("RtlHardcoded")
    var nextObjectImageView = ImageView(context, attrs, defStyle).apply {
        isVisible = false
        scaleType = ImageView.ScaleType.FIT_CENTER
        layoutParams = LayoutParams(
            0,
            0,
            Gravity.RIGHT or Gravity.CENTER_VERTICAL
        )
    }
        private set

    /**
     * Central media image. Its measured size minus padding is the reference for every scale in
     * onMeasure. WRAP_CONTENT with CENTER gravity splits any slack evenly on both sides, and the
     * offset math below relies on that split.
     */
    val mainImageView = ImageMediaView(context, attrs, defStyle).apply {
        scaleType = ImageView.ScaleType.FIT_CENTER
        layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT,
            Gravity.CENTER
        )
    }

    /**
     * Empty view whose bounds follow the ad-info rectangle from setAdInfoPosition, scaled into
     * view pixels.
     */
    val adInfoPositionView = View(context, attrs, defStyle).apply {
        isVisible = false
        layoutParams = LayoutParams(0, 0)
    }

    // 우하단 정렬
    @SuppressLint("RtlHardcoded")
    val hintView = TalkHintView(context, attrs, defStyle).apply {
        // Starts hidden at 0x0. onMeasure sizes it from the main image height and adds margins so
        // its right and bottom edges meet the main image's.
        isVisible = false
        layoutParams = LayoutParams(0, 0, Gravity.RIGHT or Gravity.BOTTOM)
    }

    // media: 미디어의 원본 크기, objectImage: 오브젝트 이미지의 원본 크기 (다음 이미지 정보 포함)
    private var mediaWidth = -1
    /**
     * -1 marks an unknown size. onMeasure skips all scaled placement unless both media dimensions
     * are positive, and skips each object view unless its own pair is positive.
     */
    private var mediaHeight = -1
    private var objectImageWidth = -1
    private var objectImageHeight = -1
    private var nextObjectImageWidth = -1
    private var nextObjectImageHeight = -1
    /**
     * The one animator the chain currently owns. Each new link overwrites it, so only the latest
     * link can advance or reset state.
     */
    private var currentAnimator: Animator? = null

    /**
     * Ad-info rectangle in media source pixels; null keeps adInfoPositionView hidden.
     */
    private var adInfoPosition: Rect? = null

    /**
     * Child order sets drawing order: the background is lowest, then the current object image, the
     * next object image, the main image and the placeholder, with the hint on top. The object
     * images therefore draw beneath the main image.
     */
    init {
        addView(fakeBackgroundView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(objectImageView)
        addView(nextObjectImageView)
        addView(mainImageView)
        addView(adInfoPositionView)
        addView(hintView)

        // Style attributes replace the -1 defaults through the setters, which also request layout;
        // recycle then releases the TypedArray.
        if (attrs != null) {
            context.obtainStyledAttributes(attrs, R.styleable.TalkMediaAdView).apply {
                mediaMaxWidth = getDimensionPixelOffset(R.styleable.TalkMediaAdView_fenvovo_mediaMaxWidth, mediaMaxWidth)
                mediaMaxHeight = getDimensionPixelOffset(R.styleable.TalkMediaAdView_fenvovo_mediaMaxHeight, mediaMaxHeight)
            }.recycle()
        }
    }

    /**
     * Idle link in the chain: a do-nothing value animation lasting delay ms, so the wait can be
     * cancelled like any other animator. On end it cross-fades to objectImages[index], which the
     * caller has already loaded into nextObjectImageView. On cancel it restores the first image in
     * the current view and clears the staging view.
     */
    private fun scheduleObjectSwap(
        objectImages: List<MotionLayerSet.ImageLayer>,
        index: Int,
        delay: Long
    ) {
        // 다음 교체까지 대기하기 위한 dummy delayed animation
        ValueAnimator.ofFloat(0f, 1f)
            .setDuration(delay)
            .apply {
                doOnCancel { anim ->
                    if (currentAnimator != anim) return@doOnCancel
                    currentAnimator = null

                    // The list is non-empty here, because a swap is only scheduled after an image
                    // at index 1 or later was found.
                    val objectImage = objectImages.first()
                    objectImageWidth = objectImage.width
                    objectImageHeight = objectImage.height
                    objectImageView.setImageDrawable(objectImage.drawable)

                    // -1 makes onMeasure skip the staging view until a new image is loaded into
                    // it.
                    nextObjectImageWidth = -1
                    nextObjectImageHeight = -1
                    nextObjectImageView.isVisible = false
                    nextObjectImageView.setImageDrawable(null)

                    // On API 28+ the hint is set to the _3 resource. hintImageType 0 picks the
                    // video variant and any other value picks the image variant.
                    if (hintView.isVisible && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        hintView.setHintImageResId(
                            if (hintView.hintImageType == 0) {
                                R.raw.fenvovo_motion_bizboard_hint_video_animated_icon_3
                            } else {
                                R.raw.fenvovo_motion_bizboard_hint_image_animated_icon_3
                            }
                        )
                    }
                }
                // Only the current link may advance. The swap is a separate AnimatorSet that then
                // replaces this one as currentAnimator.
                doOnEnd { anim ->
                    if (currentAnimator != anim) return@doOnEnd
                    swapObjectImages(objectImages, index)
                }
                start()
            }.also {
                // Recorded as the current link so that its own callbacks, clearAnimation and newer
                // links can recognise or supersede it.
                currentAnimator = it
            }
    }

    /**
     * The current link is cancelled first: its doOnCancel still sees itself as current and resets
     * views to their rest state before the field is nulled. The hint view's own animations are not
     * part of the chain, so they are stopped separately.
     */
    override fun clearAnimation() {
        currentAnimator?.cancel()
        currentAnimator = null
        hintView.cancelAnimations()
        super.clearAnimation()
    }

    /**
     * Works in two passes. First it caps the incoming specs and lets FrameLayout measure all
     * children. Then, once the main image has a measured size, it re-measures the object views,
     * the placeholder and the hint at exact sizes derived from it. The margins set here take
     * effect in the following layout pass.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxWidth = mediaMaxWidth
        val maxHeight = mediaMaxHeight

        var finalWidthMeasureSpec = widthMeasureSpec
        var finalHeightMeasureSpec = heightMeasureSpec

        // 최대 크기 제한 적용
        if (maxWidth >= 0) {
            // EXACTLY is kept as given, AT_MOST takes the smaller bound, and UNSPECIFIED becomes
            // AT_MOST maxWidth. E.g. AT_MOST 1080 with a 720 cap gives AT_MOST 720.
            finalWidthMeasureSpec = when (MeasureSpec.getMode(widthMeasureSpec)) {
                MeasureSpec.EXACTLY -> widthMeasureSpec
                MeasureSpec.AT_MOST -> {
                    MeasureSpec.makeMeasureSpec(
                        Math.min(maxWidth, MeasureSpec.getSize(widthMeasureSpec)),
                        MeasureSpec.AT_MOST
                    )
                }
                else -> {        // UNSPECIFIED
                    MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST)
                }
            }
        }
        // The same capping rules apply to the height spec.
        if (maxHeight >= 0) {
            finalHeightMeasureSpec = when (MeasureSpec.getMode(heightMeasureSpec)) {
                MeasureSpec.EXACTLY -> heightMeasureSpec
                MeasureSpec.AT_MOST -> {
                    MeasureSpec.makeMeasureSpec(
                        Math.min(maxHeight, MeasureSpec.getSize(heightMeasureSpec)),
                        MeasureSpec.AT_MOST
                    )
                }
                else -> {        // UNSPECIFIED
                    MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
                }
            }
        }

        super.onMeasure(finalWidthMeasureSpec, finalHeightMeasureSpec)

        // Content box of this view; nothing is positioned when it is empty.
        val contentWidth = measuredWidth - paddingLeft - paddingRight
        val contentHeight = measuredHeight - paddingTop - paddingBottom
        if (contentWidth <= 0 || contentHeight <= 0) return

        val mainViewWidth = mainImageView.measuredWidth
        val mainViewHeight = mainImageView.measuredHeight
        // The main image's measured size anchors everything below. When the main image is gone or
        // unmeasured, the method returns and the children keep the sizes FrameLayout gave them.
        if (mainImageView.isGone || mainViewWidth <= 0 || mainViewHeight <= 0) return

        val mediaWidth = mediaWidth
        val mediaHeight = mediaHeight
        val mainContentWidth =
            mainViewWidth - mainImageView.paddingLeft - mainImageView.paddingRight
        val mainContentHeight =
            mainViewHeight - mainImageView.paddingTop - mainImageView.paddingBottom
        // 미디어 이미지의 원 크기 및 측정 된 크기로 스케일 획득
        if (mediaWidth > 0 && mediaHeight > 0 && mainContentWidth > 0 && mainContentHeight > 0) {
            // View pixels per source pixel, one per axis. E.g. a 600x200 source in a 300x100
            // content area gives 0.5 on both axes.
            val xScale = mainContentWidth / mediaWidth.toFloat()
            val yScale = mainContentHeight / mediaHeight.toFloat()

            if (!objectImageView.isGone && objectImageWidth > 0 && objectImageHeight > 0) {
                // 이미지가 가로로 긴 경우 이미지 실 크기 (mainImageView: FIT_CENTER) 반영
                val mainViewOffsetRatio =
                    Math.max((contentWidth - mainViewWidth) / 2, 0)
                // The horizontal gap between this view's content box and the main view is halved,
                // because CENTER gravity splits it. The right margin is that gap plus 48 source
                // pixels scaled by xScale. E.g. content 1000, main 600, xScale 0.5 gives 200 + 24
                // = 224.
                val objectImageOffset =
                    mainViewOffsetRatio + floorToInt(48 * xScale)
                (objectImageView.layoutParams as LayoutParams).setMargins(0, 0, objectImageOffset, 0)
                // The source size is scaled per axis, rounded up and clamped to the content box.
                // The EXACTLY specs override whatever FrameLayout measured.
                val objectImageWidth = ceilToInt(objectImageWidth * xScale).coerceAtMost(contentWidth)
                val objectImageHeight = ceilToInt(objectImageHeight * yScale).coerceAtMost(contentHeight)
                objectImageView.measure(
                    MeasureSpec.makeMeasureSpec(objectImageWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(objectImageHeight, MeasureSpec.EXACTLY)
                )

                // The staging view is only measured while it is not gone and has an image loaded.
                // When its source size equals the current object's, the offset and size already
                // computed are reused.
                if (!nextObjectImageView.isGone && nextObjectImageWidth > 0 && nextObjectImageHeight > 0) {
                    if (nextObjectImageWidth == this.objectImageWidth && nextObjectImageHeight == this.objectImageHeight) {
                        (nextObjectImageView.layoutParams as LayoutParams).setMargins(0, 0, objectImageOffset, 0)
                        nextObjectImageView.measure(
                            MeasureSpec.makeMeasureSpec(objectImageWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(objectImageHeight, MeasureSpec.EXACTLY)
                        )
                    } else {
                        // When the source size differs, the staging image's own dimensions are
                        // scaled and it gets the same offset rule.
                        val nextObjectImageOffset =
                            Math.max((contentWidth - mainViewWidth) / 2, 0) + floorToInt(48 * xScale)
                        (nextObjectImageView.layoutParams as LayoutParams).setMargins(0, 0, nextObjectImageOffset, 0)
                        val nextObjectImageWidth = ceilToInt(nextObjectImageWidth * xScale).coerceAtMost(contentWidth)
                        val nextObjectImageHeight = ceilToInt(nextObjectImageHeight * yScale).coerceAtMost(contentHeight)
                        nextObjectImageView.measure(
                            MeasureSpec.makeMeasureSpec(nextObjectImageWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(nextObjectImageHeight, MeasureSpec.EXACTLY)
                        )
                    }
                }
            }

            // Copied to a local so the nullable property smart-casts after the null check.
            val adInfoPosition = adInfoPosition
            val adInfoPositionView = adInfoPositionView
            if (adInfoPosition != null && !adInfoPositionView.isGone) {
                // Edges are scaled per axis. Near edges round down and far edges round up, so the
                // box covers the whole scaled area, and it is then clamped to the content box.
                // E.g. rect (10,4,50,20) at scale 0.5 gives (5,2,25,10), a 20x10 view.
                val left = floorToInt(adInfoPosition.left * xScale)
                val top = floorToInt(adInfoPosition.top * yScale)
                val right = ceilToInt(adInfoPosition.right * xScale).coerceAtMost(contentWidth)
                val bottom = ceilToInt(adInfoPosition.bottom * yScale).coerceAtMost(contentHeight)
                // 광고 정보 버튼 위치 정렬: CENTER
                val mainViewOffsetX = Math.max((contentWidth - mainViewWidth) / 2, 0)
                // The placeholder is positioned from the top-left, so both centering gaps are
                // added to the scaled origin.
                val mainViewOffsetY = Math.max((contentHeight - mainViewHeight) / 2, 0)
                (adInfoPositionView.layoutParams as LayoutParams).setMargins(
                    left + mainViewOffsetX,
                    top + mainViewOffsetY,
                    0,
                    0
                )
                adInfoPositionView.measure(
                    MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY)
                )
            }
        }

        // Runs even when media sizes are unknown, as long as the main image measured. The right
        // and bottom margins equal the centering gaps, so with BOTTOM|RIGHT gravity the hint sits
        // against the main image's bottom-right corner. E.g. a main height of 71 gives width 116.
        if (!hintView.isGone) {
            val offsetX = Math.max((contentWidth - mainViewWidth) / 2, 0)
            val offsetY = Math.max((contentHeight - mainViewHeight) / 2, 0)
            (hintView.layoutParams as LayoutParams).setMargins(0, 0, offsetX, offsetY)
            // 힌트 이미지 비율 116:71
            val width = (mainViewHeight * 116f / 71f)
                .roundToInt()
            val height = mainViewHeight
            hintView.measure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            )
        }
    }

    /**
     * Long-click state and listener are mirrored onto the hint view, so long presses that land on
     * the hint reach the same listener.
     */
    override fun setLongClickable(longClickable: Boolean) {
        super.setLongClickable(longClickable)
        hintView.isLongClickable = longClickable
    }

    override fun setOnLongClickListener(listener: OnLongClickListener?) {
        super.setOnLongClickListener(listener)
        hintView.setOnLongClickListener(listener)
    }

    fun setMediaMaxSize(w: Int, h: Int) {
        mediaMaxWidth = w
        mediaMaxHeight = h
    }

    /**
     * The source size becomes the scale denominator in onMeasure and is also passed to the main
     * image. This method itself does not call requestLayout.
     */
    fun setMediaSize(w: Int, h: Int) {
        mediaWidth = w
        mediaHeight = h
        mainImageView.setSize(w, h)
    }

    /**
     * Source size of the current object image. Nothing here requests layout, so it takes effect at
     * the next measure pass.
     */
    fun setObjectImageSize(w: Int, h: Int) {
        objectImageWidth = w
        objectImageHeight = h
    }

    /**
     * Equal rectangles are ignored, since Rect equality compares coordinates. A new non-null
     * rectangle always requests layout, because the placeholder may already be visible and the
     * visibility change alone would not trigger one.
     */
    fun setAdInfoPosition(position: Rect?) {
        if (adInfoPosition == position) return
        adInfoPosition = position
        if (position == null) {
            adInfoPositionView.isVisible = false
        } else {
            adInfoPositionView.isVisible = true
            requestLayout()
        }
    }

    /**
     * Rounding helpers: ceil is used for far edges and sizes, floor for near edges and offsets.
     */
    private fun ceilToInt(value: Float): Int = kotlin.math.ceil(value).toInt()

    private fun floorToInt(value: Float): Int = kotlin.math.floor(value).toInt()

    /**
     * Entrance link. Over 1 s with deceleration, the main image, the current object image and (if
     * visible) the hint fade in, while the object image slides left from a quarter of its measured
     * width. A measure pass must have happened first, or the slide distance is 0. When it ends and
     * a second image exists, that image is staged and the first swap is scheduled after 1,660 ms;
     * with a single image the chain stops here.
     */
    fun startMotionBizBoardAnimation(objectImages: List<MotionLayerSet.ImageLayer>) {
        val mediaAlpha = PropertyValuesHolder.ofFloat(ALPHA, 0f, 1f)
        val objectImageAlpha = mediaAlpha
        val positionX = PropertyValuesHolder.ofFloat(TRANSLATION_X, objectImageView.measuredWidth / 4f, 0f)
        val hintAlpha = mediaAlpha
        AnimatorSet()
            .apply {
                val builder = play(ObjectAnimator.ofPropertyValuesHolder(mainImageView, mediaAlpha).setDuration(1_000))
                    .with(ObjectAnimator.ofPropertyValuesHolder(objectImageView, objectImageAlpha, positionX).setDuration(1_000))
                // The hint joins the fade-in only if it is already visible.
                if (hintView.isVisible) {
                    builder.with(ObjectAnimator.ofPropertyValuesHolder(hintView, hintAlpha).setDuration(1_000))
                }
                interpolator = DecelerateInterpolator()
                // On start the hint shows the _1 resource (API 28+).
                doOnStart {
                    if (hintView.isVisible && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        hintView.setHintImageResId(
                            if (hintView.hintImageType == 0) {
                                R.raw.fenvovo_motion_bizboard_hint_video_animated_icon_1
                            } else {
                                R.raw.fenvovo_motion_bizboard_hint_image_animated_icon_1
                            }
                        )
                    }
                }
                // Cancel jumps every animated property to its final value and sets the hint to the
                // _3 resource.
                doOnCancel { anim ->
                    if (currentAnimator != anim) return@doOnCancel
                    currentAnimator = null

                    mainImageView.alpha = 1f
                    objectImageView.alpha = 1f
                    objectImageView.translationX = 0f
                    if (hintView.isVisible) {
                        hintView.alpha = 1f
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            hintView.setHintImageResId(
                                if (hintView.hintImageType == 0) {
                                    R.raw.fenvovo_motion_bizboard_hint_video_animated_icon_3
                                } else {
                                    R.raw.fenvovo_motion_bizboard_hint_image_animated_icon_3
                                }
                            )
                        }
                    }
                }
                doOnEnd { anim ->
                    if (currentAnimator != anim) return@doOnEnd
                    // Index 1 goes into the staging view as INVISIBLE, so it is still measured
                    // (its measured width feeds the swap's slide distance) without being drawn.
                    objectImages.getOrNull(1)?.let { startingImage ->
                        nextObjectImageWidth = startingImage.width
                        nextObjectImageHeight = startingImage.height
                        nextObjectImageView.isInvisible = true
                        nextObjectImageView.setImageDrawable(startingImage.drawable)

                        val index = 1
                        val delay = 1_660L
                        scheduleObjectSwap(objectImages, index, delay)
                    }
                }
                start()
            }.also {
                currentAnimator = it
            }
    }

    /**
     * Repeating hint link. It waits delay ms, then on API 28+ sets the _3 resource, plays the hint
     * animation and schedules itself again after 2,770 ms. The loop stops only through
     * cancellation or when another link replaces it as currentAnimator.
     */
    private fun scheduleHintPulse(delay: Long) {
        ValueAnimator.ofFloat(0f, 1f)
            .setDuration(delay)
            .apply {
                // Cancel leaves the hint on the _3 resource.
                doOnCancel { anim ->
                    if (currentAnimator != anim) return@doOnCancel
                    currentAnimator = null
                    if (hintView.isVisible && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        hintView.setHintImageResId(
                            if (hintView.hintImageType == 0) {
                                R.raw.fenvovo_motion_bizboard_hint_video_animated_icon_3
                            } else {
                                R.raw.fenvovo_motion_bizboard_hint_image_animated_icon_3
                            }
                        )
                    }
                }
                doOnEnd { anim ->
                    if (currentAnimator != anim) return@doOnEnd
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        hintView.setHintImageResId(
                            if (hintView.hintImageType == 0) {
                                R.raw.fenvovo_motion_bizboard_hint_video_animated_icon_3
                            } else {
                                R.raw.fenvovo_motion_bizboard_hint_image_animated_icon_3
                            }
                        )
                        hintView.playHintAnimation()
                        scheduleHintPulse(2_770L)
                    }
                }
                start()
            }.also {
                currentAnimator = it
            }
    }

    /**
     * Entry point for the pulse loop: the first pulse comes after 1,660 ms, and only when the hint
     * is visible on API 28+. It overwrites currentAnimator, so it supersedes any link that is
     * running.
     */
    fun startHintAnimationLoop() {
        if (hintView.isVisible && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            scheduleHintPulse(1_660L)
        }
    }

    /**
     * One cross-fade. The current object view fades out while sliding left by a sixth of its
     * width, then the staging view fades in while sliding in from the right. On end the two views
     * trade roles, and the old current view is reloaded as the new staging view. The list is
     * walked from index 1 to size-1, then one more swap returns to the first image, after which
     * the pulse loop takes over.
     */
    private fun swapObjectImages(
        objectImages: List<MotionLayerSet.ImageLayer>,
        index: Int
    ) {
        // E.g. with 3 images, swaps run for index 1, 2 and 3; only index 3, which fades back to
        // the first image, is the end of the loop.
        val endOfLoop = objectImages.size <= index

        // 현재 이미지 교체
        val currentHolders = arrayOf(
            PropertyValuesHolder.ofFloat(ALPHA, 1f, 0f),
            PropertyValuesHolder.ofFloat(TRANSLATION_X, 0f, -objectImageView.measuredWidth / 6f)
        )

        // 이어서 다음 이미지 표시
        val nextHolders = arrayOf(
            PropertyValuesHolder.ofFloat(ALPHA, 0f, 1f),
            PropertyValuesHolder.ofFloat(
                TRANSLATION_X,
                (nextObjectImageView.measuredWidth / 4f).takeIf { it > 0 } ?: objectImageView.measuredWidth / 6f,
                0f
            )
        )

        // before() makes the fade-in start only after the fade-out finishes: 500 ms + 660 ms
        // mid-loop, and 700 ms + 660 ms on the final swap. The fade-in slide falls back to a sixth
        // of the current view's width when the staging view has no measured width.
        AnimatorSet()
            .apply {
                play(
                    ObjectAnimator.ofPropertyValuesHolder(objectImageView, *currentHolders)
                        .setDuration(if (!endOfLoop) 500L else 700L)
                        .apply {
                            interpolator = AccelerateInterpolator()
                        }
                )
                    .before(
                        ObjectAnimator.ofPropertyValuesHolder(nextObjectImageView, *nextHolders)
                            .setDuration(660L)
                            .apply {
                                interpolator = DecelerateInterpolator()
                            }
                    )
                // The staging view is shown at alpha 0 so it stays invisible during the fade-out,
                // before its own delayed animator starts.
                doOnStart {
                    nextObjectImageView.alpha = 0f
                    nextObjectImageView.isVisible = true

                    // Mid-loop swaps replay the hint animation with the current resource; the
                    // final swap switches to the _2 resource first.
                    if (hintView.isVisible && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        if (!endOfLoop) {
                            hintView.playHintAnimation()
                        } else {
                            hintView.setHintImageResId(
                                if (hintView.hintImageType == 0) {
                                    R.raw.fenvovo_motion_bizboard_hint_video_animated_icon_2
                                } else {
                                    R.raw.fenvovo_motion_bizboard_hint_image_animated_icon_2
                                }
                            )
                            hintView.playHintAnimation()
                        }
                    }
                }
                // Cancel restores the rest state: the first image in the current view with no
                // offset, the staging view hidden and emptied, and the hint on _3.
                doOnCancel { anim ->
                    if (currentAnimator != anim) return@doOnCancel
                    currentAnimator = null

                    val startingImage = objectImages.first()
                    objectImageWidth = startingImage.width
                    objectImageHeight = startingImage.height
                    objectImageView.translationX = 0f
                    objectImageView.alpha = 1f
                    objectImageView.setImageDrawable(startingImage.drawable)

                    nextObjectImageWidth = -1
                    nextObjectImageHeight = -1
                    nextObjectImageView.isVisible = false
                    nextObjectImageView.translationX = 0f
                    nextObjectImageView.setImageDrawable(null)

                    if (hintView.isVisible && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        hintView.setHintImageResId(
                            if (hintView.hintImageType == 0) {
                                R.raw.fenvovo_motion_bizboard_hint_video_animated_icon_3
                            } else {
                                R.raw.fenvovo_motion_bizboard_hint_image_animated_icon_3
                            }
                        )
                    }
                }
                // The faded-out view is removed, and the staging view becomes current along with
                // its staged source size.
                doOnEnd ep@{ anim ->
                    if (currentAnimator != anim) return@ep
                    val currentIconView = objectImageView
                    removeView(currentIconView)
                    objectImageWidth = nextObjectImageWidth
                    objectImageHeight = nextObjectImageHeight
                    objectImageView = nextObjectImageView

                    // 루프 필요하면 다음 이미지 기다림
                    if (!endOfLoop) {
                        // The removed view is reused as the new staging view and loaded with the
                        // following image, or the first one once past the end. It is INVISIBLE so
                        // it still gets measured. Inserting it right after the current view keeps
                        // staging above current and below the main image.
                        val nextIndex = index + 1
                        // 인덱스 초과: 첫 번째 이미지로 배치
                        val nextStartingImage = objectImages.getOrNull(nextIndex) ?: objectImages.first()
                        nextObjectImageWidth = nextStartingImage.width
                        nextObjectImageHeight = nextStartingImage.height
                        currentIconView.isInvisible = true
                        currentIconView.setImageDrawable(nextStartingImage.drawable)
                        nextObjectImageView = currentIconView
                        addView(currentIconView, indexOfChild(objectImageView) + 1)

                        val index = nextIndex
                        val delay = 1_660L
                        scheduleObjectSwap(objectImages, index, delay)
                    } else {
                        // On the last swap the reused view is left empty with -1 sizes so
                        // onMeasure skips it, and the hint pulse loop becomes the next link.
                        nextObjectImageWidth = -1
                        nextObjectImageHeight = -1
                        currentIconView.isInvisible = true
                        currentIconView.setImageDrawable(null)
                        nextObjectImageView = currentIconView
                        addView(currentIconView, indexOfChild(objectImageView) + 1)

                        if (hintView.isVisible && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            startHintAnimationLoop()
                        }
                    }
                }
                start()
            }.also {
                currentAnimator = it
            }
    }
}
