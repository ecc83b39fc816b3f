package com.kakao.i.message

/**
 * Body of AudioPlayer.Stop: a positive fadeOutDuration (ms) fades the content to fadeOutVolume
 * instead of the plain fade-out.
 */
class FadeOutBody : DefaultBody() {
    var fadeOutVolume: Float = 0f
    var fadeOutDuration: Long = 0
}
