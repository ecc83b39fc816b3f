/*
 * Reports a chosen destination to the account service as a recent destination. The service call is
 * a suspend call, and any exception it throws is caught and dropped, so callers never see a
 * failure.
 */
package app.blackbox2

import app.api.MiscApi
import app.params.UserRecentlyPostParams
import app.route2.NppPoi
import org.koin.core.component.KoinComponent

class RecentDestinationSaver(
    private val naviAccountService: MiscApi
) : KoinComponent {

    suspend fun updateRecentDestination(poi: NppPoi) {
        // The beehive id wins over the POI id when both are set. When neither is set, type and id
        // are both null and the request is still sent.
        val (type, id) = when {
            poi.location.beehiveId != null -> UserRecentlyPostParams.RecentlyPostType.BEEHIVE to poi.location.beehiveId
            poi.location.poiId != null -> UserRecentlyPostParams.RecentlyPostType.POI to poi.location.poiId
            else -> null to null
        }
        try {
            naviAccountService.setRecentDestinations(
                UserRecentlyPostParams(
                    id,
                    poi.location.name,
                    poi.location.rpFlag,
                    type,
                    poi.location.pos.x.toInt(),
                    poi.location.pos.y.toInt(),
                )
            )
        } catch (e: Exception) {
            // errors are ignored
        }
    }
}
