package app.guidance.type

import app.event.HighwayRGType
import app.guide.model.HighwayRouteGuideType

/**
 * Maps the engine's highway guidance type to the app's guide type; the two enums share values 0 to 4.
 */
fun HighwayRGType.toNPHighwayRGType(): HighwayRouteGuideType = when (this) {
    HighwayRGType.KNHighwayRGType_IC -> HighwayRouteGuideType.HighwayRGTypeIC
    HighwayRGType.KNHighwayRGType_JC -> HighwayRouteGuideType.HighwayRGTypeJC
    HighwayRGType.KNHighwayRGType_TG -> HighwayRouteGuideType.HighwayRGTypeTG
    HighwayRGType.KNHighwayRGType_SA -> HighwayRouteGuideType.HighwayRGTypeSA
    HighwayRGType.KNHighwayRGType_RA -> HighwayRouteGuideType.HighwayRGTypeRA
}
