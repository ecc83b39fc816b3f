package logging

import timber.log.Timber

/**
 * The log of the voice-assistant SDK bridge, under one tag.
 */
val kakaoiLogger: Timber.Tree
    get() = Timber.tag("KakaoI")
