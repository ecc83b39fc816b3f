/*
 * Mutable result of x, y, heading, a success flag and a Position trajectory list; only
 * minTrajectory lacks a default, so every construction must supply it.
 */
package seldenia.android.jupiter_android_v2.data

data class pathMatchingResult (
    var x : Float = 0.0f,
    var y : Float = 0.0f,
    var heading : Float = 0.0f,
    var isSuccess : Boolean = false,
    var minTrajectory : ArrayList<Position>,
    )
{
    override fun toString(): String {
        return "{x : $x, y : $y, heading : $heading, isSuccess : $isSuccess, minTrajectory : $minTrajectory}"
    }
}
