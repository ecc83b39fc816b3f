package logging

import timber.log.Timber

/** The media-session log of the voice-assistant SDK, one call a level, under the KakaoI tag. */
object Logger2 {
    private const val TAG = "KakaoI"

    fun verbose(message: String) = Timber.tag(TAG).v(message)

    fun debug(message: String) = Timber.tag(TAG).d(message)

    fun debug(message: String, t: Throwable?) = Timber.tag(TAG).d(t, message)

    fun info(message: String) = Timber.tag(TAG).i(message)

    fun warn(message: String) = Timber.tag(TAG).w(message)
}
