/*
 * Maps NavigationPhase to and from the guidance GuideState by equal value; unmatched values become
 * the Init constant on either side.
 */
package app.mapper2

import app.guide.model.NavigationPhase
import guidance.GuideState as KNGuideState

fun NavigationPhase.toKNGuideState(): KNGuideState {
    return KNGuideState.values().firstOrNull { this.value == it.value }
        ?: KNGuideState.KNGuideState_Init
}

fun KNGuideState.toNPGuideState(): NavigationPhase {
    return NavigationPhase.values().firstOrNull { this.value == it.value }
        ?: NavigationPhase.Init
}
