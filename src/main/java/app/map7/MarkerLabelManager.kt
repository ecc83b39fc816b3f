/*
 * Keeps two sets of KakaoMap labels, foreground and background, in step with lists of place items.
 * init must run first: it takes the map's label manager and creates the configured layers, and
 * every label lookup goes through getLayer, which yields nothing while that manager is null. Each
 * update compares the new list with a map's keys and removes labels whose item is gone or has
 * changed. It then adds the remaining items as new labels, built hidden from options (bitmap
 * styles, rank, text, and a tag set to the item id) and shown once added. rollback rebuilds every
 * tracked item and reapplies the last saved layer visibility.
 */
package app.map7

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color

import app.map.bitmap.MapBitmapProvider
import app.util2.DeviceUtils
import map.layer2.MapPlaceItem
import mapstyle.LabelStyleItem
import mapstyle.MarkerLabelProvider

import com.kakao.vectormap.KakaoMap
import com.kakao.vectormap.LatLng
import com.kakao.vectormap.label.Label
import com.kakao.vectormap.label.LabelLayer
import com.kakao.vectormap.label.LabelLayerOptions
import com.kakao.vectormap.label.LabelManager
import com.kakao.vectormap.label.LabelOptions
import com.kakao.vectormap.label.LabelStyle
import com.kakao.vectormap.label.LabelStyles
import com.kakao.vectormap.label.LabelTransition

import java.util.Collections
import java.util.Comparator
import java.util.concurrent.ConcurrentHashMap

import kotlin.comparisons.compareValues

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MarkerLabelManager(
    private val context: Context, 
    private val bitmapGenerator: MapBitmapProvider,
    private val kakaoMapLabelConfig: MarkerLabelProvider
) : MapSession {
    
    private var labelManager: LabelManager? = null

    /**
     * Keyed by item equality, so an item whose compared fields change counts as a new key and gets
     * a new label.
     */
    private val markers = ConcurrentHashMap<MapPlaceItem, Label>()
    private val backgroundMarkers = ConcurrentHashMap<MapPlaceItem, Label>()
    /**
     * The last map given to updateVisibleMarkerLayers, kept so rollback can apply it again; it
     * stays null until that first call.
     */
    private var visibleMarkerLayers: Map<String, Boolean>? = null

    override fun clear() {}

    /**
     * Scans both maps linearly by label identity; a foreground match wins, and the result is null
     * when neither map holds the label.
     */
    fun getMarkerItem(label: Label) =
        markers.entries.firstOrNull{ it.value == label }?.key ?:
        backgroundMarkers.entries.firstOrNull{ it.value == label }?.key

    override fun init(kakaoMap: KakaoMap) {
        labelManager = kakaoMap.labelManager
        addLayers()
    }

    /**
     * Keys are copied out before each clear because the rebuild refills the same map; the old
     * Label objects are dropped from tracking without a remove() call on them.
     */
    override suspend fun rollback() {
        // Rebuild the labels from the currently tracked marker items
        val markerKeys = Collections.list(markers.keys())
        markers.clear()
        reconcileMarkers(markerKeys, markers)

        val backgroundMarkerKeys = Collections.list(backgroundMarkers.keys());
        backgroundMarkers.clear()
        syncMarkers(backgroundMarkerKeys, backgroundMarkers)

        visibleMarkerLayers?.let {
            updateVisibleMarkerLayers(it)
        }
    }

    /**
     * An empty list removes every background label; otherwise syncMarkers adds new items in
     * batches per layer. The whole call runs on Dispatchers.IO.
     */
    suspend fun updateBackgroundMarkers(newItems: List<MapPlaceItem>) = withContext(Dispatchers.IO) {
        if (newItems.isEmpty()) {
            removeLabels(backgroundMarkers)
        } else {
            syncMarkers(newItems, backgroundMarkers)
        }
    }

    /**
     * Unlike the background path, this one adds each label on its own through addMarker, one
     * addLabel call per item.
     */
    suspend fun updateMarkers(newItems: List<MapPlaceItem>) {
        if (newItems.isEmpty()) {
            removeLabels(markers)
            return
        }
        reconcileMarkers(newItems, markers)
    }

    fun updateVisible(layerId: String, isVisible: Boolean) {
        getLayer(layerId)?.setVisible(isVisible)
    }

    fun updateVisibleMarkerLayers(visibleMarkerLayers: Map<String, Boolean>) {
        visibleMarkerLayers.forEach{
            getLayer(it.key)?.setVisible(it.value)
        }
        this.visibleMarkerLayers = visibleMarkerLayers
    }

    private suspend fun addLabelsToLayers(
        markerItemMap: ConcurrentHashMap<MapPlaceItem, Label>,
        markerItems: List<MapPlaceItem>
    ) {
        // associateBy keeps the last item for each id, so with duplicate ids only that item is
        // mapped to a label. Labels made for the earlier duplicates are still added to the layer
        // but are never tracked.
        val associate: Map<String, MapPlaceItem> = markerItems.associateBy{ it.id }
        val groupBy: Map<String, List<MapPlaceItem>> = markerItems.groupBy { it.layerId }

        // A layer id with no matching layer skips that whole group, and its items stay untracked.
        groupBy.forEach { (layerId, items) ->
            val layer = getLayer(layerId) ?: return@forEach
            val options = items.map{ createOptions(it) }
            val labels = layer.addLabels(options)
            labels?.forEach { label ->
                associate[label.tag]?.also{
                    label.show()
                    markerItemMap[it] = label
                }
            }
        }
    }

    private suspend fun reconcileMarkers(
        newItems: List<MapPlaceItem>,
        targetMap: ConcurrentHashMap<MapPlaceItem, Label>
    ) {
        if (targetMap.isNotEmpty()) {
            // 1. Remove stale markers
            val markerItemInfoMap = newItems.associateBy { it.id }
            val iterator = targetMap.entries.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                // An entry survives only if newItems holds an item with the same id that is also
                // equal to it. For example, a key with the same id but different coordinates fails
                // the check, loses its label here, and is re-added in step 2.
                if (markerItemInfoMap[entry.key.id] != entry.key) {
                    entry.value.remove()
                    iterator.remove()
                }
            }

            // 2. Add missing markers
            newItems.forEach { newItem ->
                val existingLabel = targetMap[newItem]
                if (existingLabel == null) {
                    addMarker(targetMap, newItem)
                }
            }
        } else {
            // Initial draw
            newItems.forEach { addMarker(targetMap, it) }
        }
    }

    /**
     * Null items and null minZoomLevel both sort as zoom 0, so styles end up in ascending order of
     * minimum zoom.
     */
    private inner class MinZoomComparator : Comparator<LabelStyleItem> {
        override fun compare(o1: LabelStyleItem?, o2: LabelStyleItem?): Int {
            return compareValues(o1?.minZoomLevel ?: 0, o2?.minZoomLevel ?: 0)
        }
    }

    /**
     * Every style of one item shares the single bitmap fetched here; the styles differ only in
     * zoom level, anchor, transition and text size.
     */
    private suspend fun createStyles(markerItem: MapPlaceItem): LabelStyles {
        val bitmap: Bitmap? = bitmapGenerator.getMarkerBitmap(markerItem)
        return LabelStyles.from(
            kakaoMapLabelConfig.getLabelStyleItems(markerItem)
            .sortedWith(MinZoomComparator())
            .map {
                // The text size is converted from dp to px and drawn in black with a white stroke
                // of thickness 2.
                LabelStyle.from(bitmap)
                .also { style ->
                    // 지도가 일정 수준의 줌랩벨 이상 확대되었을 때 아이콘 적용
                    it.minZoomLevel?.let{ minZoomLevel -> style.setZoomLevel(minZoomLevel) }
                    style.setAnchorPoint(it.anchorPoint)
                    style.iconTransition = LabelTransition.from(it.enterTransition, it.exitTransition)
                }
                .setTextStyles(DeviceUtils.dpToPx(context, it.textSize), Color.BLACK, 2, Color.WHITE)
            }
        )
    }

    private suspend fun createLabel(
        markerItem: MapPlaceItem,
    ): Label? {
        val options = createOptions(markerItem)
        return getLayer(markerItem.layerId)?.addLabel(options)
    }

    private suspend fun addMarker(
        markerItemMap: ConcurrentHashMap<MapPlaceItem, Label>,
        markerItem: MapPlaceItem,
    ) {
        // createLabel returns null when the layer is missing, and in that case nothing is shown or
        // tracked.
        createLabel(markerItem)?.also {
            it.show()
            markerItemMap[markerItem] = it
        }
    }

    internal suspend fun syncMarkers(newItems: List<MapPlaceItem>, targetMap: ConcurrentHashMap<MapPlaceItem, Label>) {
        if (targetMap.isEmpty()) {
            addLabelsToLayers(targetMap, newItems)
        } else {
            // Remove stale markers by ID, then add only the missing ones
            val markerItemInfoMap = newItems.associateBy { it.id }
            val iterator = targetMap.entries.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                if (markerItemInfoMap[entry.key.id] != entry.key) {
                    entry.value.remove()
                    iterator.remove()
                }
            }
            // After the removal loop the keys hold only items still present in newItems. This
            // filter therefore keeps the items that are new, plus those whose label was just
            // removed because they changed.
            val newMarkerItems = newItems.filter { !targetMap.keys.contains(it) }
            addLabelsToLayers(targetMap, newMarkerItems)
        }
    }

    /**
     * Each label is removed from the map before the tracking map is emptied.
     */
    internal fun removeLabels(targetMap: ConcurrentHashMap<MapPlaceItem, Label>) {
        targetMap.values.forEach { it.remove() }
        targetMap.clear()
    }

    @Suppress("unused")
    private suspend fun replaceMarker(
        markerItemMap: HashMap<MapPlaceItem, Label>,
        oldItem: MapPlaceItem,
        newItem: MapPlaceItem
    ) {
        // oldItem을 찾아서 새로운 정보(newItem)로 교체
        val oldLabel = markerItemMap[oldItem] ?: return

        // Reuses the existing label in place, changing its rank and styles, and then moves it
        // under the new key.
        val newRank = kakaoMapLabelConfig.getMarkerRank(newItem)
        val newStyle = createStyles(newItem)

        oldLabel.changeRank(newRank)
        oldLabel.changeStyles(newStyle)

        // 맵 키 교체 (기존 키 삭제 후 새 키로 등록)
        markerItemMap.remove(oldItem)
        markerItemMap[newItem] = oldLabel
    }

    /**
     * A null manager and an exception from getLayer both give null, which callers treat as a
     * signal to skip.
     */
    private fun getLayer(layerId: String): LabelLayer? =
        runCatching { labelManager?.getLayer(layerId) }.getOrNull()

    private suspend fun createOptions(markerItem: MapPlaceItem): LabelOptions {
        val labelStyles = createStyles(markerItem)
        val wgs84 = markerItem.mapPlaceInfo.wgs84
        val markerRank = kakaoMapLabelConfig.getMarkerRank(markerItem)

        return LabelOptions.from(LatLng.from(wgs84.latitude, wgs84.longitude))
            .setTag(markerItem.id)
            .setStyles(labelStyles)
            .setVisible(false)
            .also {
                kakaoMapLabelConfig.getMarkerText(markerItem)?.also { markerText ->
                    it.setTexts(markerText)
                }
                it.rank = markerRank
            }
    }

    // kakao api 라벨 레이어 생성
    private fun addLayers() {
        // Creates one layer per configured entry, using the entry key as the layer id that
        // MapPlaceItem.layerId refers to.
        kakaoMapLabelConfig.labelLayerItems.forEach {
            val layer = LabelLayerOptions.from(it.key)
                .setOrderingType(it.orderingType)
                .setCompetitionUnit(it.competitionUnit)
                .setCompetitionType(it.competitionType)
                .setZOrder(it.zOrder)
            labelManager?.addLayer(layer)
        }
    }

    companion object
}
