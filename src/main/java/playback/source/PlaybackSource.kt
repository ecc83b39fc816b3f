/*
 * Lists the two sources playback can come from.
 */
package playback.source

enum class PlaybackSource { MELON, ETC }
