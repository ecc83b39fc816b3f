/*
 * Reasons a guided route can change, coded 0 to 7: GPS recovery, leaving the route, dynamic and
 * user reroutes, choosing an alternative, via edits and continuing.
 */
package guidance

public enum class GuideRouteChangeReason(public val value: Int) {
    KNGuideRouteChangeReason_ValidGpsReceive(0),
    KNGuideRouteChangeReason_OutOfRoute(1),
    KNGuideRouteChangeReason_DynamicChanged(2),
    KNGuideRouteChangeReason_UserReroute(3),
    KNGuideRouteChangeReason_SecondaryRouteSelected(4),
    KNGuideRouteChangeReason_ViaAdded(5),
    KNGuideRouteChangeReason_ViaDeleted(6),
    KNGuideRouteChangeReason_GuideContinued(7);

    public companion object
}
