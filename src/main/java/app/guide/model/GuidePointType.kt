/*
 * Guidance event kinds: None is -1 and the rest run 0–17 without gaps, so each ordinal is the
 * value plus one.
 */
package app.guide.model

enum class GuidePointType(val value: Int) {
    None(-1),
    Turn(0),
    Safety(1),
    StartGuide(2),
    EndGuide(3),
    DetailDir(4),
    MultiRoute(5),
    SchoolZone(6),
    Hipass(7),
    StrateToNext(8),
    CheckingRouteChange(9),
    RouteChanged(10),
    RouteUnchanged(11),
    OutOfRoute(12),
    GPSConnected(13),
    Alram(14),
    Alert(15),
    LinkSound(16),
    BusLaneGuide(17)
}
