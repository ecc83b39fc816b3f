package app.route.events

import app.route2.NppPoi

/**
 * Carries the old and new goal, plus callbacks for the popup's start-drive and goal-rollback
 * actions.
 */
data class ShowChangedSchemeGoalPopup(
        val oldGoal: NppPoi,
        val newGoal: NppPoi,
        val onClickStartDrive: () -> Unit,
        val onClickGoalRollback: () -> Unit
) : HomeEvent, Event2, Loggable
