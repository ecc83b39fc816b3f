/*
 * Rebuilds the map's label overlay data when the view has settled, and hands snapshots of it to
 * background overlap threads. Each run first may post a parking-label overlap request to the mini
 * camera thread. It then, when the map is paused or the main overlap thread is idle, rebuilds
 * building and marker items from the data source, splits them into two sorted cached lists and
 * posts a general overlap request. Both stages share the renderer's touch timestamp and frame
 * counter, and the renderer's `rendering` flag is raised for the duration of the pass.
 */
package app.map.render

import parking2.Item2
import app.map4.MapDataManager
import app.map4.TrafficDataSource
import app.config4.MapLevelData
import app.map.overlay2.MapConfig
import app.car3.SimulNavigator
import app.camera.LabelOverlapTest

class OverlayRefreshTask(
    private val renderer: MapRenderer,
    private val dataSource: TrafficDataSource
) {
    /**
     * The result is written into renderer fields rather than returned, and the two stages run in
     * order within the same pass.
     */
    fun run() {
        renderer.rendering.set(true)
        val currentTimeMillis = System.currentTimeMillis()
        // Set only inside the parking branch and read there for the offset sync.
        val currentMap: MapLevelData?
        if (renderer.viewBounds.min.x == 0 || renderer.viewBounds.min.y == 0) {
            if (renderer.miniCamera?.isIdle() == true) {
                // Idle threshold: 100 ms for the first 20 counted passes, or while animationFrame
                // is 2, and timeoutMs after that. For example, with frameIndex2 at 5 and the last
                // touch 150 ms ago, 150 > 100 and the request is posted.
                if (currentTimeMillis - renderer.lastTouchTimeMs > (if (renderer.frameIndex2 >= 20 && renderer.animationFrame != 2) renderer.timeoutMs else 100)) {
                    if (renderer.indoorItems.isNotEmpty() || renderer.outdoorItems.isNotEmpty()) {
                        currentMap = MapConfig.previousMap

                        // Keep the overlap thread's offset in line with the current map's center.
                        if (currentMap != null && currentMap.hasBounds()) {
                            // Each offset is written only when it differs from the map origin's
                            // center, so an unchanged map causes no writes.
                            if (renderer.glThread?.offsetX != MapConfig.previousMap!!.origin.centerX()) {
                                renderer.glThread?.offsetX =
                                    MapConfig.previousMap!!.origin.centerX()

                            }
                            if (renderer.glThread?.offsetY != MapConfig.previousMap!!.origin.centerY()) {
                                renderer.glThread?.offsetY =
                                    MapConfig.previousMap!!.origin.centerY()
                            }
                        }
                        renderer.miniCamera?.run {
                            // Idleness is checked again right before posting, so a request goes
                            // out only while the camera thread is not busy with a previous one.
                            if (isIdle()) {
                                handler.sendMessage(
                                    handler.obtainMessage(
                                        parkingMessageWhat,
                                        LabelOverlapTest.ParkingOverlapRequest(
                                            ArrayList(renderer.indoorItems),
                                            ArrayList(renderer.outdoorItems),
                                            renderer.inverseMatrix2,
                                            renderer.surfaceWidth,
                                            renderer.surfaceHeight2,
                                            renderer.frozen,
                                            renderer.pool,
                                            renderer.markers,
                                            renderer.selectPoi,
                                            renderer.parkingPoiFadeAnimator,
                                            renderer.mode,
                                            renderer.config.enabled,
                                            renderer.curSectionZone
                                        )
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }

        // Unlike the parking stage, a paused renderer enters this stage whether or not the view
        // bounds are at zero.
        if (renderer.viewBounds.min.x == 0 || renderer.viewBounds.min.y == 0 || renderer.paused.get()) {
            val glCameraIdle = renderer.glThread?.run {
                isIdle() && currentTimeMillis - renderer.lastTouchTimeMs > (if (renderer.frameIndex2 >= 20 && renderer.animationFrame != 2) renderer.timeoutMs else 100)
            } == true
            // When paused, the rebuild skips the idle and touch-time check entirely.
            if (renderer.paused.get() || glCameraIdle) {
                // Both caches must exist, because they are locked, cleared and refilled below.
                if (renderer.cachedTiles != null && renderer.cachedTilesBack != null) {
                    if (dataSource is MapDataManager) {
                        // While paused, the first flag passed to buildItems is always false.
                        // Otherwise it is true only when both mapConfig and initialized are set.
                        renderer.buildingItems = if (renderer.paused.get()) {
                            dataSource.buildItems(
                                false,
                                false,
                                renderer.config.enabled,
                                renderer.mode,
                                renderer.pool,
                                renderer.currentScale,
                                renderer.tracker,
                                renderer.points
                            )
                        } else dataSource.buildItems(
                            renderer.mapConfig.get() && renderer.initialized.get(),
                            false,
                            renderer.config.enabled,
                            renderer.mode,
                            renderer.pool,
                            renderer.currentScale,
                            renderer.tracker,
                            renderer.points
                        )
                    } else {
                        // Extra data is requested only when it is enabled and currentScale lies
                        // within gridRows..maxPixelY inclusive. For example, with gridRows 14,
                        // maxPixelY 18 and scale 16 the flag is true, and at scale 19 it is false.
                        val bl = SimulNavigator.configuration?.extraDataEnabled == true
                                && renderer.gridRows <= renderer.currentScale
                                && renderer.currentScale <= renderer.maxPixelY
                        val rVal = dataSource.buildItemPair(
                            renderer.carPointId, bl, renderer.config.enabled,
                            renderer.frozen, renderer.pool, renderer.currentScale,
                            renderer.mode, renderer.tracker, renderer.points, false
                        )
                        // If buildItemPair returns null, both buildingItems and markerList become
                        // null.
                        renderer.buildingItems = rVal?.first
                        renderer.markerList = rVal?.second
                    }
                    // The caches are emptied under their own locks before being refilled, so other
                    // threads synchronizing on them do not see a half-cleared list.
                    synchronized(renderer.cachedTiles!!) { renderer.cachedTiles?.clear() }
                    synchronized(renderer.cachedTilesBack!!) { renderer.cachedTilesBack?.clear() }
                    val list1 = ArrayList<Item2>()

                    val list2 = ArrayList<Item2>()
                    // Building items are classified with the flag false and marker items with
                    // true, both into the same two lists.
                    classifyRouteItems(renderer, list1, list2, renderer.buildingItems, false)

                    if (SimulNavigator.configuration?.extraDataEnabled == true) {
                        classifyRouteItems(renderer, list1, list2, renderer.markerList, true)
                    }
                    // Each list is sorted and added in its own try block, so a failure in one does
                    // not stop the other. If a sort throws, that cache stays empty for this pass.
                    try {
                        list1.sort()
                        synchronized(renderer.cachedTiles!!) {
                            renderer.cachedTiles?.addAll(list1)
                        }
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                    }
                    try {
                        list2.sort()
                        synchronized(renderer.cachedTilesBack!!) {
                            renderer.cachedTilesBack?.addAll(list2)
                        }
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                    }
                    // Offsets are synced again here because the rebuild above may take time while
                    // the previous map changes.
                    if (MapConfig.previousMap?.hasBounds() == true) {
                        if (renderer.glThread?.offsetX != MapConfig.previousMap!!.origin.centerX()) {
                            renderer.glThread?.offsetX = MapConfig.previousMap!!.origin.centerX()

                        }
                        if (renderer.glThread?.offsetY != MapConfig.previousMap!!.origin.centerY()) {
                            renderer.glThread?.offsetY = MapConfig.previousMap!!.origin.centerY()
                        }
                    }
                    renderer.glThread?.run {
                        val overlapLayers = renderer.cachedTiles!!
                        val nonOverlapLayers = renderer.cachedTilesBack!!
                        if (isIdle()) {
                            // Message code 0 marks the general overlap request, distinct from the
                            // parking request's parkingMessageWhat. The caches are again passed as
                            // copies.
                            handler.sendMessage(
                                handler.obtainMessage(
                                    0,
                                    LabelOverlapTest.OverlapRequest(
                                        ArrayList(overlapLayers),
                                        ArrayList(nonOverlapLayers),
                                        renderer.inverseMatrix2,
                                        renderer.surfaceWidth,
                                        renderer.surfaceHeight2,
                                        renderer.frozen,
                                        renderer.pool,
                                        renderer.cachedPathPoints,
                                        renderer.labelQueue,
                                        renderer.poiFadeAnimator,
                                        renderer.mode,
                                        renderer.config.enabled,
                                        renderer.curSectionZone
                                    )
                                )
                            )
                        }
                    }
                    // Resetting the touch time after a rebuild makes the next rebuild wait a full
                    // idle threshold again.
                    renderer.lastTouchTimeMs = currentTimeMillis
                }
            }
            // The counter stops at 20, after which the longer timeoutMs threshold applies.
            if (renderer.frameIndex2 < 20) {
                renderer.frameIndex2++
            }
        }
        renderer.rendering.set(false)
    }
}
