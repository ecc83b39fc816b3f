/*
 * Holds the not-looking window length and the scc cutoffs that JupiterPhaseController compares
 * server results against.
 */
@file:JvmName("JupiterPhaseControllerKt")

package seldenia.android.jupiter_android_v2

const val LOOKING_RECOGNITION_LENGTH = 10
const val PHASE_BREAK_SCC = 0.45
const val PHASE_1_CONTROL_SCC = 0.60
const val PHASE_2_CONTROL_SCC = 0.55
const val PHASE_3_CONTROL_SCC = 0.65
