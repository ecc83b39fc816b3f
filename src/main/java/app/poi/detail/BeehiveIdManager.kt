/*
 * Keeps a local cache of beehive ids per POI in step with the place API. Lookups read the cache
 * first and fill it on a miss. Registering or deleting a place first drops the cached entry and
 * then calls the API.
 */
package app.poi.detail

import app.torravan.ApiContainer
import app.common3.GuideDataUpdater
import app.route2.NppPoi

class BeehiveIdManager(
    private val pluginContext: ApiContainer,
    private val driveCacheRepository: GuideDataUpdater,
) {
    suspend fun getBeehiveId(nppoi: NppPoi): Result<String?> {
        // Serve the cached id when known, otherwise fetch it and cache it
        if(driveCacheRepository.isContainBeehiveId(nppoi)){
            return Result.success(driveCacheRepository.getBeehiveId(nppoi))
        } else {
            // On a cache miss, the fetched value is written back whatever it is, so later calls
            // for this POI are served from the cache.
            val beehiveId = pluginContext.placeApi.getBeehiveId(nppoi.toPluginPlaceInfo())

            driveCacheRepository.updateBeehiveId(nppoi, beehiveId)

            return Result.success(beehiveId)
        }
    }

    suspend fun registerBeehiveId(npPoi: NppPoi): Result<Unit>{
        // The entry is cleared before saving, so the next getBeehiveId asks the API again.
        driveCacheRepository.removeBeehiveIdByPoi(npPoi)

        val result = pluginContext.placeApi.savePlace(npPoi.toPluginPlaceInfo())
        if(result) return Result.success(Unit)

        // A false result from the API becomes a failure, but exceptions thrown by the API
        // propagate uncaught.
        return Result.failure(Exception("registerBeehiveId fail"))
    }

    suspend fun removeBeehiveId(beehiveId: String): Result<Unit>{
        driveCacheRepository.removeBeehiveIdByBeehiveId(beehiveId)

        val result = pluginContext.placeApi.deletePlace(beehiveId)
        if(result) return Result.success(Unit)

        return Result.failure(Exception("removeBeehiveId fail"))
    }
}
