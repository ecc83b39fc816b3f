package seldenia.android.jupiter_android_v2.data

data class Attitude (
    var Roll: Float,
    var Pitch: Float,
    var Yaw: Float,
){

    /**
     * True when any one angle is NaN, even if the others are valid.
     */
    fun isNan() : Boolean {
        return Roll.isNaN() || Pitch.isNaN() || Yaw.isNaN()
    }
    override fun toString() : String = "${Roll},${Pitch},${Yaw}"
}
