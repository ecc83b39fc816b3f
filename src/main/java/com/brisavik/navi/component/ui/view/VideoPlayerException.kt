package com.brisavik.navi.component.ui.view

/**
 * A playback failure of a CCTV video, handed to the screen's onError callback.
 */
class VideoPlayerException(message: String?, cause: Throwable? = null) : Exception(message, cause)
