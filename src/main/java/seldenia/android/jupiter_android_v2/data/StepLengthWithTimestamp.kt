package seldenia.android.jupiter_android_v2.data

/** A detected step's length, with the time of the step. */
data class StepLengthWithTimestamp(
    var timestamp: Long,
    var stepLength: Float
)
