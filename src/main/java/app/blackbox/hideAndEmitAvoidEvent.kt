/*
 * Hides the guide, then emits an avoid event built from the option's avoid set and priority.
 */
package app.blackbox

import app.guide.model.toAvoidSet
import app.route2.RouteOption

internal suspend fun OppositeGuideViewModel.hideAndEmitAvoidEvent(
    option: RouteOption
) {
    hide()

    emitAvoidEvent(option.avoid.toAvoidSet(), option.priority)
}
