/*
 * Models the route tab as either empty or a data state holding a recommended tab, an optional
 * user-setting tab and a list of route items that mixes real routes with the more and loading
 * placeholders. Readers find the selected entry either by each item's selected flag or by matching
 * a given route's avoid set, priority and drKey. Selection changes return new copies instead of
 * mutating the list.
 */
package app.routes

import app.navigation6.NPLocation
import app.route2.NpRoute
import app.route2.RoadInfo
import fullroute.FirstAvoidItem
import fullroute.SecondAvoidItem
import fullroute.SelectableOption

sealed class RouteTabState {
    data class RouteTabData(
        val recommendedTab: FirstAvoidItem,
        val userSettingTab: SecondAvoidItem?,
        val items: List<RouteItem>
    ) : RouteTabState() {

        /**
         * Only ContentItem carries a route. The two placeholder objects always report selected as
         * false, so flag-based lookups can only ever return content.
         */
        sealed class RouteItem {
            enum class RouteType { CUR_ROUTE, MULTI_ROUTE, OTHER_ROUTE }

            data class ContentItem(
                val type: RouteType,
                val title: String,
                val distance: Int,
                val time: Int,
                val cost: Int,
                val tags: List<String>,
                override val selected: Boolean,
                val roadList: List<RoadInfo>,
                val route: NpRoute,
                val location: NPLocation
            ) : RouteItem() {
                override fun toString(): String {
                    return "Content(type=$type, title=$title, distance=$distance, time=$time, cost=$cost, " +
                        "tags=$tags, selected=$selected, roadList=$roadList, route=$route, location=$location)"
                }
            }

            object MoreItem : RouteItem() {
                override val selected: Boolean = false

                override fun toString(): String {
                    return "More"
                }

                override fun hashCode(): Int {
                    return -1464137899
                }
            }

            object LoadingItem : RouteItem() {
                override val selected: Boolean = false

                override fun toString(): String {
                    return "Loading"
                }

                override fun hashCode(): Int {
                    return 652580156
                }
            }

            abstract val selected: Boolean

            /**
             * Returns null for the placeholder objects, letting callers reach route data through
             * ?. chains.
             */
            fun toContent(): ContentItem? {
                return this as? ContentItem
            }
        }

        /**
         * Returns the user setting tab when it is selected, otherwise the recommended tab.
         */
        fun getSelectedTab(): SelectableOption {
            return userSettingTab?.takeIf { it.isSelected } ?: recommendedTab
        }

        /**
         * Returns the selected route item, or null if no item is selected.
         */
        fun getSelectedItem() =
            items.firstOrNull { it.selected }

        // An item matches when its route has the same avoid set, priority and drKey.
        fun getSelectedItem(route: NpRoute): RouteItem? {
            val avoidSet = route.avoidSet
            val priority = route.priority
            val drKey = route.drKey
            return items.firstOrNull {
                val selectedRoute = it.toContent()?.route
                selectedRoute?.avoidSet == avoidSet &&
                    selectedRoute?.priority == priority &&
                    selectedRoute?.drKey == drKey
            }
        }

        /**
         * Uses the same matching as the route-based getSelectedItem, but gives the position
         * instead; indexOfFirst yields -1 when nothing matches, which is turned into null.
         */
        fun getSelectedItemIndex(route: NpRoute): Int? {
            val avoidSet = route.avoidSet
            val priority = route.priority
            val drKey = route.drKey
            return items.indexOfFirst {
                val selectedRoute = it.toContent()?.route
                selectedRoute?.avoidSet == avoidSet &&
                    selectedRoute?.priority == priority &&
                    selectedRoute?.drKey == drKey
            }.takeIf { it >= 0 }
        }

        /**
         * Builds a new RouteTabData in which only the content item at index is selected and every
         * other content item is cleared, while placeholders pass through unchanged. For [Content,
         * Content, More] and index 1, the result is [unselected, selected, More]; an out-of-range
         * index clears every content selection.
         */
        fun selectItemWithIndex(index: Int): RouteTabData {
            return copy(
                items = items.mapIndexed { i, item ->
                    val route = item.toContent()?.copy(
                        selected = index == i
                    )
                    route ?: item
                }
            )
        }

        /**
         * Gives the flag-based index of the first selected item, or null when no item is selected,
         * including when the list is empty.
         */
        fun getSelectedItemIndex() = items.indexOfFirst { it.selected }.takeIf { it >= 0 }

        override fun toString(): String {
            return "Data(recommendedTab=$recommendedTab, userSettingTab=$userSettingTab, items=$items)"
        }
    }

    /**
     * Stands for the tab with no data; unlike RouteTabData it carries no items or tabs, so callers
     * must check the subtype before reading them.
     */
    object EmptyRouteTabState : RouteTabState() {
        override fun toString(): String {
            return "Empty"
        }

        override fun hashCode(): Int {
            return 1791504356
        }
    }
}
