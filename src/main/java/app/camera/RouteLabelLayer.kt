/*
 * Holds per-frame label state for a map: snapshot maps of extra icons, extra texts and normal
 * textures, a set of fixed labels, and a per-label opacity table. updateSnapshot replaces the
 * snapshot. drawItems rebuilds renderedItems when the zoom rank changes by packing each list's
 * on-screen labels into one batch holder, whose coordinate and index arrays appendQuad or
 * appendQuadLegacy fill. drawItems then draws the fading labels, the batches within their rank
 * range, and the fixed labels through the callback. applyTransition raises fixed opacities toward
 * 250 and lowers the others, dropping faded ones and setting dirty. removeAll clears fade state
 * but leaves the snapshot and batches alone.
 */
package app.camera

import app.download2.GeometryUtils
import app.geom.FloatPoint
import app.glrender.MapTextObject
import app.map.render.MapRenderer
import kotlin.jvm.internal.Ref

/**
 * 라벨 배치 및 렌더링 파이프라인.
 */
class RouteLabelLayer {
    /**
     * Starts unequal to targetLevel. While the two differ, a rank change only records lastLevel
     * once changeCount exceeds 10. With the initial values, the first twelve drawItems calls each
     * rebuild; the twelfth copies targetLevel here.
     */
    public var currentLevel: Int = -99
    public var targetLevel: Int = -100
    public var changeCount: Int = 0
    /**
     * -1 means no rank has been recorded yet, which forces a rebuild.
     */
    public var lastLevel: Int = -1
    /**
     * Set by applyTransition when an opacity entry is removed. visibleItems is rebuilt from
     * opacityMap only when this is set, so entries added otherwise stay undrawn until the next
     * removal.
     */
    public var dirty: Boolean = false
    public val fixedItems: LinkedHashSet<MapTextObject> = LinkedHashSet()
    /**
     * Batch holders built by the last rebuild. Insertion order is draw order: extra icons, then
     * extra texts, then normal textures.
     */
    public val renderedItems: LinkedHashSet<MapTextObject> = LinkedHashSet()
    /**
     * Opacity on a 0 to 250 scale. A label missing from the map is drawn at 0.
     */
    public val opacityMap: LinkedHashMap<MapTextObject, Float> = LinkedHashMap()
    public val mapExtraIcon: HashMap<String, List<MapTextObject>> = HashMap()
    public val mapExtraText: HashMap<String, List<MapTextObject>> = HashMap()
    public val mapNormalTexture: HashMap<String, List<MapTextObject>> = HashMap()
    /**
     * The keys of opacityMap that are not fixed, as of the last dirty rebuild.
     */
    public val visibleItems: ArrayList<MapTextObject> = ArrayList()

    /**
     * Rebuilds the label batches when the zoom rank changes, then draws the fading,
     * batched and fixed labels through [func].
     */
    fun drawItems(
        renderer: MapRenderer,
        zoomRank: Int,
        level: Int,
        func: (MapTextObject, Float) -> Unit
    ) {
        if (lastLevel == -1 || lastLevel != zoomRank) {
            if (currentLevel == targetLevel) {
                lastLevel = zoomRank
            } else {
                if (changeCount > 10) {
                    lastLevel = zoomRank
                    currentLevel = targetLevel
                }
                changeCount++
            }
            // Cleared first so that batches from the previous rank are not drawn again.
            renderedItems.clear()
            if (mapExtraIcon.isNotEmpty()) {
                layoutCollection(renderer, zoomRank, this, mapExtraIcon.values)
            }
            if (mapExtraText.isNotEmpty()) {
                layoutCollection(renderer, zoomRank, this, mapExtraText.values)
            }
            if (mapNormalTexture.isNotEmpty()) {
                // Normal textures are batched inline with appendQuadLegacy. Unlike
                // layoutCollection, this path applies no priority filter by zoom.
                mapNormalTexture.values.forEach { labels ->
                    val coordCount = Ref.IntRef()
                    val builder = Ref.ObjectRef<MapTextObject?>()
                    var batchStart = FloatPoint()
                    val coordWrite = Ref.IntRef()
                    val indexWrite = Ref.IntRef()
                    labels.forEach { item ->
                        if (GeometryUtils.mbrContainsFloatPoint(item.screenPosition, renderer.bitmapPool)) {
                            // The ground-world result is written into the label's own anchor,
                            // which the following checks and offsets read.
                            renderer.screenToGroundWorld(
                                item.screenPosition.x,
                                item.screenPosition.y,
                                item.anchor
                            )
                            // Only upper bounds are tested here; the anchor must be below the
                            // surface width and height.
                            if (item.anchor.x < renderer.surfaceWidth.toFloat() &&
                                item.anchor.y < renderer.surfaceHeight2.toFloat()
                            ) {
                                // Null until the first label has been accepted.
                                builder.element?.layerIndex = zoomRank
                                // The first accepted label becomes the holder. If both of its
                                // quads are all zero, coordCount stays 0 and the next accepted
                                // label replaces it as holder.
                                if (coordCount.element == 0) {
                                    builder.element = item
                                    // Room for two quads per label: 16 floats (2 × 8) and 18
                                    // shorts (2 × 9). For example, 5 labels reserve 80 floats and
                                    // 90 shorts. Arrays are reallocated only when smaller, so
                                    // larger existing arrays are reused and overwritten from
                                    // position 0.
                                    val floatCap = labels.size * 16
                                    val shortCap = labels.size * 18
                                    val element = builder.element
                                    val currentFloatSize = element?.coordinates?.size ?: 0
                                    if (currentFloatSize < floatCap) {
                                        element?.coordinates = FloatArray(floatCap)
                                    }
                                    val currentShortSize = element?.indices?.size ?: 0
                                    if (currentShortSize < shortCap) {
                                        element?.indices = ShortArray(shortCap)
                                    }
                                    // This is the holder's anchor object itself. Each later
                                    // label's offset is batchStart minus its own anchor, and the
                                    // holder's offset is zero.
                                    batchStart = item.anchor
                                }
                                item.layerIndex = zoomRank
                                // coordCount grows only when a quad was written, so each quad's
                                // vertex base (coordCount × 4) stays contiguous.
                                if (appendQuadLegacy(
                                        coordCount,
                                        builder,
                                        coordWrite,
                                        indexWrite,
                                        batchStart - item.anchor,
                                        item.primaryQuad
                                    )
                                ) {
                                    coordCount.element++
                                }
                                if (appendQuadLegacy(
                                        coordCount,
                                        builder,
                                        coordWrite,
                                        indexWrite,
                                        batchStart - item.anchor,
                                        item.secondaryQuad
                                    )
                                ) {
                                    coordCount.element++
                                }
                            }
                        }
                    }
                    // A list that wrote no quads adds no batch. Otherwise the arrays are trimmed
                    // to what was written; for example, 3 quads leave 24 floats and 27 shorts.
                    if (coordWrite.element > 0) {
                        val finalizedBatch = builder.element
                        if (finalizedBatch != null) {
                            finalizedBatch.coordinates = finalizedBatch.coordinates?.sliceArray(0 until coordWrite.element)
                            finalizedBatch.indices = finalizedBatch.indices?.sliceArray(0 until indexWrite.element)
                            renderedItems.add(finalizedBatch)
                        }
                    }
                }
            }
        }
        // Rebuilt here because applyTransition removes entries while iterating, and fixed labels
        // are left out since they are drawn last.
        if (dirty) {
            visibleItems.clear()
            opacityMap.entries.forEach { entry ->
                val key = entry.key
                when {
                    fixedItems.contains(key) -> return@forEach
                    else -> visibleItems.add(key)
                }
            }
            dirty = false
        }
        visibleItems.forEach { label ->
            func(label, opacityMap[label] ?: 0.0f)
        }
        // Batches are drawn at the full 250 only when level lies within the style's rank to group
        // range. For example, rank 5 and group 12 skip level 13. Without a style, the range is
        // 9999 to 10000.
        renderedItems.forEach { label ->
            val style = label.iconStyle
            val minRank = style?.rank ?: 9999
            val maxRank = style?.group ?: 10000
            if (minRank <= level && level <= maxRank) {
                func(label, 250.0f)
            }
        }
        // Fixed labels are drawn last, on top, at their current fade-in opacity.
        fixedItems.forEach { label ->
            func(label, opacityMap[label] ?: 0.0f)
        }
    }

    /**
     * Opacity changes by dt × 0.5 per call. Fixed labels fade in, and all other entries fade out
     * and are removed.
     */
    fun applyTransition(dt: Float) {
        // A fixed label missing from the map starts from 0. For example, 240 with dt 40 gives 260,
        // which is capped at 250; an absent label with dt 40 gets 20.
        fixedItems.forEach { label ->
            opacityMap[label] = kotlin.math.min(
                250.0f,
                dt * 0.5f + (opacityMap[label] ?: 0.0f)
            )
        }
        // An explicit iterator is used so that entries can be removed during the loop.
        val iterator = opacityMap.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val key = entry.key
            val value = entry.value
            when {
                fixedItems.contains(key) -> continue
                else -> {
                    // For example, 10 with dt 20 gives 0. That is below 1e-6, so the entry is
                    // dropped and dirty is set.
                    val next = value - dt * 0.5f
                    if (next < 1.0E-6f) {
                        iterator.remove()
                        dirty = true
                    } else {
                        entry.setValue(next.toFloat())
                    }
                }
            }
        }
    }

    /**
     * The contents are replaced, and the lists are stored by reference. The new snapshot is
     * batched only on the next rebuild, which happens on a rank change or during the initial
     * unequal-level period.
     */
    fun updateSnapshot(
        mapExtraIcon: Map<String, List<MapTextObject>>,
        mapExtraText: Map<String, List<MapTextObject>>,
        mapNormalText: Map<String, List<MapTextObject>>
    ) {
        this.mapExtraIcon.clear()
        this.mapExtraText.clear()
        mapNormalTexture.clear()
        this.mapExtraIcon.putAll(mapExtraIcon)
        this.mapExtraText.putAll(mapExtraText)
        mapNormalTexture.putAll(mapNormalText)
    }

    /**
     * The snapshot maps, renderedItems and the level counters are left as they are, so batches
     * keep drawing.
     */
    fun removeAll() {
        visibleItems.clear()
        fixedItems.clear()
        opacityMap.clear()
        dirty = false
    }

    companion object {
        /**
         * Writes one quad from [values], relative to [origin], into the target's coordinate
         * and index buffers. Returns false when all values are zero.
         */
        fun appendQuadLegacy(
            quadCount: Ref.IntRef,
            target: Ref.ObjectRef<app.glrender.MapTextObject?>,
            coordPos: Ref.IntRef,
            indexPos: Ref.IntRef,
            origin: app.geom.FloatPoint,
            values: FloatArray
        ): Boolean {
            // The loop only checks for any nonzero value. The quad is always read from fixed slots
            // 0, 1, 2 and 5, so values needs at least 6 entries.
            for (value in values) {
                if (kotlin.math.abs(value) == 0.0f) {
                    continue
                }
                // Callers pass origin = batchStart − anchor, so each coordinate becomes value −
                // batchStart + anchor. For example, value 10, batchStart.x 100 and anchor.x 130
                // give 40.
                val left = values[0] - origin.x
                val right = values[2] - origin.x
                val top = values[1] - origin.y
                val bottom = values[5] - origin.y
                // The holder is read once and used for both buffers. If it or an array is null,
                // that write is skipped and its position stays put, yet true is still returned.
                val dst = target.element
                dst?.let { item ->
                    item.coordinates?.let { coords ->
                        val pos = coordPos.element
                        // The corners are written as left-top, right-top, right-bottom,
                        // left-bottom, 8 floats per quad.
                        coords[pos] = left
                        coords[pos + 1] = top
                        coords[pos + 2] = right
                        coords[pos + 3] = top
                        coords[pos + 4] = right
                        coords[pos + 5] = bottom
                        coords[pos + 6] = left
                        coordPos.element = pos + 8
                        coords[pos + 7] = bottom
                    }
                }
                val quad = quadCount.element
                // The vertex base is quad × 4. The Short conversion wraps above 32767.
                val i0 = (quad * 4).toShort()
                val i1 = (i0 + 1).toShort()
                val i2 = (i1 + 1).toShort()
                val i3 = (i2 + 1).toShort()
                dst?.let { item ->
                    item.indices?.let { indices ->
                        val pos = indexPos.element
                        // Triangles (i0, i2, i3) and (i0, i1, i2) are followed by three repeats of
                        // i2, so each quad fills 9 slots. For example, quad 2 writes 8, 10, 11, 8,
                        // 9, 10, 10, 10, 10.
                        indices[pos] = i0
                        indices[pos + 1] = i2
                        indices[pos + 2] = i3
                        indices[pos + 3] = i0
                        indices[pos + 4] = i1
                        indices[pos + 5] = i2
                        indices[pos + 6] = i2
                        indices[pos + 7] = i2
                        indexPos.element = pos + 9
                        indices[pos + 8] = i2
                    }
                }
                // The method returns after the first nonzero value, so each quad is written at
                // most once.
                return true
            }
            // Empty or all-zero input writes nothing and leaves every position unchanged.
            return false
        }

        /**
         * Same as [appendQuadLegacy]; used by [layoutCollection].
         */
        fun appendQuad(
            quadCount: Ref.IntRef,
            target: Ref.ObjectRef<app.glrender.MapTextObject?>,
            coordPos: Ref.IntRef,
            indexPos: Ref.IntRef,
            origin: app.geom.FloatPoint,
            values: FloatArray
        ): Boolean {
            for (value in values) {
                if (kotlin.math.abs(value) == 0.0f) {
                    continue
                }
                val left = values[0] - origin.x
                val right = values[2] - origin.x
                val top = values[1] - origin.y
                val bottom = values[5] - origin.y
                // Unlike the legacy variant, target.element is read afresh for each buffer.
                target.element?.coordinates?.let { coords ->
                    val pos = coordPos.element
                    coords[pos] = left
                    coords[pos + 1] = top
                    coords[pos + 2] = right
                    coords[pos + 3] = top
                    coords[pos + 4] = right
                    coords[pos + 5] = bottom
                    coords[pos + 6] = left
                    coordPos.element = pos + 8
                    coords[pos + 7] = bottom
                }
                val quad = quadCount.element
                val i0 = (quad * 4).toShort()
                val i1 = (i0 + 1).toShort()
                val i2 = (i1 + 1).toShort()
                val i3 = (i2 + 1).toShort()
                target.element?.indices?.let { indices ->
                    val pos = indexPos.element
                    indices[pos] = i0
                    indices[pos + 1] = i2
                    indices[pos + 2] = i3
                    indices[pos + 3] = i0
                    indices[pos + 4] = i1
                    indices[pos + 5] = i2
                    indices[pos + 6] = i2
                    indices[pos + 7] = i2
                    indexPos.element = pos + 9
                    indices[pos + 8] = i2
                }
                return true
            }
            return false
        }

        /**
         * Batches the visible labels of each list into one buffer holder and adds it
         * to [layer]'s rendered items.
         */
        public fun layoutCollection(
            renderer: MapRenderer,
            zoomRank: Int,
            layer: RouteLabelLayer,
            collections: Collection<List<MapTextObject>>
        ) {
            // Each list yields at most one batch holder in layer.renderedItems.
            collections.forEach { input ->
                val coordCount = Ref.IntRef()
                val builder = Ref.ObjectRef<MapTextObject?>()
                var batchStart = FloatPoint()
                val coordWrite = Ref.IntRef()
                val indexWrite = Ref.IntRef()
                // Priority 2 labels are kept only at zoom ≤ 3, priority 3 only at zoom > 3, and
                // all others always. At zoom exactly 3.0, priority 2 is kept and priority 3 is
                // dropped.
                input.filter {
                    when (it.priority) {
                        2 -> renderer.cameraState.zoom <= 3.0f
                        3 -> renderer.cameraState.zoom > 3.0f
                        else -> true
                    }
                }.forEach { item ->
                    if (GeometryUtils.mbrContainsFloatPoint(item.screenPosition, renderer.bitmapPool)) {
                        renderer.screenToGroundWorld(
                            item.screenPosition.x,
                            item.screenPosition.y,
                            item.anchor
                        )
                        if (item.anchor.x < renderer.surfaceWidth.toFloat() &&
                            item.anchor.y < renderer.surfaceHeight2.toFloat()
                        ) {
                            builder.element?.layerIndex = zoomRank
                            if (coordCount.element == 0) {
                                builder.element = item
                                // Capacity is based on the unfiltered list size, so it may exceed
                                // what the filtered labels need; the extra is trimmed at
                                // finalisation.
                                val floatCap = input.size * 16
                                val shortCap = input.size * 18
                                val element = builder.element
                                val currentFloatSize = element?.coordinates?.size ?: 0
                                if (currentFloatSize < floatCap) {
                                    element?.coordinates = FloatArray(floatCap)
                                }
                                val currentShortSize = element?.indices?.size ?: 0
                                if (currentShortSize < shortCap) {
                                    element?.indices = ShortArray(shortCap)
                                }
                                batchStart = item.anchor
                            }
                            item.layerIndex = zoomRank
                            if (appendQuad(
                                    coordCount,
                                    builder,
                                    coordWrite,
                                    indexWrite,
                                    batchStart - item.anchor,
                                    item.primaryQuad
                                )
                            ) {
                                // This is counted only when a quad was written, which keeps vertex
                                // bases contiguous.
                                coordCount.element++
                            }
                            if (appendQuad(
                                    coordCount,
                                    builder,
                                    coordWrite,
                                    indexWrite,
                                    batchStart - item.anchor,
                                    item.secondaryQuad
                                )
                            ) {
                                coordCount.element++
                            }
                        }
                    }
                }
                // The batch is trimmed to the written length and added to the layer. A list with
                // no written quads contributes nothing.
                if (coordWrite.element > 0) {
                    val finalizedBatch = builder.element
                    if (finalizedBatch != null) {
                        finalizedBatch.coordinates = finalizedBatch.coordinates?.sliceArray(0 until coordWrite.element)
                        finalizedBatch.indices = finalizedBatch.indices?.sliceArray(0 until indexWrite.element)
                        layer.renderedItems.add(finalizedBatch)
                    }
                }
            }
        }
    }
}
