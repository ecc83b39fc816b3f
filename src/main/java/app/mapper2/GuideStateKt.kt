package app.mapper2

import app.guide.model.NavigationPhase as GuideState
import guidance.GuideState as KNGuideState

/**
 * Matches by value; unmatched states map to Init in either direction.
 */
fun GuideState.toKNGuideState(): KNGuideState {
    return KNGuideState.values().firstOrNull { this.value == it.value }
        ?: KNGuideState.KNGuideState_Init
}

fun KNGuideState.toNPGuideState(): GuideState {
    return GuideState.values().firstOrNull { this.value == it.value }
        ?: GuideState.Init
}
