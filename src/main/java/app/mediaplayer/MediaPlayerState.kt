package app.mediaplayer

/**
 * Each value names the action the play button offers, not what the player is doing.
 */
enum class MediaPlayerState {
    PLAY, STOP, PAUSE
}
