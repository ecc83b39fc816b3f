/*
 * Holds the sector_id for a trajectory input, defaulting to 0.
 */
package seldenia.android.jupiter_android_v2.data

data class TrajectoryInput(
    val sector_id: Int = 0,
)
