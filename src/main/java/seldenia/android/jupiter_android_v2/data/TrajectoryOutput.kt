/*
 * Carries trajectory_length and trajectory_diagonal as Ints, both defaulting to zero.
 */
package seldenia.android.jupiter_android_v2.data

data class TrajectoryOutput(
    val trajectory_length: Int = 0,
    val trajectory_diagonal: Int = 0
)
