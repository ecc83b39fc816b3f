/*
 * Groups a TurnType, two NPCoordKatec points, integer time, distance and cost gaps, and a list of
 * NpRoute values.
 */
package app.navigation.model

import app.geo.NPCoordKatec
import app.guide.model.TurnType
import app.route2.NpRoute

data class MultiRouteInfo(
    val rgCode: TurnType,
    val from: NPCoordKatec,
    val to: NPCoordKatec,
    val timeGap: Int,
    val distGap: Int,
    val costGap: Int,
    val routes: List<NpRoute>
) {
    /**
     * Reports under the NPMultiroute label; routes prints through the list's own toString.
     */
    override fun toString(): String {
        return "NPMultiroute(rgCode=$rgCode, from=$from, to=$to, timeGap=$timeGap, distGap=$distGap, costGap=$costGap, routes=$routes)"
    }
}
