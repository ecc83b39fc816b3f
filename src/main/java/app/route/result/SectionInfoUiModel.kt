/*
 * Pairs a route summary with its section items and derives the first selected item and its index.
 * Both are null when no item is selected.
 */
package app.route.result

import app.route.list.SectionInfoItem
import app.route2.RouteSummary

data class SectionInfoUiModel(
    val summary: RouteSummary,
    val sectionInfos: List<SectionInfoItem>
) {
    val selectedIndex: Int? =
        sectionInfos.indexOfFirst { it.isSelected }.takeIf { it >= 0 }

    val selectedItem: SectionInfoItem? = selectedIndex?.let { sectionInfos.getOrNull(it) }
}
