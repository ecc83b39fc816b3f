/*
 * Turns each emission of the highway use case into a short list of upcoming stops, keeping the
 * Result wrapper around each emission. Filtering and selection run inside runCatching.
 */
package app.guidance

import app.navigation.model.HighwayRgData
import app.guide.model.HighwayRouteGuideType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class HighwayServiceAreaFlow(private val highwayUseCase: HighwayUseCase) {

    operator fun invoke(): Flow<Result<List<HighwayRgData>>> = highwayUseCase().mapResult()

    // Keeps service and rest areas. When the first two contain no service area,
    // the first entry is paired with the first service area further down the list.
    private fun Flow<Result<List<HighwayRgData>>>.mapResult(): Flow<Result<List<HighwayRgData>>> = map { event ->
        runCatching {
            // An upstream failure is rethrown here and caught by runCatching, so that emission
            // becomes a failed Result.
            event.getOrThrow()
                .filter {
                    it.type == HighwayRouteGuideType.HighwayRGTypeSA
                            || it.type == HighwayRouteGuideType.HighwayRGTypeRA
                            || it.type == HighwayRouteGuideType.HighwayRGTypeSATR
                }
                .run {
                    // With zero or one stop, the filtered list is passed on unchanged.
                    when (size >= 2) {
                        true -> {
                            take(2).let { firstTwo ->
                                when (firstTwo.any { it.type == HighwayRouteGuideType.HighwayRGTypeSA || it.type == HighwayRouteGuideType.HighwayRGTypeSATR }) {
                                    true -> firstTwo
                                    // The search covers the whole filtered list: for RA, RA, SA
                                    // the result is the first RA followed by the SA.
                                    false -> when (val serviceArea = firstOrNull { it.type == HighwayRouteGuideType.HighwayRGTypeSA || it.type == HighwayRouteGuideType.HighwayRGTypeSATR }) {
                                        // With no service area anywhere, the first two rest areas
                                        // are kept.
                                        null -> firstTwo
                                        else -> firstTwo.take(1) + serviceArea
                                    }
                                }
                            }
                        }
                        false -> this
                    }
                }
        }
    }

}
