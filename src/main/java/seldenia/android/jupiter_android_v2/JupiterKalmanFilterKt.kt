/*
 * Default position measurement noise; a lower R raises the gain P/(P+R).
 */
package seldenia.android.jupiter_android_v2

const val KALMAN_R: Float = 0.5f
