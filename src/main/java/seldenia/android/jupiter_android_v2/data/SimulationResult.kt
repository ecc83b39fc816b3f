package seldenia.android.jupiter_android_v2.data

/**
 * One simulated position read from an entrance CSV line ("level,x,y,heading"). The no-argument
 * value stands for "no simulated result".
 */
data class SimulationResult(
    val level: String = "",
    val x: Float = 0f,
    val y: Float = 0f,
    val heading: Float = 0f
)
