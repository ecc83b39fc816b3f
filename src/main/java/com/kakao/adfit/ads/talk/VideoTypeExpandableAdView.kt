/*
 * Shows an expandable video ad as three stacked layers inside wrapperLayout: a texture view for
 * playback, an image view for the cover or last frame, and a control panel on top.
 * ExpandableVideoAdViewModel drives the view through the update callbacks, which pull state,
 * volume, progress, size and cover from the model. setViewState maps each VideoAdState to a set of
 * visibilities and first tears down what PLAYING left pending. Clicks on the controls go back to
 * the model as play, pause, mute, unmute, retry, CTA or close requests. The playback Surface is
 * created when the texture becomes available, attached to the model, and detached and released
 * when the texture is destroyed.
 */
package com.kakao.adfit.ads.talk

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.kakao.adfit.ads.R
import com.kakao.adfit.ads.media.widget.ImageMediaView
import com.kakao.adfit.view.RatioTextureView
import com.kakao.adfit.video.ExpandableVideoAdViewModel
import com.kakao.adfit.video.VideoAdView
import com.kakao.adfit.video.VideoAdViewModel.VideoAdState
import java.util.Formatter

class VideoTypeExpandableAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : CtaAdView<ExpandableVideoAdViewModel>(context, attrs, defStyle), VideoAdView, TextureView.SurfaceTextureListener {

    private val tag = "VideoTypeExpandableAdView@" + hashCode()

    private val textureView: RatioTextureView = RatioTextureView(context, attrs, defStyle).apply {
        surfaceTextureListener = this@VideoTypeExpandableAdView
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER
        )
    }

    /**
     * FIT_CENTER with adjustViewBounds keeps the cover's own proportions. After completion, this
     * view can also hold the last frame captured from the texture.
     */
    override val imageView: ImageMediaView = ImageMediaView(context, attrs, defStyle).apply {
        scaleType = ImageView.ScaleType.FIT_CENTER
        adjustViewBounds = true
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER
        )
    }

    /**
     * wrapperLayout is passed only to resolve the layout params; attachToRoot is false, and init
     * adds the panel itself.
     */
    override val panelLayout: View = LayoutInflater.from(context).inflate(R.layout.fenvovo_bizboard_video_ad_layout, wrapperLayout, false)

    private val playButton: ImageView = panelLayout.findViewById(R.id.videoPlayButton)
    private val soundButton: ImageView = panelLayout.findViewById(R.id.videoSoundButton)
    private val remainingTimeText: TextView = panelLayout.findViewById(R.id.videoRemainingTimeTextView)
    private val loadingProgressBar: ProgressBar = panelLayout.findViewById(R.id.videoLoadingProgressBar)
    private val errorLayout: ViewGroup = panelLayout.findViewById(R.id.errorLayout)

    override val ctaButton: Button = panelLayout.findViewById(R.id.videoCtaButton)

    private val closeButton: ImageView = panelLayout.findViewById(R.id.videoCloseButton)

    /**
     * Width divided by height. The new value is pushed to the wrapper and both media views only
     * when it changes. It starts at 16:9 until updateVideoAdSize supplies the video's own ratio.
     */
    override var aspectRatio: Float = 16f / 9f
        set(value) {
            if (field != value) {
                field = value
                wrapperLayout.aspectRatio = value
                textureView.aspectRatio = value
                imageView.aspectRatio = value
            }
        }

    /**
     * The state currently drawn on screen. It can lag the model's state, because
     * updateVideoAdViewState skips updates while the view is animating.
     */
    private var viewState: VideoAdState = VideoAdState.IDLE

    /**
     * Wraps the texture's SurfaceTexture and is kept so that updateVideoAdSurface can hand it to a
     * new model. It is null while no texture is available.
     */
    private var surface: Surface? = null

    private val timeFormatter = TimeFormatter()

    init {
        wrapperLayout.apply {
            // Order of addView sets the z-order: the texture is at the bottom, the image covers
            // it, and the panel is on top.
            addView(textureView)
            addView(imageView)
            addView(panelLayout)
            // A property initializer does not run the custom setter, so the starting ratio is
            // copied to the wrapper and both media views by hand.
            aspectRatio = this@VideoTypeExpandableAdView.aspectRatio
        }

        textureView.aspectRatio = aspectRatio
        imageView.aspectRatio = aspectRatio

        // Play and sound buttons get their listeners later, because their action depends on the
        // state or the volume.
        errorLayout.setOnClickListener { onErrorClick(it) }
        ctaButton.setOnClickListener { onCtaClick(it) }
        closeButton.setOnClickListener { onCloseClick(it) }
    }

    /**
     * Setting the same model again does nothing. A different model, or null, is stored and
     * followed by refreshVideoAd.
     */
    fun setVideoAdViewModel(model: ExpandableVideoAdViewModel?) {
        if (viewModel == model) {
            return
        }
        viewModel = model
        refreshVideoAd()
    }

    /**
     * Expansion starts from INITIALIZED (cover image, panel hidden) whatever the model's state is.
     * onExpanded then re-reads the real state.
     */
    override fun onExpandStart() {
        setViewState(VideoAdState.INITIALIZED)
    }

    /**
     * Example: a 1280x720 video gives 1280f / 720 = 1.777…. With no model, nothing changes. A
     * height of 0 makes the float division yield Infinity (or NaN for 0/0) instead of throwing.
     */
    override fun updateVideoAdSize() {
        val videoSize = viewModel?.let {
            it.getVideoWidth().toFloat() / it.getVideoHeight()
        } ?: return
        aspectRatio = videoSize
    }

    override fun onExpanded() {
        super.onExpanded()
        updateVideoAdViewState()
    }

    /**
     * In COMPLETED and ERROR the image is left alone, so a last frame captured by showCompleted is
     * not overwritten by the cover.
     */
    override fun updateVideoAdImage() {
        if (viewState != VideoAdState.COMPLETED && viewState != VideoAdState.ERROR) {
            val coverImage = viewModel?.getCoverImage()
            imageView.setImageDrawable(if (coverImage != null) coverImage else defaultImageDrawable)
        }
    }

    /**
     * Only an existing, still-valid surface is attached. Otherwise attachment waits for
     * onSurfaceTextureAvailable.
     */
    override fun updateVideoAdSurface() {
        surface.takeIf { it != null && it.isValid }?.let {
            viewModel?.attachSurface(it)
        }
    }

    /**
     * A volume above 0 shows the button whose tap mutes. A volume of 0, or no model, shows the one
     * whose tap unmutes. Unlike updateSoundButton, this ignores the sound lock.
     */
    override fun updateVideoAdVolume() {
        if ((viewModel?.getVolume() ?: 0f) > 0f) showSoundOffButton() else showSoundOnButton()
    }

    /**
     * With no model the view falls back to IDLE.
     */
    override fun updateVideoAdViewState() {
        if (isAnimating()) return

        val videoAdState = viewModel?.getState() ?: VideoAdState.IDLE
        setViewState(videoAdState)
    }

    /**
     * COMPLETED shows the full duration; every other state shows the remaining time. A missing
     * model shows 0, which formats as "00:00".
     */
    override fun updateVideoAdProgress() {
        val time = if (viewState == VideoAdState.COMPLETED) {
            viewModel?.getDuration()
        } else {
            viewModel?.getRemainingTime()
        } ?: 0

        remainingTimeText.text = timeFormatter.formatTime(time)
    }

    /**
     * Keeps the Surface so it can be released on destroy and re-attached later.
     */
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        this.surface = Surface(surface)
        viewModel?.attachSurface(this.surface!!)
    }

    /**
     * The model is detached before the Surface is released so it stops drawing into it. Returning
     * true lets the TextureView release the SurfaceTexture itself.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        viewModel?.detachSurface()
        this.surface?.release()
        this.surface = null
        return true
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }

    /**
     * Collapsing always shows COMPLETED, which replaces the texture with a still image.
     */
    override fun onCollapsed() {
        setViewState(VideoAdState.COMPLETED)
    }

    /**
     * While PLAYING, a tap shows the pause button and the remaining time for 3 seconds each.
     * super.performClick still runs for listeners and accessibility, and the tap is reported as
     * handled. In other states, super's own result is returned.
     */
    override fun performClick(): Boolean {
        when (viewState) {
            VideoAdState.PLAYING -> {
                showPauseButtonTemporarily()
                scheduleRemainingTimeHide()
            }

            else -> return super.performClick()
        }
        super.performClick()
        return true
    }

    /**
     * Runs 3 s after a tap. If playback is still going, updatePlayButtonVisibility hides the
     * button unless touch exploration is on.
     */
    private fun hideControlsIfPlaying() {
        if (viewState == VideoAdState.PLAYING) {
            updatePlayButtonVisibility()
        }
    }

    private fun hideRemainingTimeIfPlaying() {
        if (viewState == VideoAdState.PLAYING) {
            hideRemainingTime()
        }
    }

    private fun onErrorClick(view: View) {
        viewModel?.retry()
    }

    private fun onCtaClick(view: View) {
        viewModel?.clickCta()
    }

    private fun onCloseClick(view: View) {
        viewModel?.close()
    }

    private fun onPauseClick(view: View) {
        viewModel?.pause()
    }

    private fun onPlayClick(view: View) {
        viewModel?.play()
    }

    private fun onSoundOffClick(view: View) {
        viewModel?.mute()
    }

    private fun onSoundOnClick(view: View) {
        viewModel?.unmute()
    }

    /**
     * An unchanged state returns early, so the show method for a state runs once per change. When
     * PLAYING is left, the cover fade and both pending hide callbacks are cancelled before the new
     * state is shown.
     */
    private fun setViewState(newState: VideoAdState) {
        if (viewState == newState) return

        // finishing old state
        when (viewState) {
            VideoAdState.PLAYING -> {
                imageView.run {
                    // Cancelling and clearing the fade puts the image back at full alpha for the
                    // next state.
                    animation?.let {
                        it.cancel()
                        clearAnimation()
                    }
                }
                // handler is null while the view is detached from a window. In that case nothing
                // was posted and nothing needs removing.
                handler?.let {
                    it.removeCallbacks(hideControlsAction)
                    it.removeCallbacks(hideRemainingTimeAction)
                }
            }

            else -> {
                // No-op
            }
        }

        viewState = newState
        // starting new state
        when (newState) {
            VideoAdState.PLAYING -> showPlaying()
            VideoAdState.IDLE -> showIdle()
            VideoAdState.INITIALIZED -> showInitialized()
            VideoAdState.LOADING -> showLoading()
            VideoAdState.PAUSED -> showPaused()
            VideoAdState.COMPLETED -> showCompleted()
            VideoAdState.ERROR -> showError()
        }

        // The screen is kept awake only during playback. Every state change resets this.
        textureView.keepScreenOn = (newState == VideoAdState.PLAYING)
    }

    private fun showIdle() {
        textureView.isVisible = true
        imageView.isVisible = true
        panelLayout.isGone = true
        errorLayout.isGone = true
    }

    /**
     * The panel stays hidden, but its controls are prepared so they are already correct when the
     * panel appears.
     */
    private fun showInitialized() {
        imageView.setImageDrawable(viewModel?.getCoverImage() ?: defaultImageDrawable)
        textureView.isVisible = true
        imageView.isVisible = true
        panelLayout.isGone = true
        errorLayout.isGone = true
        updatePlayButtonVisibility()
        updateSoundButton()
        showRemainingTime()
        hideLoadingIndicator()
    }

    private fun showLoading() {
        textureView.isVisible = true
        imageView.isVisible = true
        panelLayout.isVisible = true
        errorLayout.isGone = true
        updatePlayButtonVisibility()
        updateSoundButton()
        showRemainingTime()
        showLoadingIndicator()
    }

    /**
     * Clickable so that taps reach performClick. If the cover is showing and no fade is running,
     * it fades from alpha 1 to 0 over 700 ms.
     */
    private fun showPlaying() {
        isClickable = true
        textureView.isVisible = true
        if (imageView.isVisible) {
            val imageAnimation = imageView.animation
            if (imageAnimation == null || imageAnimation.hasEnded()) {
                AlphaAnimation(1.0f, 0.0f).apply {
                    duration = 700
                    interpolator = AccelerateInterpolator()
                    setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation) {
                            // No-op
                        }

                        // The state may have changed during the 700 ms fade, so the image is
                        // hidden only if playback is still running.
                        override fun onAnimationEnd(animation: Animation) {
                            if (viewState == VideoAdState.PLAYING) {
                                imageView.visibility = View.INVISIBLE
                            }
                        }

                        override fun onAnimationRepeat(animation: Animation) {
                            // No-op
                        }
                    })
                }.also {
                    imageView.startAnimation(it)
                }
            }
        }
        imageView.isInvisible = true
        panelLayout.isVisible = true
        errorLayout.isGone = true
        updatePlayButtonVisibility()
        updateSoundButton()
        scheduleRemainingTimeHide()
        hideLoadingIndicator()
    }

    private fun showPaused() {
        textureView.isVisible = true
        imageView.isInvisible = true
        panelLayout.isVisible = true
        errorLayout.isGone = true
        showPlayButton()
        updateSoundButton()
        showRemainingTime()
        hideLoadingIndicator()
    }

    /**
     * If the texture is showing and has a surface, and playback moved past position 0, the current
     * frame is copied into the image view. The last frame then stays on screen after the texture
     * is hidden. At position 0, the cover stays instead.
     */
    private fun showCompleted() {
        if (textureView.isVisible && textureView.isAvailable) {
            viewModel?.getPlaybackPosition()?.let { videoFrameTimeMs ->
                if (videoFrameTimeMs > 0) {
                    textureView.bitmap?.let {
                        imageView.setImageBitmap(it)
                    }
                }
            }
        }
        textureView.isInvisible = true
        imageView.isVisible = true
        panelLayout.isVisible = true
        errorLayout.isGone = true
        updatePlayButtonVisibility()
        hideSoundButton()
        hideRemainingTime()
        hideLoadingIndicator()
    }

    /**
     * Both media layers are hidden, and the error layout is shown; tapping it calls retry.
     */
    private fun showError() {
        textureView.isInvisible = true
        imageView.isInvisible = true
        panelLayout.isVisible = true
        errorLayout.isVisible = true
        updatePlayButtonVisibility()
        hideSoundButton()
        hideRemainingTime()
        hideLoadingIndicator()
    }

    private fun showLoadingIndicator() {
        loadingProgressBar.isVisible = true
    }

    /**
     * The same ImageView serves as both play and pause. Its icon, description and listener are
     * rebound each time.
     */
    private fun showPauseButton() {
        playButton.isVisible = true
        playButton.setImageResource(R.drawable.fenvovo_video_pause_btn)
        playButton.contentDescription = resources.getText(R.string.fenvovo_pause_btn_description)
        playButton.setOnClickListener { onPauseClick(it) }
    }

    /**
     * 비디오 재생중 컨트롤 버튼을 일정시간(3초) 노출한다.
     */
    private fun showPauseButtonTemporarily() {
        showPauseButton()
        // Removing before posting restarts the 3-second timer, so repeated taps extend it. With no
        // handler, the controls are not hidden automatically.
        handler?.let {
            it.removeCallbacks(hideControlsAction)
            it.postDelayed(hideControlsAction, 3000)
        }
    }

    /**
     * Kept as one instance so that removeCallbacks in setViewState and in the posting methods can
     * find it.
     */
    private val hideControlsAction = Runnable {
        hideControlsIfPlaying()
    }

    /**
     * 남은 재생 시간을 3초간 노출
     */
    private fun scheduleRemainingTimeHide() {
        showRemainingTime()

        // Same restart-on-each-tap timing as the controls, with its own Runnable.
        handler?.let {
            it.removeCallbacks(hideRemainingTimeAction)
            it.postDelayed(hideRemainingTimeAction, 3000)
        }
    }

    private val hideRemainingTimeAction = Runnable {
        hideRemainingTimeIfPlaying()
    }

    /**
     * The button is hidden only when sound is locked and not controllable. A locked but
     * controllable model still gets a button that follows the volume.
     */
    private fun updateSoundButton() {
        val viewMode = viewModel
        if (viewMode?.isSoundLocked() == true && viewMode.isSoundControllable() == false) {
            soundButton.isGone = true
        } else if ((viewModel?.getVolume() ?: 0f) > 0f) {
            showSoundOffButton()
        } else {
            showSoundOnButton()
        }
    }

    /**
     * During PLAYING with accessibility and touch exploration enabled, the pause button stays
     * visible. In every other case, including a failing service lookup, the play button is gone.
     * showPaused calls showPlayButton directly instead.
     */
    private fun updatePlayButtonVisibility() {
        if (viewState == VideoAdState.PLAYING) {
            try {
                val accessibilityService = context.getSystemService(Context.ACCESSIBILITY_SERVICE)
                        as? AccessibilityManager
                if (accessibilityService?.run { isEnabled && isTouchExplorationEnabled } == true) {
                    showPauseButton()
                    return
                }
            } catch (e: Exception) {
                // No-op
            }
        }
        playButton.isGone = true
    }

    /**
     * INVISIBLE keeps the text's layout space, so the panel does not shift when it reappears.
     */
    private fun hideRemainingTime() {
        remainingTimeText.isInvisible = true
    }

    /**
     * The text is refreshed each time it is shown, so it never shows a stale value.
     */
    private fun showRemainingTime() {
        remainingTimeText.isVisible = true
        updateVideoAdProgress()
    }

    private fun showPlayButton() {
        playButton.isVisible = true
        playButton.contentDescription = resources.getText(R.string.fenvovo_play_btn_description)
        playButton.setOnClickListener { onPlayClick(it) }
        playButton.setImageResource(R.drawable.fenvovo_video_play_btn)
    }

    /**
     * INVISIBLE rather than GONE, so neighbouring panel views keep their positions.
     */
    private fun hideSoundButton() {
        soundButton.isInvisible = true
    }

    /**
     * Used while the volume is above 0: the icon is the sound-on drawable, and a tap mutes.
     */
    private fun showSoundOffButton() {
        soundButton.isVisible = true
        soundButton.setImageResource(R.drawable.fenvovo_bizboard_ext_video_sound_on_btn)
        soundButton.contentDescription = resources.getText(R.string.fenvovo_sound_off_description)
        soundButton.setOnClickListener { onSoundOffClick(it) }
    }

    /**
     * Used while muted: the icon is the sound-off drawable, and a tap unmutes.
     */
    private fun showSoundOnButton() {
        soundButton.isVisible = true
        soundButton.setImageResource(R.drawable.fenvovo_bizboard_ext_video_sound_off_btn)
        soundButton.contentDescription = resources.getText(R.string.fenvovo_sound_on_description)
        soundButton.setOnClickListener { onSoundOnClick(it) }
    }

    private fun hideLoadingIndicator() {
        loadingProgressBar.isGone = true
    }

    /**
     * One StringBuilder and Formatter pair is reused for every call. Formatter appends, so
     * setLength(0) clears the previous text first.
     */
    class TimeFormatter {
        private val mFormatBuilder = StringBuilder()
        private val mFormatter = Formatter(mFormatBuilder)

        /**
         * Milliseconds are truncated to whole seconds. For example, 125000 ms → 125 s → "02:05",
         * and 999 ms → "00:00". Minutes are not capped, so 3600000 ms gives "60:00".
         */
        fun formatTime(timeMs: Int): String {
            val totalSeconds = timeMs / 1000
            val minutes = totalSeconds / 60
            val seconds = totalSeconds % 60

            mFormatBuilder.setLength(0)
            return mFormatter.format("%02d:%02d", minutes, seconds).toString()
        }
    }
}
