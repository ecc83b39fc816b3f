package app.player.state

import android.support.v4.media.MediaMetadataCompat

/**
 * Subclasses are limited to this file, so a when over this type can be exhaustive without an else
 * branch, and each new state must be handled there.
 */
sealed class PlayerViewState {
    /**
     * Idle, Reset and Dismissed carry no data, so each is one shared instance and == matches it
     * like is does.
     */
    object Idle : PlayerViewState()

    object Reset : PlayerViewState()

    object Dismissed : PlayerViewState()

    /**
     * Instruct to update a player view with this [metadata].
     */
    data class Update(val metadata: MediaMetadataCompat) : PlayerViewState()

    /**
     * Instruct to hide a player view.
     */
    data class Hide(val animation: Boolean) : PlayerViewState()

    /**
     * Instruct to show a player view.
     */
    data class Show(val animation: Boolean) : PlayerViewState()

    /**
     * Instruct to hide or fold a player view.
     */
    data class HideOrFold(val animation: Boolean) : PlayerViewState()

    /**
     * Instruct to fold a player view.
     */
    data class Fold(val animation: Boolean) : PlayerViewState()

    /**
     * Instruct to add a media controller callback.
     */
    data class AddControllerCallback(val showPauseBtn: Boolean) : PlayerViewState()

    /**
     * Instruct to prepare a player view.
     */
    data class Prepare(val showPauseBtn: Boolean, val playerHideDelay: Long, val animation: Boolean) : PlayerViewState()

    /**
     * Instruct to not only prepare a player view, but also show it.
     */
    data class PrepareToShow(val showPauseBtn: Boolean, val playerHideDelay: Long, val animation: Boolean,
                             val showMediaPlayerBar: Boolean) : PlayerViewState()
}
