/*
 * Decides whether the seasonal effect shows by combining the current seasonal UI model with a
 * global seasonal type setting, and carries the FlakeState that the screen draws.
 */
package drive.seasonal

import androidx.compose.runtime.Stable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import app.guide.model.FacilityType
import app.navi.route.NaviSettings
import app.drive.seasonal.SeasonalUiModel
import flake.effect.FlakeState

@Stable
class SeasonalStateHolder(
    val flakesState: FlakeState,
    val seasonUIModel: State<SeasonalUiModel?>
) {
    // Shown while driving slowly outside a tunnel, or whenever a seasonal type is set
    val visible = derivedStateOf {
        // With seasonalType unset, speed 3 in a Tunnel hides it, speed 3 elsewhere shows it, and
        // speed 5 or more hides it; a null model goes to else.
        when (val value = seasonUIModel.value) {
            is SeasonalUiModel.SeasonUiModelSeason -> {
                (value.speed < 5 && value.facilityType != FacilityType.Tunnel) ||
                    NaviSettings.seasonalType.value != null
            }

            else -> {
                NaviSettings.seasonalType.value != null
            }
        }
    }
}
