package app.blackbox

import app.cruise.DirectionIngEvent
import app.guide.model.MapSeasonTheme

/**
 * Emits SwitchOffSeasonal before hiding; the click event then reports isOn = false.
 */
internal suspend fun OppositeGuideViewModel.emitSwitchOffSeasonal(
    theme: MapSeasonTheme
) {
    mutableEvents.emit(RouteAction.SwitchOffSeasonal(theme))
    hide()
    getClickEventSender().sendClickEvent(
        DirectionIngEvent.SeasonalEffect(theme = theme, isOn = false)
    )
}
