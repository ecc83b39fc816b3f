package app.location5

import app.common3.NaviRepository
import app.geo.NPCoordKatec
import app.geo.NPCoordWgs84

/**
 * UseCase to convert KATEC coordinates to WGS84 coordinates.
 * Delegates to [NaviRepository.convertKatecToWgs84] for the actual conversion.
 */
class ConvertKatecToWgs84UseCase(
    private val sdkRepository: NaviRepository
) {
    /**
     * Unlike the other use cases, this returns the result directly, so conversion exceptions reach
     * the caller.
     */
    operator fun invoke(katec: NPCoordKatec): NPCoordWgs84 {
        return sdkRepository.convertKatecToWgs84(katec)
    }
}
