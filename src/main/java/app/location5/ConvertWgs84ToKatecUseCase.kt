/*
 * Wraps the repository's WGS84-to-KATEC conversion as a plain synchronous callable.
 */
package app.location5

import app.common3.NaviRepository
import app.geo.NPCoordKatec
import app.geo.NPCoordWgs84

// [경위] WGS84 좌표를 KATEC 좌표로 변환합니다.
class ConvertWgs84ToKatecUseCase(
    private val sdkRepository: NaviRepository
) {
    /**
     * Runs on the caller's thread, and any exception from the repository reaches the caller.
     */
    operator fun invoke(wgs84: NPCoordWgs84): NPCoordKatec =
        sdkRepository.convertWgs84ToKatec(wgs84)
}
