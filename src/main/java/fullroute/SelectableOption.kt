/*
 * Sealed base for selectable groups of RouteOption2 with a selected flag.
 */
package fullroute

import app.route2.RouteOption2

sealed class SelectableOption {
    abstract val optionList : List<RouteOption2>
    abstract val isSelected: Boolean
}
