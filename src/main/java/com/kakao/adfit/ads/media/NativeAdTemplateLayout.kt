/*
 * Builds a native ad template in which a MediaAdView fills this frame and an inflated panel sits
 * on top of it. The panel has a top row with the ad-info icon and a data-charge message, and a
 * bottom row with the title and call-to-action button; these views are handed to a NativeAdLayout.
 * Listeners on the media view drive the panel: state changes re-parent it and set its gravity and
 * message visibility, and playback progress past 5000 ms fades a black tint into the bottom row.
 * The bottomPanelTinted flag and the single animator field are shared by every tint path.
 */
package com.kakao.adfit.ads.media

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.kakao.adfit.ads.R
import com.kakao.adfit.core.DimensionUtil
import com.kakao.adfit.nativead.VideoAdController.VideoAdState

import kotlin.math.max

class NativeAdTemplateLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    val nativeAdLayout: NativeAdLayout
    val mediaAdView: MediaAdView
    val adInfoIconView: ImageView
    val titleTextView: TextView
    val callToActionButton: Button

    private val panelLayout: View
    private val topPanelLayout: LinearLayout
    private val bottomPanelLayout: ViewGroup
    private val dataChargeMessageTextView: TextView
    private val bottomPanelDefaultBackground: Drawable
    private val shadowBackground: ColorDrawable
    private val progressBar: ProgressBar

    /**
     * The fade currently running; resetBottomPanel and fadeOutBottomPanel cancel it before
     * clearing or replacing it.
     */
    private var animator: Animator? = null
    /**
     * Set on the first tint after a reset. It gates the one-time swap of progress drawable and
     * height, and when it is false resetBottomPanel does nothing.
     */
    private var bottomPanelTinted = false

    init {
        @Suppress("LeakingThis")
        mediaAdView = MediaAdView(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER
            }
            this@NativeAdTemplateLayout.addView(this)
        }
        // The panel is inflated with mediaAdView as parent only for its layout params, then added
        // as the last child so it draws above the media.
        panelLayout = LayoutInflater.from(context)
            .inflate(R.layout.fenvovo_native_ad_template_layout, mediaAdView, false)
            .also { view -> mediaAdView.addView(view) }
        topPanelLayout = panelLayout.findViewById(R.id.topPanelLayout)
        adInfoIconView = topPanelLayout.findViewById(R.id.adInfoIconView)
        dataChargeMessageTextView = topPanelLayout.findViewById(R.id.dataChargeMessageTextView)
        bottomPanelLayout = panelLayout.findViewById(R.id.bottomPanelLayout)
        titleTextView = bottomPanelLayout.findViewById(R.id.titleTextView)
        callToActionButton = bottomPanelLayout.findViewById(R.id.ctaButton)
        nativeAdLayout = NativeAdLayout(
            containerView = this,
            titleView = titleTextView,
            callToActionButton = callToActionButton,
            adInfoIconView = adInfoIconView,
            mediaAdView = mediaAdView
        )

        progressBar = mediaAdView.videoPanelView.progressBar

        bottomPanelDefaultBackground = resources.getDrawable(R.drawable.fenvovo_video_panel_shadow_bg, null)
        shadowBackground = ColorDrawable(Color.BLACK).apply { alpha = 0 }

        mediaAdView.setOnVideoAdStateChangedListener { onVideoStateChanged(it) }
        mediaAdView.setOnVideoAdProgressChangedListener { onVideoProgressChanged(it) }

        // Skipped in the layout editor; otherwise the current state is applied once, before any
        // listener fires.
        if (isInEditMode.not()) {
            onVideoStateChanged(mediaAdView.videoViewState)
        }
    }

    private fun onVideoStateChanged(videoState: VideoAdState) {
        when (videoState) {
            VideoAdState.IDLE -> {
                moveViewToParent(mediaAdView, panelLayout, -1)
                topPanelLayout.gravity = Gravity.END or Gravity.CENTER_VERTICAL
                dataChargeMessageTextView.visibility = View.GONE
                resetBottomPanel()
            }

            VideoAdState.INITIALIZED -> {
                // Index 0 places the panel first in the video panel, so that view's other children
                // draw over it.
                moveViewToParent(mediaAdView.videoPanelView, panelLayout, 0)
                topPanelLayout.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                dataChargeMessageTextView.visibility = View.VISIBLE
            }

            VideoAdState.ERROR -> {
                moveViewToParent(mediaAdView, panelLayout, -1)
                dataChargeMessageTextView.visibility = View.GONE
            }
            else -> dataChargeMessageTextView.visibility = View.GONE
        }

        // Playback states keep the tint, COMPLETED fades it out, and any other state clears it if
        // it is set.
        when (videoState) {
            VideoAdState.PLAYING,
            VideoAdState.PAUSED,
            VideoAdState.LOADING -> {
                // 재생 중에는 하단 Panel 영역을 그대로 둔다.
            }
            VideoAdState.COMPLETED -> {
                // 재생이 종료되면 Panel 영역을 fadeOutBottomPanel 한다.
                fadeOutBottomPanel()

            }
            else -> if (bottomPanelTinted) resetBottomPanel()
        }
    }

    /**
     * Moves view under target at index, where a negative index means append last. It returns early
     * if the view is already under target and is either last (for a negative index) or exactly at
     * index. Exceptions from remove and add are caught and ignored.
     */
    private fun moveViewToParent(target: ViewGroup, view: View, index: Int) {
        val parent = view.parent as? ViewGroup
        if (parent != null &&
            target == parent &&
            ((index < 0 && (parent.indexOfChild(view) == (parent.childCount - 1))) || (parent.indexOfChild(view) == index))
        ) return

        try { parent?.removeView(view) } catch (ignore: Exception) { }
        try {
            target.addView(view, index)
        } catch (ignore: Exception) { }
    }

    /**
     * Sets the black tint's alpha on the bottom row. Only the first call after a reset swaps the
     * progress drawable and sets a 45dp minimum height; later calls, such as each animation frame,
     * only change the alpha.
     */
    private fun setBottomPanelLayoutColorBackground(alpha: Int) {
        if (!bottomPanelTinted) {
            progressBar.progressDrawable = resources.getDrawable(R.drawable.fenvovo_video_progress_background_none, null)
            bottomPanelLayout.minimumHeight = DimensionUtil.dpToPx(context, 45)
        }
        shadowBackground.alpha = alpha
        bottomPanelLayout.background = shadowBackground
        bottomPanelTinted = true
    }

    /**
     * Cancels any fade and restores the progress drawable, the 60dp minimum height and the default
     * background.
     */
    private fun resetBottomPanel() {
        if (bottomPanelTinted.not()) return
        animator?.apply {
            cancel()
            animator = null
        }
        progressBar.progressDrawable = resources.getDrawable(R.drawable.fenvovo_video_progress, null)
        bottomPanelLayout.minimumHeight = DimensionUtil.dpToPx(context, 60)
        bottomPanelLayout.background = bottomPanelDefaultBackground
        bottomPanelTinted = false
    }

    /**
     * Below 5000 ms any tint is cleared, for example after a seek back to 3000. At 5000 or later,
     * the first untinted callback sets alpha 0 at once if playback has completed, or otherwise
     * starts a 400 ms fade from 0 to 102. Once the row is tinted, later callbacks return early.
     */
    private fun onVideoProgressChanged(currentPositionMs: Int) {
        if (currentPositionMs < 5000) {
            if (bottomPanelTinted) resetBottomPanel()
            return
        }
        if (bottomPanelTinted)
            return

        if (mediaAdView.videoViewState == VideoAdState.COMPLETED) {
            // 영상이 끝나면 즉시 검정색 투명 적용
            setBottomPanelLayoutColorBackground(0)
            return
        }

        animator = ValueAnimator.ofInt(0, 102)
            .apply {
                addUpdateListener { applyAnimatedAlpha(this) }
                interpolator = AccelerateInterpolator()
                duration = 400
            }
            .also { animator -> animator.start() }
    }

    private fun fadeOutBottomPanel() {
        animator?.cancel()
        animator = null
        // The fade starts at the current alpha or at 102, whichever is higher. A fade cancelled at
        // alpha 60 therefore restarts from 102. It ends at alpha 0 with the row still marked
        // tinted, not reset.
        animator = ValueAnimator.ofInt(max(shadowBackground.alpha, 102), 0)
            .apply {
                addUpdateListener {
                    val value = this.animatedValue as Int
                    setBottomPanelLayoutColorBackground(value)
                }
                interpolator = AccelerateInterpolator()
                duration = 200
            }
            .also { animator -> animator.start() }
    }

    private fun applyAnimatedAlpha(it: ValueAnimator) {
        val value = it.animatedValue as Int
        setBottomPanelLayoutColorBackground(value)
    }
}
