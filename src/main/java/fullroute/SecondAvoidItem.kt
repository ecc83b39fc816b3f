/*
 * Builds the optional second avoid option, which exists only outside truck and bike modes. create
 * labels it from the options' avoid sets, while createDefault yields an unlabeled, unselected
 * placeholder.
 */
package fullroute

import app.drive.theme2.getUserSettingAvoidDisplayName
import app.route2.RouteOption2

data class SecondAvoidItem(
    val displayName: String?,
    override val isSelected: Boolean,
    override val optionList: List<RouteOption2>,
    val isVisibleUserSetting: Boolean = true,
) : SelectableOption() {
    companion object {
        fun create(
            isTruckOn: Boolean,
            isBike: Boolean,
            isSelected: Boolean,
            optionList: List<RouteOption2>,
        ): SecondAvoidItem? {
            return if (!isTruckOn && !isBike) {
                // Avoid entries from every option are merged and deduplicated with toSet before
                // the display name is looked up, so an entry repeated across options counts once.
                SecondAvoidItem(
                    displayName = optionList.flatMap { it.avoidSet }
                        .toSet()
                        .let { it.getUserSettingAvoidDisplayName() },
                    isSelected = isSelected,
                    optionList = optionList,
                    isVisibleUserSetting = true
                )
            } else {
                null
            }
        }

        fun createDefault(
            isTruckOn: Boolean,
            isBike: Boolean
        ): SecondAvoidItem? {
            // Uses the same mode gate as create and returns null in either truck or bike mode.
            return if (!isTruckOn && !isBike) {
                SecondAvoidItem(
                    displayName = null,
                    isSelected = false,
                    optionList = listOf(),
                    isVisibleUserSetting = true
                )
            } else {
                null
            }
        }
    }
}
