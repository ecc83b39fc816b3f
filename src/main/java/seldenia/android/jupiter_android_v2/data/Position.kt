/*
 * Stand-in for the indoor-positioning engine's position record (data.Position). It is not that
 * engine's class: it holds a point of a trajectory buffer and computes nothing.
 */
package seldenia.android.jupiter_android_v2.data

data class Position(
    var x: Float = 0f,
    var y: Float = 0f
)
