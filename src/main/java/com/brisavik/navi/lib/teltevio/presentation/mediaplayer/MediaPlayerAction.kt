/*
 * Defines the closed set of media-player commands: metadata updates, preparation with
 * pause-button, hide-delay and animation options, show, hide and fold transitions, and stop,
 * dismiss and reset.
 */
package com.brisavik.navi.lib.teltevio.presentation.mediaplayer

import android.support.v4.media.MediaMetadataCompat

/**
 * Because it is sealed, a `when` over these actions can be exhaustive without an else branch.
 */
sealed interface MediaPlayerAction {
    data class UpdatePlayer(val metadata: MediaMetadataCompat) : MediaPlayerAction
    data class Prepare(val showPauseBtn: Boolean, val playerHideDelay: Long, val animation: Boolean) : MediaPlayerAction
    object Dismiss : MediaPlayerAction
    object Stop : MediaPlayerAction
    object Reset : MediaPlayerAction
    data class Show(val animation: Boolean) : MediaPlayerAction
    data class Hide(val animation: Boolean) : MediaPlayerAction
    data class Fold(val animation: Boolean) : MediaPlayerAction
    data class AddMediaController(val showPauseBtn: Boolean) : MediaPlayerAction
}
