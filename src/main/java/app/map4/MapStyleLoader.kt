/*
 * Starts background requests for map style attributes, in up to five independent jobs chosen by
 * the skip flags. Each job runs in its own coroutine on the given scope. It calls
 * RealmMapCache.requestAttributes with callbacks built around a semaphore that belongs to that job
 * alone, then waits on that semaphore. load itself returns as soon as the jobs are launched, so
 * callers get no completion signal from it.
 */
package app.map4

import app.map.overlay2.MapConfig
import java.io.Serializable
import java.util.concurrent.Semaphore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Each skip flag removes one group. Each group's map, source and zoom fields are read only by that
 * group's job, while the fixed style paths are written out in load.
 */
class MapStyleLoader(
    private val scope: CoroutineScope,
    private val skipPolyDefault: Boolean,
    private val skipPolySearch: Boolean,
    private val skipParkingLot: Boolean,
    private val skipExtraPolyDefault: Boolean,
    private val skipExtraPolySearch: Boolean,
    private val session: MapSession,
    private val polyDefaultMap: Map<String, Serializable?>,
    private val polyDefaultTargetMap: Map<String, Serializable?>,
    private val polyDefaultSource: String,
    private val polyDefaultZoom: Int,
    private val polySearchMap: Map<String, Serializable?>,
    private val polySearchTargetMap: Map<String, Serializable?>,
    private val polySearchSource: String,
    private val polySearchZoom: Int,
    private val parkingLotMap: Map<String, Serializable?>,
    private val extraPolyDefaultMap: Map<String, Serializable?>,
    private val extraPolyDefaultTargetMap: Map<String, Serializable?>,
    private val extraPolyDefaultSource: String,
    private val extraPolyDefaultZoom: Int,
    private val extraPolySearchMap: Map<String, Serializable?>,
    private val extraPolySearchTargetMap: Map<String, Serializable?>,
    private val extraPolySearchSource: String,
    private val extraPolySearchZoom: Int
) {
    // Each launched job blocks until all of its style requests have released the semaphore.
    fun load() {
        // The default-polygon group sends a fixed style path and then the caller-chosen source and
        // zoom, both against the main map URL and version.
        if (!skipPolyDefault) {
            scope.launch {
                // With zero starting permits, acquire cannot return until the callbacks have
                // released. A new semaphore per job means no group can take another group's
                // permits.
                val semaphore = Semaphore(0)
                RealmMapCache.requestAttributes(
                    MapConfig.mapUrl,
                    "poly/poly_default.style",
                    MapConfig.mapVersion,
                    polyDefaultMap,
                    10000,
                    SemaphoreRelease(semaphore),
                )
                // The second request shares the same semaphore, so the acquire(2) below covers
                // both requests whichever one finishes first.
                RealmMapCache.requestAttributes(
                    MapConfig.mapUrl,
                    polyDefaultSource,
                    MapConfig.mapVersion,
                    polyDefaultTargetMap,
                    polyDefaultZoom,
                    SemaphoreRelease2(semaphore),
                )
                // java.util.concurrent.Semaphore.acquire blocks the thread rather than suspending,
                // so this job holds its dispatcher thread until two permits have been released in
                // total.
                semaphore.acquire(2)
            }
        }
        if (!skipPolySearch) {
            scope.launch {
                val semaphore = Semaphore(0)
                RealmMapCache.requestAttributes(
                    MapConfig.mapUrl,
                    "poly/poly_search.style",
                    MapConfig.mapVersion,
                    polySearchMap,
                    10001,
                    ReleaseSemaphoreLambda(semaphore),
                )
                RealmMapCache.requestAttributes(
                    MapConfig.mapUrl,
                    polySearchSource,
                    MapConfig.mapVersion,
                    polySearchTargetMap,
                    polySearchZoom,
                    PolySearchDataCallback(semaphore),
                )
                semaphore.acquire(2)
            }
        }
        // The parking-lot group uses MapConfig's parking-lot URL and version and makes a single
        // request, so its job waits for one permit instead of two.
        if (!skipParkingLot) {
            scope.launch {
                val semaphore = Semaphore(0)
                RealmMapCache.requestAttributes(
                    MapConfig.parkinglotUrl,
                    "parkinglot.style",
                    MapConfig.parkinglotVersion,
                    parkingLotMap,
                    12000,
                    SemaphoreReleaser(semaphore),
                )
                semaphore.acquire()
            }
        }
        // The extra groups follow the two map groups above, using the extra/ style paths and their
        // own maps, sources and zooms.
        if (!skipExtraPolyDefault) {
            scope.launch {
                val semaphore = Semaphore(0)
                RealmMapCache.requestAttributes(
                    MapConfig.mapUrl,
                    "extra/poly/poly_default.style",
                    MapConfig.mapVersion,
                    extraPolyDefaultMap,
                    10002,
                    ReleaseSemaphore(semaphore),
                )
                RealmMapCache.requestAttributes(
                    MapConfig.mapUrl,
                    extraPolyDefaultSource,
                    MapConfig.mapVersion,
                    extraPolyDefaultTargetMap,
                    extraPolyDefaultZoom,
                    SemaphoreReleaser2(semaphore),
                )
                semaphore.acquire(2)
            }
        }
        if (!skipExtraPolySearch) {
            scope.launch {
                val semaphore = Semaphore(0)
                RealmMapCache.requestAttributes(
                    MapConfig.mapUrl,
                    "extra/poly/poly_search.style",
                    MapConfig.mapVersion,
                    extraPolySearchMap,
                    10003,
                    SemaphoreReleaseAlt(semaphore),
                )
                RealmMapCache.requestAttributes(
                    MapConfig.mapUrl,
                    extraPolySearchSource,
                    MapConfig.mapVersion,
                    extraPolySearchTargetMap,
                    extraPolySearchZoom,
                    SemaphoreReleaseAlt2(semaphore),
                )
                semaphore.acquire(2)
            }
        }
    }

}
