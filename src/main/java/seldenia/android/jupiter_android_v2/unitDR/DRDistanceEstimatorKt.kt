/*
 * Tuning constants for the dead-reckoning distance code: queue and smoothing window sizes, the
 * velocity log base, the turn-damping scale, the unit distance and sample timing.
 * MAG_DR_OUTPUT_SAMPLE_TIME of 0.025 s equals 1 / SAMPLE_HZ at 40 Hz, and OUTPUT_SAMPLE_EPOCH
 * works out to 40 / 10 = 4.
 */
@file:JvmName("DRDistanceEstimatorKt")

package seldenia.android.jupiter_android_v2.unitDR

internal const val VELOCITY_SETTING = 0.11750000000000001
internal const val OUTPUT_DISTANCE_SETTING = 1
internal const val OUTPUT_SAMPLE_HZ = 10
internal const val SAMPLE_HZ = 40
internal const val OUTPUT_SAMPLE_EPOCH = SAMPLE_HZ / OUTPUT_SAMPLE_HZ
internal const val FEATURE_EXTRACTION_SIZE = 20
internal const val MAG_SMOOTHING_SIZE = 5
internal const val MAG_VARIANCE_SMOOTHING_SIZE=80
internal const val MAG_VARIANCE_SMOOTHING_WINDOW_SIZE = 10
internal const val VELOCITY_COMPENSATION_GYRO_SCALE = 1.6
internal const val MAG_DR_OUTPUT_SAMPLE_TIME = 0.025f
internal const val MAG_DT_OUTPUT_SAMPLE_TIME = 0.1f
internal const val VELOCITY_QUEUE_SIZE = 40
internal const val VELOCITY_CONVERTING_CONSTANT = 1.1
internal const val ACC_NORM_SMOOTHING_QUEUE_SIZE = 40
