package com.kakao.i.message

class AdjustVolumeBody : DefaultBody() {
    /**
     * The relative change to the current volume; negative values lower it.
     */
    var volume: Int = 0
}
