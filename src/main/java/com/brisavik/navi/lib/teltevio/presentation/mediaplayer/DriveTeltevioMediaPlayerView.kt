/*
 * A drive-mode mini media player bar that shows the current media session's title and subtitle,
 * enables or disables its skip buttons from the session's playback actions, and passes button taps
 * through the presenter to the session's transport controls. Attaching to a window starts two
 * collectors tied to the given lifecycle, one for the visibility in the UI state and one for
 * one-off presenter events, then wires the buttons and sets the first icons. Detaching cancels
 * those collectors and restarts the presenter's hide timer. Showing and hiding run as MotionLayout
 * transitions posted to the root view, and the shared mediaJob keeps only the latest transition
 * coroutine alive. The play button's tag records which icon is showing and so decides what a tap
 * on it does, while isPortrait, set through onConfigurationChanged, decides the container's size
 * and background.
 */
package com.brisavik.navi.lib.teltevio.presentation.mediaplayer

import android.content.Context
import android.hardware.display.DisplayManager
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.util.AttributeSet
import android.view.Display
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.repeatOnLifecycle
import assistant.AssistantManager
import app.res4.ColorRes
import app.res4.DrawableRes
import app.res4.IdRes
import app.res4.TextRes
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.dialog2.findActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import app.teltevio.binding.MediaPlayerDriveBinding
import app.mediaplayer.MediaPlayerState
import playback.source.PlaybackSource
import app.navigation3.PlaybackControl
import app.toast.getNavigationBarHeight
import app.util2.DeviceUtils

class DriveTeltevioMediaPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val lifecycle: Lifecycle,
    private val viewModel: MediaPlayerPresenter
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Chooses the play button's icon in setMediaPlay, which maps each value onto the matching
     * MediaPlayerState stored as the button's tag.
     */
    private enum class MediaPlayState {
        PLAY,
        STOP,
        PAUSE
    }

    /**
     * Inflates the layout on first access and attaches it to this view. The root is a
     * MotionLayout, because postOnLayout hands binding.root to the transition code.
     */
    private val binding: MediaPlayerDriveBinding by lazy {
        MediaPlayerDriveBinding.inflate(
            LayoutInflater.from(context),
            this,
            true,
        )
    }

    /**
     * Stays true until onConfigurationChanged reports otherwise, so the bar uses the portrait
     * layout by default.
     */
    private var isPortrait: Boolean = true

    /**
     * Holds the single pending show or hide transition coroutine, and each new request cancels the
     * previous one before launching its own.
     */
    private var mediaJob: Job? = null

    /**
     * Collects the collector jobs started on attach so that detaching can cancel all of them, and
     * reattaching does not stack duplicate collectors.
     */
    private val observerJobs = mutableListOf<Job>()

    // 미디어바 버튼 이벤트
    private var clickCallback: ((v: View) -> Unit)? = null
    /**
     * After a prev, next or pause tap the presenter is notified through clickCallback, but a play
     * or stop tap does not notify it.
     */
    private fun installMediaButtonClickHandler() {
        clickCallback = { view: View -> viewModel.onClickMediaButton() }
        // updateControlState disables this button when the session lacks the skip action, and this
        // early return then skips both tracking and the skip.
        binding.ivMediaPrev.setOnClickListener { view ->
            if (!view.isEnabled) {
                return@setOnClickListener
            }

            viewModel.trackTelteVioPlayerButton(PlaybackControl.PREV)
            // If transportControls is null the skip does nothing, but the tap is still tracked and
            // the callback still runs.
            viewModel.mediaPlayerManager.transportControls?.skipToPrevious()
            clickCallback?.invoke(view)
        }
        binding.ivMediaNext.setOnClickListener { view ->
            if (!view.isEnabled) {
                return@setOnClickListener
            }

            viewModel.trackTelteVioPlayerButton(PlaybackControl.NEXT)
            viewModel.mediaPlayerManager.transportControls?.skipToNext()
            clickCallback?.invoke(view)
        }
        binding.ivMediaPlay.setOnClickListener { view ->
            viewModel.trackTelteVioPlayerButton(PlaybackControl.PAUSE_OR_PLAY)

            val controls = viewModel.mediaPlayerManager.transportControls
            // The tag mirrors the icon. PAUSE means the pause icon is showing, so a tap pauses and
            // flips the icon to play. STOP only calls stop, leaves the icon as it is and sends no
            // callback. PLAY flips the icon to pause, starts playback and resets the hide timer. A
            // tag that is still null does nothing beyond tracking.
            when (binding.ivMediaPlay.tag) {
                MediaPlayerState.PAUSE -> {
                    setMediaPlay(MediaPlayState.PLAY)
                    controls?.pause()
                    clickCallback?.invoke(view)
                }

                MediaPlayerState.STOP -> controls?.stop()
                MediaPlayerState.PLAY -> {
                    setMediaPlay(MediaPlayState.PAUSE)
                    // Records a Crashlytics breadcrumb just before playback is requested.
                    FirebaseCrashlytics.getInstance().log("NaviTelteVioMediaPlayerView - TransportControls.play()")
                    controls?.play()
                    viewModel.resetMediaPlayerHideTimer()
                }
            }
        }
        binding.ivMediaClose.setOnClickListener {
            viewModel.stopMediaImmediately()
        }
    }

    /**
     * Falls back to ROTATION_0 when the DisplayManager or the default display is null. Margins
     * change only on the search screen, and elsewhere the current margins are left untouched.
     */
    internal fun applyNavigationBarMargin() {
        val navigationBarHeight = context.getNavigationBarHeight()
        val rotation = ContextCompat.getSystemService(context, DisplayManager::class.java)
            ?.getDisplay(Display.DEFAULT_DISPLAY)?.rotation ?: Surface.ROTATION_0
        if (viewModel.isSearchScreen()) {
            applyRotationMargins(rotation, navigationBarHeight)
        }
    }

    /**
     * Moves the bar clear of the edge where the navigation bar sits. For example, ROTATION_90 with
     * a 48 px bar gives rightMargin 48 and clears the other two margins, while ROTATION_180 and
     * unknown values clear all three.
     */
    private fun applyRotationMargins(rotation: Int, navigationBarHeight: Int) {
        // Requires the parent to supply MarginLayoutParams, and the cast fails otherwise.
        val layoutParams = layoutParams as MarginLayoutParams
        when (rotation) {
            Surface.ROTATION_0 -> {
                layoutParams.leftMargin = 0
                layoutParams.rightMargin = 0
                layoutParams.bottomMargin = navigationBarHeight
            }

            Surface.ROTATION_90 -> {
                layoutParams.leftMargin = 0
                layoutParams.rightMargin = navigationBarHeight
                layoutParams.bottomMargin = 0
            }

            Surface.ROTATION_180 -> {
                layoutParams.leftMargin = 0
                layoutParams.rightMargin = 0
                layoutParams.bottomMargin = 0
            }

            Surface.ROTATION_270 -> {
                layoutParams.leftMargin = navigationBarHeight
                layoutParams.rightMargin = 0
                layoutParams.bottomMargin = 0
            }

            else -> {
                layoutParams.leftMargin = 0
                layoutParams.rightMargin = 0
                layoutParams.bottomMargin = 0
            }
        }
        // Setting the params again makes the new margins take effect with a layout request.
        setLayoutParams(layoutParams)
    }

    /**
     * The text visibility is reset right away, but the transition is posted so that it runs after
     * pending layout passes. Its duration of 1 makes the bar open almost without animation.
     */
    internal fun showMediaPlayer() {
        resetTextVisibility()
        postOnLayout { motionLayout ->
            mediaJob?.cancel()
            // The scope is not tied to the lifecycle, so only the next show or hide request
            // cancels this job. Main.immediate starts it at once, because the posted block already
            // runs on the main thread.
            mediaJob = CoroutineScope(Dispatchers.Main.immediate).launch {
                motionLayout.transitionToState(IdRes.media_open, 1)
            }
        }
    }

    /**
     * showPauseBtn forces the pause icon whatever the session state is. The event path leaves it
     * at false.
     */
    internal fun updateMetadata(
        metadata: MediaMetadataCompat,
        showPauseBtn: Boolean = false,
    ) {
        updateTitleText(metadata)
        updateControlState(showPauseBtn)
    }

    private fun updateControlState(showPauseBtn: Boolean) {
        // Without a playback state the actions are 0, so both skip buttons are disabled and the
        // icon falls through to play unless the manager reports that it is playing.
        val actions = viewModel.mediaPlayerManager.playbackStateActions ?: 0L
        binding.ivMediaPrev.isEnabled = (actions and PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS) != 0L
        binding.ivMediaNext.isEnabled = (actions and PlaybackStateCompat.ACTION_SKIP_TO_NEXT) != 0L
        // Runs after the enabled flags are set, because updateSkipIcons picks its icons from
        // isEnabled.
        updateSkipIcons()
        if (showPauseBtn) {
            return setMediaPlay(MediaPlayState.PAUSE)
        }
        // While playing, the pause icon appears only if the session allows ACTION_PAUSE, and
        // otherwise the stop icon appears. When not playing, the play icon appears.
        if (viewModel.mediaPlayerManager.isPlaying()) {
            if ((actions and PlaybackStateCompat.ACTION_PAUSE) != 0L) {
                return setMediaPlay(MediaPlayState.PAUSE)
            }
            return setMediaPlay(MediaPlayState.STOP)
        }
        return setMediaPlay(MediaPlayState.PLAY)
    }

    /**
     * 화면 회전 시 리소스 변경
     */
    internal fun updateBackgroundForOrientation() {
        val isLandscape = !isPortrait

        // Landscape gives a 336dp wide, 108dp high container with a 12dp start margin. Portrait
        // gives a MATCH_PARENT width, an 80dp height and no start margin.
        updateConstraints(this) { constraint ->
            val height = if (isLandscape) DeviceUtils.dpToPx(context, 108f) else DeviceUtils.dpToPx(context, 80f)
            val width = if (isLandscape) DeviceUtils.dpToPx(context, 336f) else 0
            val margin = if (isLandscape) DeviceUtils.dpToPx(context, 12f) else 0

            constraint.constrainWidth(IdRes.teltevio_media_player_container, if (isLandscape) width else ViewGroup.LayoutParams.MATCH_PARENT)
            constraint.constrainHeight(IdRes.teltevio_media_player_container, height)
            constraint.connect(IdRes.teltevio_media_player_container, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, margin)
        }

        // Landscape uses the bottom-sheet drawable, and portrait uses the drive color resource as
        // the background.
        binding.mediaPlayerBg.background = if (isLandscape) {
            ContextCompat.getDrawable(context, DrawableRes.teltevio_bg_drive_bottom_sheet)
        } else {
            ContextCompat.getDrawable(context, ColorRes.teltevio_bg_drive)
        }
    }

    private fun updateConstraints(constraintLayout: ConstraintLayout, block: (ConstraintSet) -> Unit) {
        val constraint = ConstraintSet()
        // Cloning the current layout first keeps every other child's constraints when the edited
        // set is applied back.
        constraint.clone(constraintLayout)
        block(constraint)
        constraint.applyTo(constraintLayout)
    }

    private fun resetTextVisibility() {
        // After a show or an orientation change, only the separate main and sub lines are visible,
        // and the merged line stays hidden.
        binding.tvMediaMerged.visibility = View.GONE
        binding.tvMediaMain.visibility = View.VISIBLE
        binding.tvMediaSub.visibility = View.VISIBLE
    }

    private fun updateTitleText(metadata: MediaMetadataCompat) {
        // A null title or subtitle becomes an empty string, so the comparison and the merged text
        // below never see null.
        val mainTitle = metadata.description.title ?: ""
        val subTitle = metadata.description.subtitle ?: ""

        // Returns early when both displayed texts already match, so the views and their selection
        // state stay as they are.
        if (mainTitle == binding.tvMediaMain.text && subTitle == binding.tvMediaSub.text) {
            // 변경사항 없음
            return
        }
        binding.tvMediaMain.text = mainTitle
        binding.tvMediaSub.text = subTitle

        // Joins the titles with one space, and the sub-text span starts just after it. For
        // example, "Song" and "Artist" give "Song Artist", where the span from 5 to 11 covers
        // "Artist". An empty subtitle gives an empty span from 5 to 5.
        val spannableBuilder = SpannableStringBuilder("$mainTitle $subTitle")

        val applySpan = TextAppearanceSpan(
            context,
            TextRes.teltevio_media_player_sub_text
        )

        spannableBuilder.setSpan(
            applySpan,
            mainTitle.length + 1,
            spannableBuilder.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.tvMediaMerged.text = spannableBuilder

        // Selecting the views is what lets marquee-ellipsized TextViews scroll their text.
        binding.tvMediaMain.isSelected = true
        binding.tvMediaSub.isSelected = true
        binding.tvMediaMerged.isSelected = true
    }

    /**
     * The tag is set in the same branch as the icon, so the click handler always reads the state
     * that is on screen. Sources equal to PlaybackSource.MELON get their own drawable set.
     */
    private fun setMediaPlay(state: MediaPlayState) {
        val iconResId = when (state) {
            MediaPlayState.PAUSE -> {
                binding.ivMediaPlay.tag = MediaPlayerState.PAUSE
                if (viewModel.mediaType == PlaybackSource.MELON) {
                    DrawableRes.teltevio_ripple_btn_melon_pause
                } else {
                    DrawableRes.teltevio_ripple_btn_media_pause
                }
            }

            MediaPlayState.STOP -> {
                binding.ivMediaPlay.tag = MediaPlayerState.STOP
                if (viewModel.mediaType == PlaybackSource.MELON) {
                    DrawableRes.teltevio_ripple_btn_melon_stop
                } else {
                    DrawableRes.teltevio_ripple_btn_media_stop
                }
            }

            MediaPlayState.PLAY -> {
                binding.ivMediaPlay.tag = MediaPlayerState.PLAY
                if (viewModel.mediaType == PlaybackSource.MELON) {
                    DrawableRes.teltevio_ripple_btn_melon_play
                } else {
                    DrawableRes.teltevio_ripple_btn_media_play
                }
            }
        }
        binding.ivMediaPlay.setImageResource(iconResId)
    }

    /**
     * 미디어바를 숨긴다.
     * @param animation true: Animator 효과를 준다.
     */
    internal fun transitionMediaLayout(animation: Boolean) {
        // With animation, the code moves to media_hide with the transition's default duration from
        // any current state. Without animation, it jumps there with a duration of 1.
        postOnLayout { motionLayout ->
            mediaJob?.cancel()
            mediaJob = CoroutineScope(Dispatchers.Main.immediate).launch {
                if (animation) {
                    when (motionLayout.currentState) {
                        IdRes.media_open, IdRes.media_open_land -> motionLayout.transitionToState(IdRes.media_hide)
                        IdRes.media_hide -> motionLayout.transitionToState(IdRes.media_hide)
                        else -> motionLayout.transitionToState(IdRes.media_hide)
                    }
                } else {
                    motionLayout.transitionToState(IdRes.media_hide, 1)
                }
            }
        }
    }

    /**
     * Disabled icons are the same for every source, and only enabled icons depend on whether
     * mediaType is MELON.
     */
    private fun updateSkipIcons() {
        binding.ivMediaPrev.setImageResource(
            if (binding.ivMediaPrev.isEnabled) {
                if (viewModel.mediaType == PlaybackSource.MELON) DrawableRes.teltevio_ripple_btn_melon_pre else DrawableRes.teltevio_ripple_btn_media_pre
            } else {
                DrawableRes.ic_ai_player_pre_un
            }
        )

        binding.ivMediaNext.setImageResource(
            if (binding.ivMediaNext.isEnabled) {
                if (viewModel.mediaType == PlaybackSource.MELON) DrawableRes.teltevio_ripple_btn_melon_next else DrawableRes.teltevio_ripple_btn_media_next
            } else {
                DrawableRes.ic_ai_player_next_un
            }
        )
    }

    /**
     * Runs the block on the root after the current message. Callers ignore the returned result of
     * post.
     */
    private fun postOnLayout(block: (motionLayout: MotionLayout) -> Unit): Boolean {
        return binding.root.post {
            block(binding.root)
        }
    }

    private fun startObservers() {
        collectUiState()
        collectMediaEvents()
    }

    private fun collectMediaEvents() {
        // repeatOnLifecycle collects only while the lifecycle is RESUMED and restarts collection
        // on each resume. The outer job is kept so that detaching stops it entirely.
        observerJobs += lifecycle.coroutineScope.launch {
            this@DriveTeltevioMediaPlayerView.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.event.collect { event ->
                    when (event) {
                        is MediaPlayerAction.Prepare -> {
                            viewModel.mediaPlayerManager.connect(context)
                            // The session connection is requested before the presenter is told
                            // that preparation has finished, along with the event's hide delay and
                            // animation flag.
                            viewModel.completePrepareToShow(event.playerHideDelay, event.animation)
                        }

                        is MediaPlayerAction.AddMediaController -> {
                            val controller = viewModel.mediaPlayerManager.mediaControllerCompat
                            if (controller != null) {
                                // The callback is registered only when a controller exists, and
                                // the flag set next is what allows Stop to unregister it later.
                                controller.registerCallback(viewModel.mediaPlayerManager.mediaControllerCallback)
                                viewModel.mediaPlayerManager.setMediaControllerCallbackState(true)
                            }
                        }

                        is MediaPlayerAction.Show -> {
                            showMediaPlayer()
                        }

                        is MediaPlayerAction.Hide -> {
                            transitionMediaLayout(event.animation)
                        }

                        is MediaPlayerAction.UpdatePlayer -> {
                            updateMetadata(event.metadata)
                        }

                        MediaPlayerAction.Reset -> {
                            // Reset only reapplies the navigation bar margins for the current
                            // rotation.
                            applyNavigationBarMargin()
                        }

                        MediaPlayerAction.Stop -> {
                            // Release needs the hosting activity, so nothing is unregistered or
                            // released when findActivity returns null.
                            context.findActivity()?.let { activity ->

                                if (viewModel.mediaPlayerManager.mediaControllerCallbackState.value == true) {
                                    val controller = MediaControllerCompat.getMediaController(activity)
                                    if (controller != null) {
                                        controller.unregisterCallback(viewModel.mediaPlayerManager.mediaControllerCallback)
                                        viewModel.mediaPlayerManager.setMediaControllerCallbackState(false)
                                    }
                                }
                                // The activity's controller is cleared and the manager released
                                // even when no callback was registered.
                                MediaControllerCompat.setMediaController(activity, null)
                                viewModel.mediaPlayerManager.release()
                            }
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    private fun collectUiState() {
        observerJobs += lifecycle.coroutineScope.launch {
            this@DriveTeltevioMediaPlayerView.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Each visibility emission also reapplies the orientation constraints and
                // background before the visibility is toggled.
                viewModel.uiState
                    .map { it.visible }
                    .collect { isVisible ->
                        updateBackgroundForOrientation()
                        visibility = if (isVisible) View.VISIBLE else View.GONE
                    }
            }
        }
    }

    /**
     * Observers start first and the buttons are wired next. The skip icons follow the current
     * enabled flags, and the play icon is the default until metadata arrives.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startObservers()
        AssistantManager.mediaPlayerBind()
        installMediaButtonClickHandler()
        updateSkipIcons()
        setMediaPlay(MediaPlayState.PLAY)
        if (viewModel.isMusicPlaying()) {
            // The metadata is read on the lifecycle scope, and updateMetadata may then switch the
            // icon to pause or stop based on the session's actions.
            lifecycle.coroutineScope.launch {
                val mediaMetaData = viewModel.mediaPlayerManager.metadata
                if (mediaMetaData != null) {
                    updateMetadata(mediaMetaData)
                }
            }
        }
    }

    fun onConfigurationChanged(isPortrait: Boolean) {
        // isPortrait is stored before updateBackgroundForOrientation runs, because that method
        // reads it.
        this@DriveTeltevioMediaPlayerView.isPortrait = isPortrait
        updateBackgroundForOrientation()
        viewModel.showMediaPlayerOnConfigurationChanged()
        resetTextVisibility()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Every collector is cancelled and the list cleared, so the next attach starts fresh
        // collectors.
        observerJobs.forEach { it.cancel() }
        observerJobs.clear()
        // The hide timer is reset before it is started again. If music is still playing, the
        // presenter is told the player should be visible.
        viewModel.resetMediaPlayerHideTimer()
        viewModel.startMediaPlayerHideTimer()
        if (viewModel.isMusicPlaying()) {
            viewModel.setTeltevioMediaPlayerVisible(true)
        }
    }
}
