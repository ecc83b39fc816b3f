/*
 * Immutable display state for the media bar; defaults give a hidden bar offering play, no text and
 * both skip buttons disabled.
 */
package app.mediaplayer

import playback.source.PlaybackSource

data class MediaPlayerBarUiState(
    val visible: Boolean = false,
    val mediaType: PlaybackSource = PlaybackSource.ETC,
    val mediaPlayerState: MediaPlayerState = MediaPlayerState.PLAY,
    val mediaTextMain: String? = null,
    val mediaTextSub: String? = null,
    val isEnabledPrev: Boolean = false,
    val isEnabledNext: Boolean = false
)
