/*
 * Feeds the main UI state, mapped to visibility flags, into AssistantVisibilityCollector for this
 * activity.
 */
package com.brisavik.navi.home.ui.main

internal suspend fun AssistantVisibilityObserver(activity: MainActivity) {
    activity.mainUiStateHolder.apply {
        uiState
            .let(::UiStateVisibilityFlow)
            .collect(AssistantVisibilityCollector(activity))
    }
}
