/*
 * Mutable x, y and heading values, all zero by default.
 */
package seldenia.android.jupiter_android_v2.data

data class KalmanOutput(
    var x:Float           = 0f,
    var y:Float           = 0f,
    var heading:Float    = 0f
){
    override fun toString(): String {
        // Prints heading under the label search_direction.
        return "{x : " + x + ", y : " + y + ", search_direction : " + heading + "}"
    }
}
