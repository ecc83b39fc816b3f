package app.map.render2

import android.opengl.GLES20
import android.opengl.Matrix
import app.car3.NaviSdk
import app.geom.FloatPoint
import app.map.overlay2.MapConfig
import app.map.render.MapRenderer
import app.map4.TrafficDataSource
import app.mapstyle.PolygonAttr
import app.mapstyle.PolylineAttr
import app.mapstyle.TextAttr
import app.route.model.DistanceUnit
import app.state.GlTexture
import app.theme.ThemeAttrBase
import java.util.Arrays
import map.symbol.SymbolType
import maplayer.MapLayerGeometry
import app.camera.TextBitmapMaker
import texture.TextureAtlas

/**
 * Draws the geometry of the map layers (lines and polygons) and the map labels with OpenGL ES 2.0.
 */
class GlShapeRenderer : MapRenderer() {
    var borderModeLocation = 0
    var useTextureHandle = 0

    @ExperimentalUnsignedTypes
    override fun renderContent() {
        if (items.isNotEmpty() && itemRenderer != null) {
            val matrix = modelMatrix
            // A model matrix of one element or fewer means nothing is drawn. setIdentityM needs 16
            // floats from offset 0.
            if (matrix.size > 1) {
                Matrix.setIdentityM(matrix, 0)
                // Geometry is placed relative to the map levels' center. Labels add the same kind
                // of offset to their sample points.
                val offsetX = MapConfig.currentMap!!.levels.centerX().toFloat()
                Matrix.translateM(modelMatrix, 0, offsetX,
                    MapConfig.currentMap!!.levels.centerY().toFloat(), 0.0f)
                GLES20.glUniformMatrix4fv(matrixLocation, 1, false, modelMatrix, 0)
                bufferPool.vertexArray?.bind()
                for (layer in items) {
                    if (currentLevel <= maxLevel) {
                        val geometry = layer as MapLayerGeometry
                        val style = geometry.style ?: continue
                        when (geometry.type) {
                            SymbolType.LINE -> {
                                if (!layer.linesHidden) {
                                    // surfaceReady selects the night attribute, otherwise the day
                                    // one. A style that is not a PolylineAttr skips the layer.
                                    val lineAttr = (if (surfaceReady) style.nightAttr else style.dayAttr)
                                        as? PolylineAttr ?: continue
                                    val parts = geometry.parts
                                    if (parts != null) {
                                        for (part in parts) {
                                            val vertices = part.vertices
                                            if (vertices != null && vertices.isNotEmpty()) {
                                                // Slot 0 of lineBufferIds receives vertices, and
                                                // slot 2 receives line indices.
                                                uploadVertexData(lineBufferCache, part.vertexKey, 0,
                                                    bufferPool.lineBufferIds, 34962, vertices, 1L)
                                                // Two floats per vertex, tightly packed, read from
                                                // offset 0 of the bound GL_ARRAY_BUFFER.
                                                GLES20.glVertexAttribPointer(positionHandle, 2, 5126, false, 0, 0)
                                                val lineWidth = if (lineAttr.widthUnit == DistanceUnit.METER)
                                                    // Meter widths are divided by meterScale before
                                                    // conversion, so 20 m at meterScale 4 gives toPx(5).
                                                    // Both branches are clamped to at least
                                                    // minLineWidth.
                                                    Math.max(units.toPx(lineAttr.width / meterScale), minLineWidth)
                                                else
                                                    Math.max(units.dpToPx(lineAttr.width), minLineWidth)
                                                // The outline is drawn first, wider, underneath the line itself.
                                                if (lineAttr.hasOutline) {
                                                    // The outline width is the line width plus the
                                                    // outline width, each converted to px, and the total
                                                    // is clamped to minLineWidth. Drawn first, the line
                                                    // on top covers its middle.
                                                    GLES20.glLineWidth(Math.max(lineWidth +
                                                        (if (lineAttr.outlineUnit == DistanceUnit.METER)
                                                            units.toPx(lineAttr.outlineWidth / meterScale)
                                                        else units.dpToPx(lineAttr.outlineWidth)), minLineWidth))
                                                    GLES20.glVertexAttrib4fv(colorHandle, lineAttr.outlineColor, 0)
                                                    try {
                                                        uploadVertexData(lineBufferCache, part.lineIndexKey, 2,
                                                            bufferPool.lineBufferIds, 34963, part.lineIndices!!, 1L)
                                                        // The draw count is half the index array's length,
                                                        // so 12 entries give 6. Any exception here,
                                                        // including a null lineIndices, is dropped so the
                                                        // main line below is still drawn.
                                                        GLES20.glDrawElements(1, part.lineIndices!!.size shr 1, 5123, 0)
                                                    } catch (e: Exception) {
                                                    }
                                                    bufferPool.unbind()
                                                }
                                                GLES20.glLineWidth(lineWidth)
                                                GLES20.glVertexAttrib4fv(colorHandle, lineAttr.color, 0)
                                                try {
                                                    val lineIndices = part.lineIndices
                                                    if (lineIndices != null) {
                                                        val count = lineIndices.size shr 1
                                                        // GL_LINES needs at least two indices to form one
                                                        // segment.
                                                        if (count >= 2) {
                                                            uploadVertexData(lineBufferCache, part.lineIndexKey, 2,
                                                                bufferPool.lineBufferIds, 34963, lineIndices, 1L)
                                                            GLES20.glDrawElements(1, count, 5123, 0)
                                                        }
                                                    }
                                                } catch (e: Exception) {
                                                }
                                                bufferPool.unbind()
                                                // Leaves no vertex buffer bound before the next part
                                                // uploads its own.
                                                GLES20.glBindBuffer(34962, 0)
                                            }
                                        }
                                    }
                                }
                            }
                            SymbolType.POLYGON -> {
                                var polygonAttr: PolygonAttr? = null
                                // Kind-1 polygons need no style attribute, because their fill
                                // comes from colorPair or defaultPolygonColor. Other kinds skip
                                // the layer when the attribute is not a PolygonAttr.
                                if (geometry.kind != 1) {
                                    polygonAttr = (if (surfaceReady) style.nightAttr else style.dayAttr)
                                        as? PolygonAttr ?: continue
                                }
                                val parts = geometry.parts
                                if (parts != null) {
                                    for (part in parts) {
                                        val vertices = part.vertices
                                        if (vertices != null && vertices.isNotEmpty()) {
                                            uploadVertexData(polygonBufferCache, part.vertexKey, 0,
                                                bufferPool.polygonBufferIds, 34962, vertices, 1L)
                                            GLES20.glVertexAttribPointer(positionHandle, 2, 5126, false, 0, 0)
                                            val fillColor = if (geometry.kind == 1) {
                                                // A negative colorIndex takes the theme pair: second
                                                // when surfaceReady, first otherwise.
                                                if (geometry.colorIndex < 0) {
                                                    if (surfaceReady) colorPair.second else colorPair.first
                                                } else {
                                                    defaultPolygonColor
                                                }
                                            } else {
                                                // Non-null here, because for any kind other than 1
                                                // the attribute was assigned or the layer was
                                                // skipped.
                                                polygonAttr!!.fillColor
                                            }
                                            GLES20.glVertexAttrib4fv(colorHandle, fillColor, 0)
                                            val triangleIndices = part.triangleIndices
                                            if (triangleIndices != null) {
                                                val count = triangleIndices.size shr 1
                                                // GL_TRIANGLES needs at least three indices to form
                                                // one triangle.
                                                if (count >= 3) {
                                                    uploadVertexData(polygonBufferCache, part.triangleIndexKey, 1,
                                                        bufferPool.polygonBufferIds, 34963, triangleIndices, 1L)
                                                    GLES20.glDrawElements(4, count, 5123, 0)
                                                    bufferPool.unbind()
                                                }
                                            }
                                            // polygonAttr is null for kind 1, so those polygons
                                            // never get an outline.
                                            if (layer.drawOutline && polygonAttr != null && polygonAttr.hasOutline
                                                && !layer.linesHidden) {
                                                GLES20.glLineWidth(if (polygonAttr.outlineUnit == DistanceUnit.METER)
                                                    Math.max(units.toPx(polygonAttr.outlineWidth / meterScale), minLineWidth)
                                                else
                                                    Math.max(units.dpToPx(polygonAttr.outlineWidth), minLineWidth))
                                                GLES20.glVertexAttrib4fv(colorHandle, polygonAttr.outlineColor, 0)
                                                val lineIndices = part.lineIndices
                                                if (lineIndices != null) {
                                                    val count = lineIndices.size shr 1
                                                    if (count >= 2) {
                                                        uploadVertexData(polygonBufferCache, part.lineIndexKey, 2,
                                                            bufferPool.polygonBufferIds, 34963, lineIndices, 1L)
                                                        GLES20.glDrawElements(1, count, 5123, 0)
                                                        bufferPool.unbind()
                                                    }
                                                }
                                            }
                                            // Clears both array and element bindings before the
                                            // next part.
                                            GLES20.glBindBuffer(34962, 0)
                                            GLES20.glBindBuffer(34963, 0)
                                        }
                                    }
                                }
                            }
                            else -> {}
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws one quad, 4 vertices as a GL_TRIANGLE_FAN, with the current model matrix. Nothing
     * happens while the matrix is not ready.
     */
    override fun disposeOverlays() {
        val matrix = modelMatrix
        if (matrix.size <= 1) {
            return
        }
        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0)
        GLES20.glDrawArrays(6, 0, 4)
    }

    /**
     * Returns (remaining, progress). remaining counts labels rejected while off screen, and
     * progress counts labels not waiting on a texture or lying off screen.
     */
    override fun countVisibleLabels(): Pair<Int, Int> {
        if (itemRenderer != null && modelMatrix.size > 1) {
            if (!keepLabelState) {
                GLES20.glDisableVertexAttribArray(texCoordHandle)
                GLES20.glUniform1i(useTextureHandle, 0)
                GLES20.glUniform1i(borderModeLocation, 0)
            }
            val offsetX = MapConfig.labelMap!!.levels.centerX()
            val offsetY = MapConfig.labelMap!!.levels.centerY()
            var progress = 0
            var remaining = 0
            var textureMissing = false
            GLES20.glUniform1i(useTextureHandle, 1)
            GLES20.glUniform1i(borderModeLocation, 1)
            // Texture coordinates come from bufferIds[0], enabled for the whole label pass.
            GLES20.glBindBuffer(34962, bufferPool.bufferIds[0])
            GLES20.glVertexAttribPointer(texCoordHandle, 2, 5126, false, 0, 0)
            GLES20.glEnableVertexAttribArray(texCoordHandle)
            // The mapConfig lock is held for the entire label pass.
            synchronized(mapConfig) {
                var timerOne = false
                val halfViewHeight = viewHeight / 2.0f
                mapConfig.withLabelDrawer(this, activeProgram, currentScale) { text, scale ->
                    if (getModelMatrix().size <= 1) {
                        return@withLabelDrawer
                    }
                    val attrBase: ThemeAttrBase? = if (isSurfaceReady()) {
                        text.getIconStyle()?.getAttrNight()
                    } else {
                        text.getIconStyle()?.getAttrDay()
                    }
                    val textAttr = attrBase as? TextAttr ?: return@withLabelDrawer
                    // Reset for each label so the progress count below reflects only this label's
                    // textures.
                    textureMissing = false
                    val withinBounds = isStateValid()
                    val routeList = routes2
                    var visibleByOverlap = 1
                    // Route proximity is checked only when routes2 exists and isStateValid()
                    // holds. A label near the camera route is hidden.
                    if (routeList != null && withinBounds) {
                        val samplePoints = listOf(FloatPoint(text.sample.x + offsetX, text.sample.y + offsetY))
                        if (polygonOverlap.checkCameraProximity(samplePoints, routeList)) {
                            visibleByOverlap = 0
                        }
                    }
                    // The projected screen position is cached on the label. It is recomputed only
                    // when unset (-1) or when getZoomLevel2() no longer matches the stored value.
                    if (text.tripElevation == -1 || text.tripElevation != getZoomLevel2()) {
                        projectScreen(
                            text.sample.x + offsetX,
                            text.sample.y + offsetY,
                            text.getPosition())
                        text.setTripElevation(getZoomLevel2())
                    }
                    // Counts as on screen only when x is below getMapRotation2() and y below
                    // getTachCount().
                    val visibleOnScreen = if (text.getPosition().x < getMapRotation2() &&
                        text.getPosition().y < getTachCount()) 1 else 0
                    // For y less than halfViewHeight this passes only while timerOne is false, and
                    // every drawn label there flips timerOne. So qualifying labels on that side
                    // alternate between passing and failing this test. A y exactly equal to
                    // halfViewHeight always gives 0.
                    val aboveHalf = if (text.getPosition().y > halfViewHeight || (
                                text.getPosition().y < halfViewHeight && !timerOne)) 1 else 0
                    val priority = text.getPriority()
                    // Priority 2 shows only at zoom 3 or below, priority 3 only above zoom 3, and
                    // every other priority always shows.
                    val shouldShow = if (if (priority != 2) priority != 3 || getViewState().getZoom() > 3.0f
                        else getViewState().getZoom() <= 3.0f) 1 else 0
                    // && binds tighter than ||, so a label qualifies either as a non-priority-1
                    // label with more than 20 texture indices, or when x is positive and both
                    // aboveHalf and visibleOnScreen hold. Either way it must also pass the
                    // route-overlap and zoom checks.
                    if ((text.getPriority() != 1 && text.getTextureIndex().let { it != null && it.size > 20 }
                                || text.getPosition().x > 0.0f && aboveHalf != 0 && visibleOnScreen != 0)
                        && (visibleByOverlap != 0 && shouldShow != 0)) {
                        if (text.getPosition().y < halfViewHeight) {
                            timerOne = !timerOne
                        }
                        val textSize = TextBitmapMaker.scaledSize(textAttr.getTextSize(), zoomScale)
                        applyOverlayStyle(text)
                        Matrix.setIdentityM(getModelMatrix(), 0)
                        Matrix.translateM(getModelMatrix(), 0,
                            text.getPosition().x, text.getPosition().y, 0.0f)
                        GLES20.glUniformMatrix4fv(indexCount, 1, false, getModelMatrix(), 0)
                        var iconTexture: GlTexture? = null
                        var iconTextureHandle: Int? = null
                        var loadedCount = 0
                        // Icon textures are keyed by file name, "_" and computeKey2 of that name.
                        // An empty name means no icon.
                        if (textAttr.getIconFileName().length > 0) {
                            val iconKey = TextureAtlas.computeKey2(textAttr.getIconFileName(), NaviSdk.fontPOIType)
                            iconTexture = overlayLayer?.getTexture(textAttr.getIconFileName() + "_" + iconKey)
                            if (iconTexture == null) {
                                textureMissing = true
                                var iconKeys: List<Int> = emptyList()
                                var iconNames: List<String> = emptyList()
                                text.getIconStyle()?.let { iconStyle ->
                                    val pair = arrayOf("", "")
                                    pair[0] = (iconStyle.getAttrDay() as TextAttr).getIconFileName() ?: ""
                                    pair[1] = (iconStyle.getAttrNight() as TextAttr).getIconFileName() ?: ""
                                    iconNames = listOf(*pair)
                                    iconKeys = listOf(
                                        TextureAtlas.computeKey2(iconNames[0], NaviSdk.fontPOIType),
                                        TextureAtlas.computeKey2(iconNames[1], NaviSdk.fontPOIType))
                                }
                                if (overlayLayer != null) {
                                    if (!overlayLayer!!.contains(textAttr.getIconFileName() + "_" + iconKey)) {
                                        val trafficSource = camera
                                        if (trafficSource != null) {
                                            // The rendered bitmap is stored in overlayLayer, but
                                            // iconTexture stays null for this pass. The icon is
                                            // first drawn on a later call.
                                            val labelBitmap = TrafficDataSource.TrafficDataDefaults.renderLabel(
                                                trafficSource, getMapStatus(), getThemeFamily().getTextScale(),
                                                isSurfaceReady(), mapStyle, iconNames, iconKeys, 5)
                                            if (labelBitmap != null) {
                                                overlayLayer?.addTexture(
                                                    textAttr.getIconFileName() + "_" + iconKey,
                                                    GlTexture(labelBitmap))
                                            }
                                        }
                                    }
                                }
                            } else {
                                iconTextureHandle = iconTexture.getTextureIds()[0]
                                loadedCount = 1
                            }
                        }
                        val cacheKey = text.getLabelKey(textSize, isSurfaceReady())
                        var textTexture: GlTexture? = null
                        var textTextureHandle: Int? = null
                        if (text.hasText()) {
                            textTexture = mapView?.getTexture(cacheKey)
                            // A missing text texture is only requested here, so this label's text
                            // appears on a later pass.
                            if (textTexture == null) {
                                textureMissing = true
                                mapView?.let { tc ->
                                    TextBitmapMaker.requestText(tc, text, textAttr, cacheKey,
                                        getThemeFamily(), textSize)
                                }
                            } else {
                                textTextureHandle = textTexture.getTextureIds()[0]
                                loadedCount++
                            }
                        }
                        // loadedCount is the number of textures ready for this label (0 to 2).
                        // With none ready, nothing is drawn.
                        if (loadedCount > 0) {
                            // With waypoints, one textured mesh is drawn from getTextureIndex() as
                            // GL_TRIANGLES. The icon texture is preferred, and the text texture is
                            // used only when there is no icon.
                            if (text.getWaypoints() != null && (iconTextureHandle ?: textTextureHandle) != null) {
                                // Keys combine the array hash, the label cache key and "_40". They
                                // are interned so equal keys share one String instance.
                                val iconKey = (text.getWaypoints()?.let { Arrays.hashCode(it) }.toString() +
                                        "_" + cacheKey + "_40").intern()
                                val textKey = (text.getTextureIndex()?.let { Arrays.hashCode(it) }.toString() +
                                        "_" + cacheKey + "_40").intern()
                                drawTexture(locationProvider, iconKey, getRenderOptions().getIndices(),
                                    text.getWaypoints()!!)
                                GLES20.glVertexAttribPointer(positionLocation, 2, 5126, false, 0, 0)
                                GLES20.glBindTexture(3553, (iconTextureHandle ?: textTextureHandle)!!)
                                GLES20.glUniform1f(colorLocation, scale)
                                drawIndexed(locationProvider, textKey, getRenderOptions().getIndices(),
                                    text.getTextureIndex()!!, 1L)
                                GLES20.glDrawElements(4, text.getTextureIndex()!!.size, 5123, 0)
                                getRenderOptions().unbind()
                            } else {
                                // Without waypoints, the instance buffer holds two quads: vertices
                                // 0-3 for the icon and 4-7 for the text. Each is drawn as a
                                // GL_TRIANGLE_FAN only if its texture exists.
                                val vertexKey = (cacheKey + "_40").intern()
                                drawTexture(locationProvider, vertexKey, getRenderOptions().getIndices(),
                                    text.getInstanceBuffer())
                                GLES20.glVertexAttribPointer(positionLocation, 2, 5126, false, 0, 0)
                                if (iconTexture != null) {
                                    GLES20.glBindTexture(3553, iconTexture.getTextureIds()[0])
                                    GLES20.glUniform1f(colorLocation, scale)
                                    GLES20.glDrawArrays(6, 0, 4)
                                    getRenderOptions().unbind()
                                }
                                if (textTexture != null) {
                                    GLES20.glBindTexture(3553, textTexture.getTextureIds()[0])
                                    GLES20.glUniform1f(colorLocation, scale)
                                    GLES20.glDrawArrays(6, 4, 4)
                                    getRenderOptions().unbind()
                                }
                            }
                        }
                    } else if (visibleOnScreen == 0) {
                        ++remaining
                    }
                    // A label whose textures are still being prepared is not counted while it is on screen.
                    if (!textureMissing || visibleOnScreen == 0) {
                        ++progress
                    }
                }
            }
            // Switches texturing and border mode back off after the pass.
            GLES20.glDisableVertexAttribArray(texCoordHandle)
            GLES20.glUniform1i(useTextureHandle, 0)
            GLES20.glUniform1i(borderModeLocation, 0)
            return Pair(remaining, progress)
        }
        // Without an item renderer or a ready matrix, no labels are counted.
        return Pair(0, 0)
    }
}
