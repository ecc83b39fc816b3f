package app.blackbox

import app.cruise.DirectionIngEvent
import app.guide.model.MapSeasonTheme

class SeasonalSwitchClick(
    private val viewModel: OppositeGuideViewModel,
    private val theme: MapSeasonTheme
) : () -> Unit {
    override fun invoke() {
        // Hides before logging; the event always reports on = true for this theme.
        viewModel.hide()
        viewModel.getClickEventSender().sendClickEvent(
            DirectionIngEvent.Seasonal(type = theme, on = true)
        )
    }
}
