/*
 * Turns each guided location update into a BottomInfo for the drive screen, and wraps any
 * exception thrown while building it in a failed Result so the flow keeps emitting. For each
 * update it reads the SDK trip to find the next unpassed via and the goal, uses a home or work
 * label for them when the beehive lookup returns one, and reverse-geocodes the matched position
 * into a district name.
 */
package app.guidance

import app.poi.detail.BeehiveIdManager as DriveBeehiveUseCase
import app.geo.NPCoordKatec
import app.location5.AddressResolver as NPReverseGeocodeUseCase
import app.common3.GuideController as GuidanceRepository
import app.common3.NaviEngine as NaviSdkRepository
import app.navigation.model.BottomInfo
import app.route2.NppPoi
import app.util2.takeNotBlank
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class DriveGuideFlow(
    private val guidanceRepository: GuidanceRepository,
    private val sdkRepository: NaviSdkRepository,
    private val driveBeehiveUseCase: DriveBeehiveUseCase,
    private val npReverseGeocodeUseCase: NPReverseGeocodeUseCase
) {


    operator fun invoke(): Flow<Result<BottomInfo>> {
        return guidanceRepository.locationGuideFlow.map {
            runCatching {
                val location = it
                val npCoordKatec = location.gpsMatched.pos

                // first via that has not been passed yet
                val nextPassVia = sdkRepository.trip?.vias?.firstOrNull {
                    // If the trip or its passed list is null, this comparison is false, so no via
                    // is chosen and the via name ends up null.
                    sdkRepository.trip?.passedVias()?.contains(it) == false
                }
                val goal = sdkRepository.trip?.goal
                val vialLabel = nextPassVia?.run {
                    val beehiveId = findBeehiveId(this)
                    toBeehiveLabel(beehiveId)
                }
                val goalLabel = goal?.run {
                    val beehiveId = findBeehiveId(this)
                    toBeehiveLabel(beehiveId)
                }

                // Labels replace location names only for the home and work ids; without a trip,
                // remaining time and distance fall back to 0.
                BottomInfo(
                    nextViaName = vialLabel ?: nextPassVia?.location?.name,
                    goalName = goalLabel ?: goal?.location?.name,
                    curRoadName = location.location?.roadName,
                    curAddressName = getDistrictName(npCoordKatec),
                    remainTime = sdkRepository.trip?.remainTime() ?: 0,
                    remainDistance = sdkRepository.trip?.remainDist() ?: 0
                )
            }
        }
    }

    private suspend fun getDistrictName(pos: NPCoordKatec): String? {
        // A geocode failure gives a null district rather than failing the whole update.
        val reverse = npReverseGeocodeUseCase.getGeocode(pos).getOrNull() ?: return null
        // Missing parts become empty, so a sigungu "A" with no dong gives "A " with a trailing
        // space.
        val address = "${reverse.sigungu.orEmpty()} ${reverse.dong.orEmpty()}"
        return address.takeNotBlank()
    }

    private suspend fun findBeehiveId(nppoi: NppPoi): String? {
        val findBeehiveResult = driveBeehiveUseCase.getBeehiveId(nppoi)

        // A failed lookup yields null, which toBeehiveLabel maps to no label.
        return findBeehiveResult.getOrNull()
    }

    // maps the special home/work beehive ids to their display labels
    private fun toBeehiveLabel(beehiveId: String?): String? {
        return when (beehiveId) {
            "_home" -> "우리집"
            "_work" -> "회사"
            else -> null
        }
    }
}
