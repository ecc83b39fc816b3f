/*
 * Passes through the flow from highwayUseCase, removing route guides of type SA, RA or SATR from
 * each successful list.
 */
package app.guidance

import app.guide.model.HighwayRouteGuideType
import app.navigation.model.HighwayRgData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class HighwayRgFilter(
    private val highwayUseCase: HighwayUseCase
) {
    operator fun invoke(): Flow<Result<List<HighwayRgData>>> {
        return highwayUseCase().map { result ->
            runCatching {
                // getOrThrow inside runCatching rethrows an upstream failure so that it is emitted
                // again as a failed Result.
                result.getOrThrow().filter { routeGuide ->
                    routeGuide.type != HighwayRouteGuideType.HighwayRGTypeSA &&
                    routeGuide.type != HighwayRouteGuideType.HighwayRGTypeRA &&
                    routeGuide.type != HighwayRouteGuideType.HighwayRGTypeSATR
                }
            }
        }
    }
}
