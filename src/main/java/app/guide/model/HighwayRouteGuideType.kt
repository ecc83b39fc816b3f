/*
 * Integer codes 0 to 5 for the highway route guide categories.
 */
package app.guide.model

enum class HighwayRouteGuideType(val value: Int) {
    HighwayRGTypeIC(0),
    HighwayRGTypeJC(1),
    HighwayRGTypeTG(2),
    HighwayRGTypeSA(3),
    HighwayRGTypeRA(4),
    HighwayRGTypeSATR(5),
}
