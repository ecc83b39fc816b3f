package app.route.list

import app.navigation.model.SectionInfo

/**
 * One row of the route's section list: the section and whether the row is the selected one.
 */
data class SectionInfoItem(
    val sectionInfo: SectionInfo,
    val isSelected: Boolean,
)
