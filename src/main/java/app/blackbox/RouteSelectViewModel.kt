/*
 * Holds the detail state of the route the user picked and tracks which of its sections is
 * selected. fetchData replaces the state with a Detail built from a ContentItem with no section
 * selected, and selectItem then rewrites only the selection flags.
 */
package app.blackbox

import app.drive.model.DriveUIModel
import app.drive.section.DriveSectionUiModel
import app.route.list.SectionInfoItem
import app.navigation.model.SectionInfo
import app.navigation.model.sectionInfoList
import app.routes.RouteTabState.RouteTabData.RouteItem.ContentItem
import app.routes.RouteTabState.RouteTabData.RouteItem.RouteType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class RouteSelectViewModel : GuideBaseViewModel() {

    private val selectedState = MutableStateFlow<DriveSectionUiModel>(DriveSectionUiModel.SectionInfoUIModelDefault)
    private val dataState: StateFlow<DriveSectionUiModel> = selectedState.asStateFlow()

    override fun setType(type: DriveUIModel.Type2) = Unit

    override fun setOrientation(isPortrait: Boolean) = Unit

    fun fetchData(selectedItem: ContentItem) {
        selectedState.value = selectedItem.toDetailState()
    }

    val data: StateFlow<DriveSectionUiModel>
        get() = dataState

    /**
     * Each section from sectionInfoList becomes an unselected SectionInfoItem, and isCurrentRoute
     * is true only for CUR_ROUTE items.
     */
    private fun ContentItem.toDetailState(): DriveSectionUiModel {
        val itemList = route.sectionInfoList()
        val isCurRoute = type == RouteType.CUR_ROUTE

        return DriveSectionUiModel.Detail(
            isCurrentRoute = isCurRoute,
            title = title,
            cost = cost,
            time = time,
            distance = distance,
            roadList = roadList,
            items = itemList.map { SectionInfoItem(it, false) },
            route = route,
        )
    }

    /**
     * Does nothing until fetchData has produced a Detail state.
     */
    fun selectItem(selectIndex: Int, npSectionInfo: SectionInfo) {
        while (true) {
            val cur = selectedState.value
            val next = when (cur) {
                is DriveSectionUiModel.Detail -> {
                    // Exactly the item at selectIndex is selected and all others are cleared, so
                    // an index outside the list clears every item.
                    val updated = cur.items.mapIndexed { idx, it -> it.copy(isSelected = idx == selectIndex) }
                    cur.copy(items = updated)
                }
                else -> return
            }
            // If another write changed the state after it was read, compareAndSet fails and the
            // loop rebuilds the selection from the new value.
            if (selectedState.compareAndSet(cur, next)) return
        }
    }
}
