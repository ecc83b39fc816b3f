/*
 * Holds the same sources as PlaybackSource, plus a NONE value.
 */
package playback.source

enum class PlaybackSourceWithNone {
    MELON, ETC, NONE
}
