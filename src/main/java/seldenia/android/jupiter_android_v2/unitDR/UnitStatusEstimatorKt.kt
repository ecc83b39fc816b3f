/*
 * Declares one private top-level integer constant, usable only within this file.
 */
package seldenia.android.jupiter_android_v2.unitDR

private const val LOOKING_FLAG_STEP_CHECK_SIZE = 3
