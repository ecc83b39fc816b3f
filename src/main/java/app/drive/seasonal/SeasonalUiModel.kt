package app.drive.seasonal

import app.guide.model.FacilityType
import app.guide.model.MapSeasonTheme

/**
 * The seasonal map effect: none, or a season with the speed and facility it was chosen at.
 */
sealed class SeasonalUiModel {

    data object SeasonUiModelNone : SeasonalUiModel()

    data class SeasonUiModelSeason(
        val type: MapSeasonTheme,
        val speed: Int,
        val facilityType: FacilityType?
    ) : SeasonalUiModel()
}
