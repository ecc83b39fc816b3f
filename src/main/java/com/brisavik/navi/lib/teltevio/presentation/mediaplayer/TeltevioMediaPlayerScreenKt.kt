/*
 * Shows a media player overlay that switches between a full-width bar and a floating round button,
 * driven by the UI state of two view models. TeltevioMediaPlayerScreen collects both states and
 * works out the bar height and paddings from orientation, bottom-bar presence and search-screen
 * status. It binds the player manager on entry and unbinds it on disposal, and it handles Prepare,
 * AddMediaController and Stop events by connecting, registering or releasing the media controller.
 * TeltevioMediaPlayer places both modes in one full-size box and cross-animates them, and
 * FloatingButton loops a Lottie animation chosen by playback source.
 */
package com.brisavik.navi.lib.teltevio.presentation.mediaplayer

import android.content.res.Configuration
import android.support.v4.media.session.MediaControllerCompat
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.brisavik.navi.lib.teltevio.presentation.mediaplayer.TeltevioMediaPlayerUiState.PlayerMode
import app.res.theme.SizeDimens
import app.res4.TelteVioManager
import app.res4.StyleRes
import app.mediaplayer.MediaPlayerBar
import app.mediaplayer.MediaPlayerBarViewModel
import app.mediaplayer.MediaPlayerState
import playback.source.PlaybackSource
import app.theme2.TeltevioColors
import app.dialog2.findActivity

/**
 * Stateful entry point; TeltevioMediaPlayer below holds only layout and animation and receives
 * every value from here.
 */
@Composable
internal fun TeltevioMediaPlayerScreen(
    viewModel: MediaPlayerViewModel,
    mediaPlayerBarViewModel: MediaPlayerBarViewModel,
    hasBottomBar: Boolean,
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    val orientation = LocalConfiguration.current.orientation
    val isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE
    val mediaPlayerBarReservedSpace = dimensionResource(id = SizeDimens.size_72)
    val mediaPlayerBarReservedSpaceLandscape = dimensionResource(id = SizeDimens.size_48)
    val state = viewModel.uiState.collectAsStateWithLifecycle()
    val mediaPlayerbarState = mediaPlayerBarViewModel.uiState.collectAsStateWithLifecycle()

    // All three start empty, so the bar has zero height and no padding on the first frame, until
    // the effect below has run once.
    var barHeight by remember { mutableStateOf(0.dp) }
    var normalPadding by remember { mutableStateOf(PaddingValues()) }
    var floatingPadding by remember { mutableStateOf(PaddingValues()) }

    // Keyed on orientation, bottom-bar presence and player mode, so sizes and paddings are
    // recomputed whenever one of them changes; isLandscape is read from the same composition as
    // the key.
    LaunchedEffect(orientation, hasBottomBar, state.value.mode) {
        barHeight = if (isLandscape) {
            mediaPlayerBarReservedSpaceLandscape
        } else {
            mediaPlayerBarReservedSpace
        }
        // Example: not on the search screen and no bottom bar gives 56dp of bottom padding; on the
        // search screen, or with a bottom bar, the bar sits flush at the bottom.
        normalPadding =
            if (!viewModel.isSearchScreen() && !hasBottomBar) PaddingValues(bottom = 56.dp) else PaddingValues()
        // Example: search screen gives no padding; landscape with hasFloatingButtonPadding gives
        // end 56dp and bottom 56dp; anything else gives bottom 56dp only.
        floatingPadding =
            if (viewModel.isSearchScreen()) {
                PaddingValues()
            } else {
                if (isLandscape && state.value.hasFloatingButtonPadding) {
                    PaddingValues(end = 56.dp, bottom = 56.dp)
                } else {
                    PaddingValues(bottom = 56.dp)
                }
            }
    }

    // Runs once per entry into composition: bind, start the hide timer, then re-run observeEvent
    // each time the lifecycle reaches STARTED, cancelling it when the lifecycle drops below
    // STARTED; repeatOnLifecycle suspends until the lifecycle is destroyed.
    LaunchedEffect(key1 = Unit) {
        TelteVioManager.mediaPlayerBind()
        viewModel.startMediaPlayerHideTimer()
        lifecycleOwner.lifecycle.repeatOnLifecycle(state = Lifecycle.State.STARTED) {
            viewModel.observeEvent()
        }
    }

    // Pairs with mediaPlayerBind above, so the manager is unbound when this screen leaves
    // composition.
    DisposableEffect(Unit) {
        onDispose {
            TelteVioManager.mediaPlayerUnbind()
        }
    }

    // A separate effect, because the effect above stays suspended in repeatOnLifecycle and could
    // not reach a collect placed after it; this collection lasts for the whole composition and
    // does not follow the lifecycle.
    LaunchedEffect(Unit) {
        viewModel.event.collect { event ->
            when (event) {
                is MediaPlayerAction.Prepare -> {
                    context.let {
                        // Connect first with the composable's context, then finish preparing with
                        // the delay and animation carried by the event.
                        viewModel.mediaPlayerManager.connect(it)
                        viewModel.completePrepareToShow(
                            playerHideDelay = event.playerHideDelay,
                            animation = event.animation
                        )
                    }
                }

                is MediaPlayerAction.AddMediaController -> {
                    // A null controller registers nothing and leaves the callback flag unchanged;
                    // on success the flag records the registration so Stop knows there is a
                    // callback to remove.
                    viewModel.mediaPlayerManager.mediaControllerCompat?.let { mediaControllerCompat ->
                        mediaControllerCompat.registerCallback(viewModel.mediaPlayerManager.mediaControllerCallback)
                        viewModel.mediaPlayerManager.setMediaControllerCallbackState(true)
                    }
                }

                // Without an Activity behind the context nothing here runs, so neither the
                // controller nor the manager is released.
                MediaPlayerAction.Stop -> {
                    context.findActivity()?.let {
                        // Unregister only when the flag says a callback was registered and the
                        // Activity still has a controller; the flag is then reset so a second Stop
                        // does not unregister again.
                        if (viewModel.mediaPlayerManager.mediaControllerCallbackState.value) {
                            MediaControllerCompat.getMediaController(it)?.let {
                                it.unregisterCallback(viewModel.mediaPlayerManager.mediaControllerCallback)
                                viewModel.mediaPlayerManager.setMediaControllerCallbackState(false)
                            }
                        }
                        // Clears the Activity's controller whatever the flag says, then releases
                        // the manager.
                        MediaControllerCompat.setMediaController(it, null)
                        viewModel.mediaPlayerManager.release()
                    }

                }
                // The other actions are handled by the player state, not here.
                else -> Unit
            }
        }
    }

    // The content lambda receives the modifier that TeltevioMediaPlayer builds, so the bar's size,
    // padding, shadow and background are set there, not in MediaPlayerBar.
    TeltevioMediaPlayer(
        uiState = state.value,
        mediaType = mediaPlayerbarState.value.mediaType,
        playerState = mediaPlayerbarState.value.mediaPlayerState,
        barHeight = barHeight,
        normalPadding = normalPadding,
        floatingPadding = floatingPadding,
        onFloatingButtonClick = viewModel::onFloatingButtonClick,
        content = { modifier ->
            MediaPlayerBar(
                modifier = modifier,
                uiState = mediaPlayerbarState.value,
                isTextMerged = isLandscape,
                getControls = mediaPlayerBarViewModel.mediaPlayerManager::transportControls,
                onPrevButtonClick = mediaPlayerBarViewModel::onPrevButtonClick,
                onNextButtonClick = mediaPlayerBarViewModel::onNextButtonClick,
                onPlayButtonClick = mediaPlayerBarViewModel::onPlayButtonClick,
                onCloseButtonClick = mediaPlayerBarViewModel::stopMediaImmediately,
            )
        }
    )
}

@Composable
private fun FloatingButton(
    modifier: Modifier,
    mediaType: PlaybackSource,
    playerState: MediaPlayerState
) {
    // This when has no else, so it must cover every PlaybackSource value; a new source needs its
    // own animation branch here.
    val lottieRes = when (mediaType) {
        PlaybackSource.MELON -> StyleRes.teltevio_mediabar_melon
        PlaybackSource.ETC -> StyleRes.teltevio_mediabar_radio
    }
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(lottieRes))
    // The composition is remembered per resource, and the animation loops without end while
    // isPlaying is true.
    LottieAnimation(
        composition = composition,
        modifier = modifier,
        isPlaying = playerState == MediaPlayerState.PAUSE,
        iterations = LottieConstants.IterateForever,
    )
}

@Composable
private fun TeltevioMediaPlayer(
    uiState: TeltevioMediaPlayerUiState,
    mediaType: PlaybackSource,
    playerState: MediaPlayerState,
    barHeight: Dp,
    normalPadding: PaddingValues,
    floatingPadding: PaddingValues,
    onFloatingButtonClick: () -> Unit,
    content: @Composable (Modifier) -> Unit
) {
    // One shadow elevation is shared by the floating button and the normal bar.
    val mediaPlayerShadow = dimensionResource(id = SizeDimens.size_6)

    // When visible is false, nothing is composed at all, so hiding the player does not play exit
    // animations; only mode changes between FLOATING and NORMAL animate.
    if (uiState.visible) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Transparent),
        ) {
            // On a switch to FLOATING the slide waits 300ms while the bar's 300ms exit runs, but
            // the fade-in has no delay and starts at once; the button rises from three times its
            // own height below its place.
            AnimatedVisibility(
                visible = uiState.mode == PlayerMode.FLOATING,
                modifier = Modifier.align(Alignment.BottomEnd),
                enter = slideInVertically(
                    animationSpec = tween(
                        durationMillis = 300,
                        delayMillis = if (uiState.mode == PlayerMode.FLOATING) 300 else 0
                    ),
                    initialOffsetY = { it * 3 }
                ).plus(
                    fadeIn(
                        animationSpec = tween(
                            durationMillis = 300,
                        )
                    )
                ),
                exit = slideOutVertically(
                    animationSpec = tween(
                        durationMillis = 300
                    ),
                    targetOffsetY = { it }
                ).plus(
                    fadeOut(
                        animationSpec = tween(
                            durationMillis = 300
                        )
                    )
                )
            ) {
                // Modifier order matters: outer floatingPadding and 12dp margins, then a 60dp box
                // with a shadow, click ripple and circular background, then 18dp inner padding,
                // which leaves 60 - 2*18 = 24dp for the animation.
                FloatingButton(
                    modifier = Modifier
                        .padding(floatingPadding)
                        .padding(end = 12.dp, bottom = 12.dp)
                        .size(60.dp)
                        .shadow(mediaPlayerShadow, RoundedCornerShape(60.dp))
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(radius = 60.dp, color = TeltevioColors.teltevioRipple),
                            onClick = onFloatingButtonClick
                        )
                        .background(
                            color = TeltevioColors.teltevioFloatingBg,
                            shape = RoundedCornerShape(60.dp)
                        )
                        .padding(18.dp),
                    mediaType = mediaType,
                    playerState = playerState
                )
            }

            // On a switch to NORMAL the bar waits 300ms for the button's exit before sliding up
            // from one bar height below, and it also fades in at once.
            AnimatedVisibility(
                visible = uiState.mode == PlayerMode.NORMAL,
                modifier = Modifier.align(Alignment.BottomCenter),
                enter = slideInVertically(
                    animationSpec = tween(
                        durationMillis = 300,
                        delayMillis = if (uiState.mode == PlayerMode.NORMAL) 300 else 0
                    ),
                    initialOffsetY = { it }
                ).plus(
                    fadeIn(
                        animationSpec = tween(
                            durationMillis = 300,
                        )
                    )
                ),
                exit = slideOutVertically(
                    animationSpec = tween(
                        durationMillis = 300
                    ),
                    targetOffsetY = { it }
                ).plus(
                    fadeOut(
                        animationSpec = tween(
                            durationMillis = 300
                        )
                    )
                )
            ) {
                // Padding comes before height and background, so normalPadding sits outside the
                // coloured bar as a transparent gap; in portrait with 56dp bottom padding the bar
                // takes 72 + 56 = 128dp of vertical space.
                content(
                    Modifier
                        .padding(normalPadding)
                        .fillMaxWidth()
                        .height(barHeight)
                        .shadow(mediaPlayerShadow)
                        .background(TeltevioColors.teltevioBg)
                )
            }
        }
    }
}

/**
 * Preview shows the normal bar visible and playing MELON at 72dp with no padding; content is
 * empty, so only the container is drawn.
 */
@Preview(showBackground = true)
@Composable
private fun PreviewTeltevioMediaPlayer() {
    TeltevioMediaPlayer(uiState = TeltevioMediaPlayerUiState(
        visible = true,
        mode = PlayerMode.NORMAL,
    ),
        PlaybackSource.MELON,
        MediaPlayerState.PLAY,
        72.dp,
        PaddingValues(),
        PaddingValues(),
        onFloatingButtonClick = {},
        content = {})
}
