/*
 * Holds the first avoid option, exposing its selection flag and route options as SelectableOption
 * overrides.
 */
package fullroute

import app.route2.RouteOption2

data class FirstAvoidItem(
    val displayName: String,
    override val isSelected: Boolean,
    override val optionList: List<RouteOption2>,
) : SelectableOption() {
    companion object {
        fun create(
            isTruckOn: Boolean,
            isBike: Boolean,
            isSelected: Boolean,
            optionList: List<RouteOption2>,
        ): FirstAvoidItem {
            // Bike outranks truck: with both flags true, the bike label is used, and the third
            // label needs both flags false.
            return FirstAvoidItem(
                displayName = if (isBike) "이륜차" else if (isTruckOn) "화물차" else "실시간",
                isSelected = isSelected,
                optionList = optionList,
            )
        }
    }
}
