/*
 * Holds all LED bodies as an array, settable from a list or null.
 */
package com.kakao.i.message

class LedStateBody : DefaultBody() {
    //region allLeds
    var allLeds: Array<LedBody>? = null

    fun setAllLeds(leds: List<LedBody>?) {
        allLeds = leds?.toTypedArray()
    }
    //endregion allLeds
}
