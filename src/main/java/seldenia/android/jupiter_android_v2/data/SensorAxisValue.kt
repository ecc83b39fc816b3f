package seldenia.android.jupiter_android_v2.data

/** One sensor sample on three axes, with its norm (0 when the caller does not give one). */
data class SensorAxisValue(
    var x: Float = 0f,
    var y: Float = 0f,
    var z: Float = 0f,
    var norm: Float = 0f
)
