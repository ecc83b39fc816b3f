/*
 * Three playback control constants; PAUSE_OR_PLAY is a single value that covers both actions.
 */
package app.navigation3

enum class PlaybackControl {
    PREV, NEXT, PAUSE_OR_PLAY;
}
