package app.blackbox

import app.cruise.DirectionIngEvent
import app.guide.model.MapSeasonTheme

/**
 * Emits SwitchOffSeasonal before hiding; the click event then reports on = false.
 */
internal suspend fun OppositeGuideViewModel.emitSwitchOffSeasonal(
    theme: MapSeasonTheme
) {
    mutableEvents.emit(RouteAction.SwitchOffSeasonal(theme))
    hide()
    getClickEventSender().sendClickEvent(
        DirectionIngEvent.Seasonal(type = theme, on = false)
    )
}
