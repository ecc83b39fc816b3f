/*
 * Keeps the map view's markers in step with lists of place items, one category at a time. Each
 * public update method takes the full set of items for one category keyed by id, diffs it against
 * that category's map of held markers, then removes, redraws and adds markers on the map view in
 * that order. Every add or redraw goes through bindMarkerOptions, which asks the renderer for a
 * bitmap and the styler for the level range, priority and anchor, then writes them onto the
 * marker. The picking marker is one optional marker rather than a map, and the road pin cache is a
 * marker that is passed to the renderer during bitmap lookups.
 */
package app.drive.map2

import app.geom.FloatPoint
import app.geom.IntPoint
import app.line.MapMarker
import app.map.anchor.MapMarkerRenderer
import app.map.marker2.MarkerItem
import app.map.marker2.PlaceMarker
import app.map.marker6.MarkerItemComparator
import app.map.marker6.MarkerStyler
import com.brisavik.knsdk.map.knmapview.KNMapView
import java.util.concurrent.ConcurrentHashMap

/**
 * Held markers pair the item last applied with the map marker drawn for it, so a later update can
 * compare against the old item and reuse the same map marker object.
 */
class MapMarkerManager(
    private val mapView: KNMapView,
    private val bitmapGenerator: MapMarkerRenderer,
    private val naviMapMarkerConfig: MarkerStyler,
    private val markerItemDiffCallback: MarkerItemComparator
) {
    /**
     * Passed as the second argument to every bitmap lookup in bindMarkerOptions; updateRoadMarkers
     * sets it while it works and clears it to null at its end.
     */
    private var roadPinMarker: MapMarker? = null
    /**
     * Each category map is keyed by the item's getId(), which is also written into the marker's
     * info, so getMarkerItem can find the item again from a map marker. ConcurrentHashMap rejects
     * null keys and values.
     */
    private val cctvMarkers = ConcurrentHashMap<String, MarkerKind.CctvMarker>()
    private val citsMarkers = ConcurrentHashMap<String, MarkerKind.CitsMarker>()
    private val directionMarkers = ConcurrentHashMap<String, MarkerKind.SectionMarker>()
    private val roadMarkers = ConcurrentHashMap<String, MarkerKind.RoadMarker>()
    private val safetyMarkers = ConcurrentHashMap<String, MarkerKind.SafetyMarker>()
    private val indoorMarkers = ConcurrentHashMap<String, MarkerKind.IndoorMarker>()
    private val routeMarkers = ConcurrentHashMap<String, MarkerKind.RouteMarker>()
    private val searchMarkers = ConcurrentHashMap<String, MarkerKind.SearchMarker>()
    /**
     * At most one picking marker exists; it is replaced in place rather than re-created on each
     * update.
     */
    private var pickingMarker: MarkerKind.PickingMarker? = null

    /**
     * Reuses the existing map marker when there is one, so the map view never holds two picking
     * markers; only the first call adds a marker to the view.
     */
    private suspend fun showPickingMarker(markerItem: PlaceMarker.PoiPickingMarker) {
        val existingPickingMarker = pickingMarker

        val newPickingMarker = if (existingPickingMarker != null) {
            // copy keeps the same map marker and swaps the item, so rebinding changes the drawn
            // icon and position without removing and re-adding the marker.
            val updatedMarker = existingPickingMarker.copy(
                markerItem = markerItem
            )
            // 기존 KNMapMarker를 업데이트
            bindMarkerOptions(updatedMarker.knMapMarker, updatedMarker.markerItem)
            updatedMarker
        } else {
            // 새로운 KNMapMarker 생성 및 지도에 추가
            val knMapMarker = MapMarker()
            val updatedMarker = MarkerKind.PickingMarker(
                markerItem = markerItem,
                knMapMarker = knMapMarker
            )
            bindMarkerOptions(knMapMarker, markerItem)
            mapView.addMarker(knMapMarker)
            updatedMarker
        }

        // Stored after binding in both branches, so the held item always matches what was last
        // bound.
        pickingMarker = newPickingMarker
    }

    /**
     * Options are bound before the marker is added to the view, so it appears with its icon and
     * position already set. The same steps hold for each add method below; only the holder type,
     * target map and isImmutable flag differ.
     */
    private suspend fun addCctvMarker(markerItem: PlaceMarker.CctvMarker) {
        val marker = MapMarker()
        val newMarker = MarkerKind.CctvMarker(
            markerItem = markerItem,
            knMapMarker = marker
        )
        // CCTV, CITS, route, safety and direction markers are bound as immutable; indoor, road,
        // search and picking markers are not.
        bindMarkerOptions(marker, markerItem, isImmutable = true)
        mapView.addMarker(marker)
        cctvMarkers[markerItem.getId()] = newMarker
    }

    private suspend fun addCitsMarker(markerItem: PlaceMarker.CitsMarker) {
        val marker = MapMarker()
        val newMarker = MarkerKind.CitsMarker(
            markerItem = markerItem,
            knMapMarker = marker
        )
        bindMarkerOptions(marker, markerItem, isImmutable = true)
        mapView.addMarker(marker)
        citsMarkers[markerItem.getId()] = newMarker
    }

    private suspend fun addIndoorMarker(markerItem: PlaceMarker.IndoorMarker) {
        val marker = MapMarker()
        val newMarker = MarkerKind.IndoorMarker(
            markerItem = markerItem,
            knMapMarker = marker
        )
        bindMarkerOptions(marker, markerItem)
        mapView.addMarker(marker)
        indoorMarkers[markerItem.getId()] = newMarker
    }

    private suspend fun addRoadMarker(markerItem: PlaceMarker.RoadMarker) {
        val marker = MapMarker()
        val newMarker = MarkerKind.RoadMarker(
            markerItem = markerItem,
            knMapMarker = marker
        )
        bindMarkerOptions(marker, markerItem)
        mapView.addMarker(marker)
        roadMarkers[markerItem.getId()] = newMarker
    }

    private suspend fun addRouteMarker(markerItem: PlaceMarker.NaviMarker) {
        val marker = MapMarker()
        val newMarker = MarkerKind.RouteMarker(
            markerItem = markerItem,
            knMapMarker = marker
        )
        bindMarkerOptions(marker, markerItem, isImmutable = true)
        mapView.addMarker(marker)
        routeMarkers[markerItem.getId()] = newMarker
    }

    private suspend fun addSafetyMarker(markerItem: PlaceMarker.AlertMarker) {
        val marker = MapMarker()
        val newMarker = MarkerKind.SafetyMarker(
            markerItem = markerItem,
            knMapMarker = marker
        )
        bindMarkerOptions(marker, markerItem, isImmutable = true)
        mapView.addMarker(marker)
        safetyMarkers[markerItem.getId()] = newMarker
    }

    private suspend fun addSearchMarker(markerItem: PlaceMarker.PoiMarkerBase) {
        val marker = MapMarker()
        val newMarker = MarkerKind.SearchMarker(
            markerItem = markerItem,
            knMapMarker = marker
        )
        bindMarkerOptions(marker, markerItem)
        mapView.addMarker(marker)
        searchMarkers[markerItem.getId()] = newMarker
    }

    private suspend fun addDirectionMarker(markerItem: PlaceMarker.NightModeMarker) {
        val marker = MapMarker()
        val newMarker = MarkerKind.SectionMarker(
            markerItem = markerItem,
            knMapMarker = marker
        )
        bindMarkerOptions(marker, markerItem, isImmutable = true)
        mapView.addMarker(marker)
        directionMarkers[markerItem.getId()] = newMarker
    }

    /**
     * Writes icon, position, priority, id, visibility, level range and pixel offset onto a marker.
     * If the renderer returns no bitmap it returns before touching the marker, so a new marker
     * from an add method is still put on the map with none of these set, and a refreshed one keeps
     * its old look.
     */
    private suspend fun bindMarkerOptions(
        marker: MapMarker,
        markerItem: MarkerItem,
        isImmutable: Boolean = false
    ) {
        // 1. normal bitmap
        val bitmap = bitmapGenerator.getMarkerBitmap(markerItem, roadPinMarker) ?: return
        // 2. position
        val position = markerItem.mapPlaceInfo.katec.let { FloatPoint(it.x.toFloat(), it.y.toFloat()) }
        // 3. option
        val markerOption = naviMapMarkerConfig.getMarkerOption(markerItem)
        // The level range comes from the styler's option, while priority and anchor come from
        // separate styler calls on the same item.
        val minLevel = markerOption.minLevel
        val maxLevel = markerOption.maxLevel
        val priority = naviMapMarkerConfig.getMarkerPriority(markerItem)
        // The anchor is a fraction of the bitmap size, turned into a pixel offset below.
        val (anchorX, anchorY) = naviMapMarkerConfig.getMarkerAnchor(markerItem)

        // Example: anchor (0.5, 1.0) on a 41 by 60 bitmap gives 20.5 truncated to 20 and 60, so
        // the offset is (20, 60).
        val x = (anchorX * bitmap.width).toInt()
        val y = (anchorY * bitmap.height).toInt()
        // 4.setting
        marker.apply {
            this.isImmutable = isImmutable
            icon = bitmap
            coordinate = position
            this.priority = priority
            // getMarkerItem reads this value back and casts it to String to look the item up.
            info = markerItem.getId()
            // Each bind resets visibility from the item, so a value set by setCCTVVisible lasts
            // only until that marker is next bound.
            isVisible = markerItem.visible
            setVisibleRange(minLevel, maxLevel)
            pixelOffset = IntPoint(x, y)
        }
    }

    /**
     * Rebinds the held map marker with the new item. The map entry itself is already replaced by
     * updateCCTVMarkers before this runs, so only the map marker is changed here. Returns without
     * effect if the key is no longer held.
     */
    private suspend fun refreshCctvMarker(key: String, newItem: PlaceMarker.CctvMarker) {
        val oldMarker = cctvMarkers[key] ?: return
        val newMarker = oldMarker.copy(
            markerItem = newItem
        )

        bindMarkerOptions(
            marker = newMarker.knMapMarker,
            markerItem = newMarker.markerItem,
            isImmutable = true
        )
    }

    /**
     * Same steps as refreshCctvMarker for CITS markers; the entry was already replaced by
     * updateCitsMarkers.
     */
    private suspend fun refreshCitsMarker(key: String, newItem: PlaceMarker.CitsMarker) {
        val oldMarker = citsMarkers[key] ?: return

        val newMarker = oldMarker.copy(markerItem = newItem)

        bindMarkerOptions(
            marker = newMarker.knMapMarker,
            markerItem = newMarker.markerItem,
            isImmutable = true
        )
    }

    /**
     * Binds without the immutable flag, so the marker's isImmutable is set to false again on each
     * refresh.
     */
    private suspend fun refreshIndoorMarker(key: String, newItem: PlaceMarker.IndoorMarker) {
        val oldPinLineMarker =
            indoorMarkers[key] ?: return

        val newMarker = oldPinLineMarker.copy(markerItem = newItem)

        bindMarkerOptions(
            marker = newMarker.knMapMarker,
            markerItem = newMarker.markerItem
        )
    }

    /**
     * Runs inside updateRoadMarkers while roadPinMarker holds the previous road marker, which the
     * renderer receives during this bind.
     */
    private suspend fun refreshRoadMarker(key: String, newItem: PlaceMarker.RoadMarker) {
        val oldPinLineMarker =
            roadMarkers[key] ?: return

        val newMarker = oldPinLineMarker.copy(markerItem = newItem)

        bindMarkerOptions(
            marker = newMarker.knMapMarker,
            markerItem = newMarker.markerItem
        )
    }

    /**
     * Route markers are rebound as immutable, matching addRouteMarker.
     */
    private suspend fun refreshRouteMarker(key: String, newItem: PlaceMarker.NaviMarker) {
        val oldPinLineMarker =
            routeMarkers[key] ?: return

        val newMarker = oldPinLineMarker.copy(markerItem = newItem)


        bindMarkerOptions(
            marker = newMarker.knMapMarker,
            markerItem = newMarker.markerItem,
            isImmutable = true
        )
    }

    /**
     * Unlike the other refresh methods, this one also stores the copied holder back into
     * safetyMarkers after binding.
     */
    private suspend fun refreshSafetyMarker(key: String, newItem: PlaceMarker.AlertMarker) {
        val oldPinLineMarker =
            safetyMarkers[key] ?: return

        val newMarker = oldPinLineMarker.copy(
            markerItem = newItem
        )

        bindMarkerOptions(
            marker = newMarker.knMapMarker,
            markerItem = newMarker.markerItem,
            isImmutable = true
        )

        // Overwrites the entry that updateSafetyMarkers already replaced, with an equal holder.
        safetyMarkers[key] = newMarker
    }

    /**
     * Search markers are rebound as mutable, matching addSearchMarker.
     */
    private suspend fun refreshSearchMarker(key: String, newItem: PlaceMarker.PoiMarkerBase) {
        val oldPinLineMarker =
            searchMarkers[key] ?: return

        val newMarker = oldPinLineMarker.copy(
            markerItem = newItem
        )

        bindMarkerOptions(
            marker = newMarker.knMapMarker,
            markerItem = newMarker.markerItem
        )
    }

    /**
     * Direction markers are held in directionMarkers and rebound as immutable.
     */
    private suspend fun refreshDirectionMarker(key: String, newItem: PlaceMarker.NightModeMarker) {
        val oldPinLineMarker =
            directionMarkers[key] ?: return

        val newMarker = oldPinLineMarker.copy(
            markerItem = newItem
        )

        bindMarkerOptions(
            marker = newMarker.knMapMarker,
            markerItem = newMarker.markerItem,
            isImmutable = true
        )
    }

    /**
     * Removes the marker from the view first, then drops it from the map; an id that is not held
     * does nothing.
     */
    private fun removeMarkerById(
        targetMap: ConcurrentHashMap<String, out MarkerKind>,
        markerId: String
    ) {
        targetMap[markerId]?.let { marker ->
            mapView.removeMarker(marker.knMapMarker)
            targetMap.remove(markerId)
        }
    }

    /**
     * Clears the held picking marker only after removing it from the view; does nothing when none
     * is shown.
     */
    private fun removePickingMarker() {
        pickingMarker?.knMapMarker?.let {
            mapView.removeMarker(it)
            pickingMarker = null
        }
    }

    /**
     * Returns the marker currently passed to the renderer in bitmap lookups, or null.
     */
    fun getRoadPinMarkerCache(): MapMarker? {
        return roadPinMarker
    }

    /**
     * Sets the marker passed to the renderer in later bitmap lookups; updateRoadMarkers calls this
     * itself and leaves it null at its end.
     */
    fun setRoadPinMarkerCache(marker: MapMarker?) {
        roadPinMarker = marker
    }

    /**
     * Finds the item behind a tapped or listed map marker by the id stored in its info. The
     * picking marker is not searched.
     */
    fun getMarkerItem(marker: MapMarker): MarkerItem? {
        // The cast throws if info is not a String, for example on a marker that was never bound.
        val id = marker.info as String
        // The maps are checked in this order and the first hit wins, so if two categories share an
        // id the route, then search, then CCTV item is returned first.
        return  routeMarkers[id]?.markerItem ?:
            searchMarkers[id]?.markerItem ?:
            cctvMarkers[id]?.markerItem ?:
            citsMarkers[id]?.markerItem ?:
            directionMarkers[id]?.markerItem ?:
            roadMarkers[id]?.markerItem ?:
            safetyMarkers[id]?.markerItem ?:
            indoorMarkers[id]?.markerItem
    }

    /**
     * Returns a new list of the current search map markers; later updates do not change it.
     */
    fun getSearchMarker(): List<MapMarker> = searchMarkers.values.map { it.knMapMarker }

    /**
     * Changes only the markers held now; markers added or rebound later take visibility from their
     * item again.
     */
    fun setCCTVVisible(visible: Boolean) {
        cctvMarkers.values.forEach { marker ->
            marker.knMapMarker.isVisible = visible
        }
    }

    /**
     * Diffs the new CCTV set against the held one. Example: held {a, b}, new {b, c} gives added
     * [c], removed [a], and b is kept; b is redrawn only if the comparator says its UI changed.
     */
    suspend fun updateCCTVMarkers(newMarkers: Map<String, PlaceMarker.CctvMarker>) {
        // Copied to a list so that removals below do not change the set being diffed.
        val currentIds = this.cctvMarkers.keys.toList()
        val newIds = newMarkers.keys

        val addedIds = newIds.filterNot { it in currentIds }
        val removedIds = currentIds.filterNot { it in newIds }
        val updatedIds = mutableListOf<String>()

        // Every kept id gets its stored item replaced, even when the UI is the same, so
        // getMarkerItem always returns the latest item.
        newIds.forEach { newId ->
            if (newId in currentIds) {
                val currentItem = this.cctvMarkers[newId] ?: return@forEach
                val newItem = newMarkers[newId] ?: return@forEach
                this.cctvMarkers[newId] = currentItem.copy(markerItem = newItem)

                // Compares the old held item with the new one; only UI differences trigger a
                // redraw.
                if (!markerItemDiffCallback.areUiTheSame(
                        currentItem.markerItem,
                        newItem
                    )
                ) {
                    updatedIds.add(newId)
                }
            }
        }

        // Order is remove, then redraw, then add, so markers whose ids left the set are gone
        // before new ones are placed.
        removedIds.forEach { id ->
            removeMarkerById(this.cctvMarkers, id)
        }

        // The lookup cannot miss here, since updatedIds only holds ids taken from newMarkers.
        updatedIds.forEach { id ->
            val newItem = newMarkers[id] ?: return@forEach
            refreshCctvMarker(id, newItem)
        }

        // Each added id gets a fresh map marker; the map key comes from the item's getId() rather
        // than from the key in newMarkers.
        addedIds.forEach { id ->
            val newItem = newMarkers[id] ?: return
            addCctvMarker(newItem)
        }
    }

    /**
     * Same diff as updateCCTVMarkers, applied to CITS markers.
     */
    suspend fun updateCitsMarkers(newMarkers: Map<String, PlaceMarker.CitsMarker>) {
        val currentIds = this.citsMarkers.keys.toList()
        val newIds = newMarkers.keys

        val addedIds = newIds.filterNot { it in currentIds }
        val removedIds = currentIds.filterNot { it in newIds }
        val updatedIds = mutableListOf<String>()

        newIds.forEach { newId ->
            if (newId in currentIds) {
                val currentItem = this.citsMarkers[newId] ?: return@forEach
                val newItem = newMarkers[newId] ?: return@forEach
                this.citsMarkers[newId] = currentItem.copy(markerItem = newItem)

                if (!markerItemDiffCallback.areUiTheSame(
                        currentItem.markerItem,
                        newItem
                    )
                ) {
                    updatedIds.add(newId)
                }
            }
        }

        removedIds.forEach { id ->
            removeMarkerById(this.citsMarkers, id)
        }

        updatedIds.forEach { id ->
            val newItem = newMarkers[id] ?: return@forEach
            refreshCitsMarker(id, newItem)
        }

        addedIds.forEach { id ->
            val newItem = newMarkers[id] ?: return
            addCitsMarker(newItem)
        }
    }

    /**
     * Same diff as updateCCTVMarkers, applied to the direction markers held in directionMarkers.
     */
    suspend fun updateDirectionMarkers(newMarkers: Map<String, PlaceMarker.NightModeMarker>) {
        val currentIds = this.directionMarkers.keys.toList()
        val newIds = newMarkers.keys

        val addedIds = newIds.filterNot { it in currentIds }
        val removedIds = currentIds.filterNot { it in newIds }
        val updatedIds = mutableListOf<String>()

        newIds.forEach { newId ->
            if (newId in currentIds) {
                val currentItem = this.directionMarkers[newId] ?: return@forEach
                val newItem = newMarkers[newId] ?: return@forEach
                this.directionMarkers[newId] = currentItem.copy(markerItem = newItem)

                if (!markerItemDiffCallback.areUiTheSame(
                        currentItem.markerItem,
                        newItem
                    )
                ) {
                    updatedIds.add(newId)
                }
            }
        }

        removedIds.forEach { id ->
            removeMarkerById(this.directionMarkers, id)
        }

        updatedIds.forEach { id ->
            val newItem = newMarkers[id] ?: return@forEach
            refreshDirectionMarker(id, newItem)
        }

        addedIds.forEach { id ->
            val newItem = newMarkers[id] ?: return
            addDirectionMarker(newItem)
        }
    }

    /**
     * Same diff as updateCCTVMarkers, applied to indoor markers, which are bound as mutable.
     */
    suspend fun updateIndoorMarkers(newMarkers: Map<String, PlaceMarker.IndoorMarker>) {
        val currentIds = this.indoorMarkers.keys.toList()
        val newIds = newMarkers.keys

        val addedIds = newIds.filterNot { it in currentIds }
        val removedIds = currentIds.filterNot { it in newIds }
        val updatedIds = mutableListOf<String>()

        newIds.forEach { newId ->
            if (newId in currentIds) {
                val currentItem = this.indoorMarkers[newId] ?: return@forEach
                val newItem = newMarkers[newId] ?: return@forEach
                this.indoorMarkers[newId] = currentItem.copy(markerItem = newItem)

                if (!markerItemDiffCallback.areUiTheSame(
                        currentItem.markerItem,
                        newItem
                    )
                ) {
                    updatedIds.add(newId)
                }
            }
        }

        removedIds.forEach { id ->
            removeMarkerById(this.indoorMarkers, id)
        }

        updatedIds.forEach { id ->
            val newItem = newMarkers[id] ?: return@forEach
            refreshIndoorMarker(id, newItem)
        }

        addedIds.forEach { id ->
            val newItem = newMarkers[id] ?: return
            addIndoorMarker(newItem)
        }
    }

    /**
     * A null item removes the picking marker; any other item shows it or replaces the shown one in
     * place.
     */
    suspend fun updatePickingMarker(markerItem: PlaceMarker.PoiPickingMarker?) {
        if (markerItem != null) {
            showPickingMarker(markerItem)
        } else {
            removePickingMarker()
        }
    }

    /**
     * Same diff as updateCCTVMarkers for road markers, but it also moves the road pin cache as it
     * goes, so each redraw or add passes the renderer the road marker handled just before it.
     */
    suspend fun updateRoadMarkers(newMarkers: Map<String, PlaceMarker.RoadMarker>) {
        val currentIds = this.roadMarkers.keys.toList()
        val newIds = newMarkers.keys

        val addedIds = newIds.filterNot { it in currentIds }
        val removedIds = currentIds.filterNot { it in newIds }
        val updatedIds = mutableListOf<String>()

        newIds.forEach { newId ->
            if (newId in currentIds) {
                val currentItem = this.roadMarkers[newId] ?: return@forEach
                val newItem = newMarkers[newId] ?: return@forEach
                this.roadMarkers[newId] = currentItem.copy(markerItem = newItem)

                if (!markerItemDiffCallback.areUiTheSame(
                        currentItem.markerItem,
                        newItem
                    )
                ) {
                    updatedIds.add(newId)
                }
            }
        }

        removedIds.forEach { id ->
            removeMarkerById(this.roadMarkers, id)
        }

        // Example: with ids x then y to redraw, x is bound with whatever cache was set before,
        // then the cache becomes x's marker, so y is bound with x's marker.
        updatedIds.forEach { id ->
            val newItem = newMarkers[id] ?: return@forEach
            refreshRoadMarker(id, newItem)
            // Looks up the marker by the item's id so the cache points at the map marker just
            // rebound.
            setRoadPinMarkerCache(this.roadMarkers[newItem.getId()]?.knMapMarker)
        }

        addedIds.forEach { id ->
            val newItem = newMarkers[id] ?: return
            addRoadMarker(newItem)
            // After an add, the new marker becomes the cache for the next added marker.
            setRoadPinMarkerCache(this.roadMarkers[newItem.getId()]?.knMapMarker)
        }

        // Cleared once all road markers are handled, so bitmap lookups for other categories
        // receive null.
        setRoadPinMarkerCache(null)
    }

    /**
     * Same diff as updateCCTVMarkers, applied to route markers.
     */
    suspend fun updateRouteMarkers(newMarkers: Map<String, PlaceMarker.NaviMarker>) {
        val currentIds = this.routeMarkers.keys.toList()
        val newIds = newMarkers.keys

        val addedIds = newIds.filterNot { it in currentIds }
        val removedIds = currentIds.filterNot { it in newIds }
        val updatedIds = mutableListOf<String>()

        newIds.forEach { newId ->
            if (newId in currentIds) {
                val currentItem = this.routeMarkers[newId] ?: return@forEach
                val newItem = newMarkers[newId] ?: return@forEach
                this.routeMarkers[newId] = currentItem.copy(markerItem = newItem)

                if (!markerItemDiffCallback.areUiTheSame(
                        currentItem.markerItem,
                        newItem
                    )
                ) {
                    updatedIds.add(newId)
                }
            }
        }

        removedIds.forEach { id ->
            removeMarkerById(this.routeMarkers, id)
        }

        updatedIds.forEach { id ->
            val newItem = newMarkers[id] ?: return@forEach
            refreshRouteMarker(id, newItem)
        }

        addedIds.forEach { id ->
            val newItem = newMarkers[id] ?: return
            addRouteMarker(newItem)
        }
    }

    /**
     * Same diff as updateCCTVMarkers, applied to safety markers.
     */
    suspend fun updateSafetyMarkers(newMarkers: Map<String, PlaceMarker.AlertMarker>) {
        val currentIds = this.safetyMarkers.keys.toList()
        val newIds = newMarkers.keys

        val addedIds = newIds.filterNot { it in currentIds }
        val removedIds = currentIds.filterNot { it in newIds }
        val updatedIds = mutableListOf<String>()

        newIds.forEach { newId ->
            if (newId in currentIds) {
                val currentItem = this.safetyMarkers[newId] ?: return@forEach
                val newItem = newMarkers[newId] ?: return@forEach
                this.safetyMarkers[newId] = currentItem.copy(markerItem = newItem)

                if (!markerItemDiffCallback.areUiTheSame(
                        currentItem.markerItem,
                        newItem
                    )
                ) {
                    updatedIds.add(newId)
                }
            }
        }

        removedIds.forEach { id ->
            removeMarkerById(this.safetyMarkers, id)
        }

        updatedIds.forEach { id ->
            val newItem = newMarkers[id] ?: return@forEach
            refreshSafetyMarker(id, newItem)
        }

        addedIds.forEach { id ->
            val newItem = newMarkers[id] ?: return
            addSafetyMarker(newItem)
        }
    }

    /**
     * Same diff as updateCCTVMarkers, applied to search markers; getSearchMarker reflects the
     * result only when called afterwards.
     */
    suspend fun updateSearchMarkers(newMarkers: Map<String, PlaceMarker.PoiMarkerBase>) {
        val currentIds = this.searchMarkers.keys.toList()
        val newIds = newMarkers.keys

        val addedIds = newIds.filterNot { it in currentIds }
        val removedIds = currentIds.filterNot { it in newIds }
        val updatedIds = mutableListOf<String>()

        newIds.forEach { newId ->
            if (newId in currentIds) {
                val currentItem = this.searchMarkers[newId] ?: return@forEach
                val newItem = newMarkers[newId] ?: return@forEach
                this.searchMarkers[newId] = currentItem.copy(markerItem = newItem)

                if (!markerItemDiffCallback.areUiTheSame(
                        currentItem.markerItem,
                        newItem
                    )
                ) {
                    updatedIds.add(newId)
                }
            }
        }

        removedIds.forEach { id ->
            removeMarkerById(this.searchMarkers, id)
        }

        updatedIds.forEach { id ->
            val newItem = newMarkers[id] ?: return@forEach
            refreshSearchMarker(id, newItem)
        }

        addedIds.forEach { id ->
            val newItem = newMarkers[id] ?: return
            addSearchMarker(newItem)
        }
    }
}
