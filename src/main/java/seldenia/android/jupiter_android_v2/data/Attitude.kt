/*
 * Holds mutable roll, pitch and yaw floats; isNan is true when any one of them is NaN.
 */
package seldenia.android.jupiter_android_v2.data

data class Attitude (
    var roll: Float,
    var pitch: Float,
    var yaw: Float,
){

    fun isNan() : Boolean {
        return roll.isNaN() || pitch.isNaN() || yaw.isNaN()
    }
    /**
     * Gives text such as 1.0,2.5,-3.0, with no labels or spaces.
     */
    override fun toString() : String = "${roll},${pitch},${yaw}"
}
