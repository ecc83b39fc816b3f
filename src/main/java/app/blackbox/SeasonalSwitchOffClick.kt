/*
 * Callback that launches the suspending seasonal switch-off for its theme in the view model's
 * scope and returns without waiting for it.
 */
package app.blackbox

import app.guide.model.MapSeasonTheme
import kotlinx.coroutines.launch

class SeasonalSwitchOffClick(
    private val viewModel: OppositeGuideViewModel,
    private val theme: MapSeasonTheme
) : () -> Unit {
    override fun invoke() {
        viewModel.viewModelScope.launch {
            viewModel.emitSwitchOffSeasonal(theme)
        }
    }
}
