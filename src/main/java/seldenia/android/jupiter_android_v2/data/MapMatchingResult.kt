/*
 * Mutable map-matching result with position, heading, success and heading-correction flags, a
 * message, and a velocity scale that defaults to 1 alongside its update flag.
 */
package seldenia.android.jupiter_android_v2.data

data class MapMatchingResult(
    var x : Float = 0f,
    var y : Float = 0f,
    var heading : Float = 0f,
    var success : Boolean = false,
    var headingCorrection : Boolean = false,
    var msg : String = "",
    var velocityScale : Float = 1f,
    var needScaleUpdate : Boolean = false
) {
    override fun toString(): String {
        // Leaves msg, velocityScale and needScaleUpdate out of the text.
        return "{x : " + x + ", y : " + y + ", heading : " + heading + ", isSuccess : " + success + ", isHeadingCorrection : " + headingCorrection + "}"
    }
}
