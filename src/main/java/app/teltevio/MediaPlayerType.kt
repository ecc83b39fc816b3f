package app.teltevio

/** Which player the assistant's media comes from (MELON, ETC or NONE), as the search screen names it. */
typealias MediaPlayerType = playback.source.PlaybackSourceWithNone
