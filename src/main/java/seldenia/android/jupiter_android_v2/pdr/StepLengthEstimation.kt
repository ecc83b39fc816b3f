/*
 * Private float constants for this file, whose names mark step-length bounds, a default,
 * compensation weights and peak-valley difference thresholds.
 */
package seldenia.android.jupiter_android_v2.pdr

private const val ALPHA = 0.45f
private const val MAX_STEP_LENGTH = 0.93f
private const val MID_STEP_LENGTH = 0.5f
private const val MIN_STEP_LENGTH = 0.01f
private const val COMPENSATION_BIAS = 0.1f
private const val COMPENSATION_WEIGHT = 0.85f
private const val DIFFERENCE_PV_THRESHOLD = 0.6077777f
private const val DIFFERENCE_PV_STANDARD = 0.83f
private const val MIN_DIFFERENCE_PV = 0.2f
private const val DEFAULT_STEP_LENGTH = 0.6f
