/*
 * Picks the drawable for a highway guide item. It returns the exit icon whenever isHighwayOut is
 * set, otherwise one icon per listed HighwayRouteGuideType, and falls back to the exit icon for
 * any other type.
 */
package app.drive.theme2

import app.guide.model.HighwayRouteGuideType
import app.navigation.model.HighwayRgData
import drive.viewmodel.DrawableIds

fun HighwayRgData.imageRes() = if (isHighwayOut)
    DrawableIds.ic_highway_out
else when (type) {
    HighwayRouteGuideType.HighwayRGTypeIC -> DrawableIds.ic_highway_ic
    HighwayRouteGuideType.HighwayRGTypeJC -> DrawableIds.ic_highway_jc
    HighwayRouteGuideType.HighwayRGTypeTG -> DrawableIds.ic_highway_tg
    HighwayRouteGuideType.HighwayRGTypeSA -> DrawableIds.ic_highway_food
    HighwayRouteGuideType.HighwayRGTypeRA -> DrawableIds.ic_highway_rest
    HighwayRouteGuideType.HighwayRGTypeSATR -> DrawableIds.ic_highway_truck
    else -> DrawableIds.ic_highway_out
}
