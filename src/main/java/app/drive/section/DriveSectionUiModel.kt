package app.drive.section

import app.route.list.SectionInfoItem
import app.route2.NpRoute
import app.route2.RoadInfo

/**
 * What the drive screen's section list shows: nothing, a route's sections while they load, or
 * the sections of one route with the selected row marked.
 */
sealed class DriveSectionUiModel {
    object SectionInfoUIModelDefault : DriveSectionUiModel()

    object Loading : DriveSectionUiModel()

    data class Detail(
        val isCurrentRoute: Boolean,
        val title: String,
        val cost: Int,
        val time: Int,
        val distance: Int,
        val roadList: List<RoadInfo>,
        val items: List<SectionInfoItem>,
        val route: NpRoute,
    ) : DriveSectionUiModel()
}
