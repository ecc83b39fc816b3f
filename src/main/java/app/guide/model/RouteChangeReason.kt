/*
 * Reasons a guided route was replaced, coded 0–7; each value equals its ordinal, and no lookup is
 * defined here.
 */
package app.guide.model

enum class RouteChangeReason(val value: Int) {
    GuideRouteChangeReasonValidGpsReceive(0),
    GuideRouteChangeReasonOutOfRoute(1),
    GuideRouteChangeReasonDynamicChanged(2),
    GuideRouteChangeReasonUserReroute(3),
    GuideRouteChangeReasonSecondaryRouteSelected(4),
    GuideRouteChangeReasonViaAdded(5),
    GuideRouteChangeReasonViaDeleted(6),
    GuideRouteChangeReasonGuideContinued(7)
}
