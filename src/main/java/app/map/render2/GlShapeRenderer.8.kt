package app.map.render2

import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.Matrix
import app.download2.ColorParser
import display.IconSize
import geometry.MetaType
import glrender.GLESRenderer
import icon.IconRegistry
import parking2.ParkingLayout
import app.glrender.GroundSymbol
import app.glrender.ParkingAreaGroup
import app.mapstyle.ParkingLotAreaAttr
import app.mapstyle.PointAttr
import app.mapstyle.PolygonAttr
import app.mapstyle.PolylineAttr
import app.map.overlay2.MapConfig
import app.state.GlTexture
import app.route.model.DistanceUnit

/**
 * Draws map geometry with GLES20: lines, polygons and parking areas in applyLayers, and textured
 * ground symbols in updateLayers.
 */
class MapLinesRenderer : GLESRenderer() {

    @JvmField
    var mvpMatrixHandle: Int = 0
    @JvmField
    var mapRadiusHandle: Int = 0

    /**
     * glUniformMatrix4fv reads 16 floats from offset 0, so a shorter combined matrix is skipped
     * rather than uploaded.
     */
    override fun updatePerspective(include: Boolean) {
        super.updatePerspective(include)
        val combinedMatrix = combinedMatrix
        if (combinedMatrix.size < 16) return
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, combinedMatrix, 0)
    }

    override fun setupTextures(colorString: String?) {
        // Only the RGB of a parsed colour is used; alpha is forced to 1 so the clear is always
        // opaque.
        val clearColourInterval = if (colorString != null) {
            val rgb = ColorParser.rgbaToFloatArray(colorString)
            floatArrayOf(rgb[0], rgb[1], rgb[2], 1.0f)
        } else {
            clearColour
        }
        GLES20.glClearColor(clearColourInterval[0], clearColourInterval[1], clearColourInterval[2], clearColourInterval[3])
        GLES20.glClear(16384 or 256) // GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT
    }

    /**
     * Draws the line, polygon and parking-area geometry of the given layers.
     */
    @ExperimentalUnsignedTypes
    override fun applyLayers(parkingLayers: ArrayList<ParkingLayout>) {
        if (parkingLayers.isEmpty() || itemRenderer == null || modelMatrix.size <= 1) return

        val mapTransform = modelMatrix
        // mapTransform and modelMatrix are the same array, so this reset and the translate below
        // both act on the uploaded model matrix.
        Matrix.setIdentityM(mapTransform, 0)
        Matrix.translateM(modelMatrix, 0, MapConfig.currentMap!!.bounds.centerX(), MapConfig.currentMap!!.bounds.centerY(), 0f)
        GLES20.glUniformMatrix4fv(lmModelMatrixId, 1, false, modelMatrix, 0)

        bufferPool.stage?.flush()

        for (tempLayer in parkingLayers) {
            if (currentLevel > maxLevel) continue

            val parkingEntry = tempLayer.data ?: continue

            when (tempLayer.meta) {
                MetaType.LINE -> {
                    // When frozen, data2 is the active style, otherwise data1; a layer whose style
                    // is not a PolylineAttr is skipped.
                    val initSymbol = (if (frozen) parkingEntry.data2 else parkingEntry.data1) as? PolylineAttr ?: continue
                    val metaTags = tempLayer.meshes ?: continue
                    for (type in metaTags) {
                        // Line meshes must carry vertices and lineIndices; unlike polygons, a null
                        // array here throws instead of being skipped.
                        uploadVertexData(lineShader, type.vertexKey, 0, bufferPool.lineBufferIds, GLES20.GL_ARRAY_BUFFER, type.vertices!!, 99L)
                        // Each vertex is two tightly packed floats (x, y), read from the buffer
                        // bound just above.
                        GLES20.glVertexAttribPointer(screenWidth, 2, GLES20.GL_FLOAT, false, 0, 0)

                        // METER widths are divided by pixelScale before conversion to pixels,
                        // while other units are treated as dp; both are raised to at least
                        // scaleMin.
                        val equalPixelsOfThickness = if (initSymbol.thickType == DistanceUnit.METER) {
                            maxOf(dipUtils.toPx(initSymbol.thickness / pixelScale), scaleMin)
                        } else {
                            maxOf(dipUtils.dpToPx(initSymbol.thickness), scaleMin)
                        }

                        // The border is drawn first at border plus fill width, then the fill is
                        // drawn on top. For example, a 4 px fill with a 2 px border gives a 6 px
                        // border line, leaving 1 px showing on each side.
                        if (initSymbol.useBorder) {
                            val borderThickness = if (initSymbol.thickType == DistanceUnit.METER) {
                                dipUtils.toPx(initSymbol.covWidth / pixelScale)
                            } else {
                                dipUtils.dpToPx(initSymbol.covWidth)
                            }
                            GLES20.glLineWidth(maxOf(borderThickness + equalPixelsOfThickness, scaleMin))
                            GLES20.glVertexAttrib4fv(frameCounter, initSymbol.covColour, 0) // Border color

                            uploadVertexData(lineShader, type.lineKey, 2, bufferPool.lineBufferIds, GLES20.GL_ELEMENT_ARRAY_BUFFER, type.lineIndices!!, -1L)
                            // The count passed is half the array length, so 8 entries draw 4
                            // indices, which is two segments.
                            GLES20.glDrawElements(GLES20.GL_LINES, type.lineIndices!!.size shr 1, GLES20.GL_UNSIGNED_SHORT, 0)
                            bufferPool.unbind()
                        }

                        GLES20.glLineWidth(equalPixelsOfThickness)
                        GLES20.glVertexAttrib4fv(frameCounter, initSymbol.color, 0) // Fill color

                        uploadVertexData(lineShader, type.lineKey, 2, bufferPool.lineBufferIds, GLES20.GL_ELEMENT_ARRAY_BUFFER, type.lineIndices!!, -1L)
                        GLES20.glDrawElements(GLES20.GL_LINES, type.lineIndices!!.size shr 1, GLES20.GL_UNSIGNED_SHORT, 0)
                        GLES20.glBindBuffer(34962, 0) // GLES20.GL_ARRAY_BUFFER
                    }
                }

                MetaType.POLYGON -> {
                    val entry = (if (frozen) parkingEntry.data2 else parkingEntry.data1) as? PolygonAttr ?: continue
                    val metaTags = tempLayer.meshes ?: continue
                    for (type in metaTags) {
                        val finalDatum = type.vertices
                        if (finalDatum == null || finalDatum.isEmpty()) continue

                        uploadVertexData(polygonShader, type.vertexKey, 0, bufferPool.polygonBufferIds, GLES20.GL_ARRAY_BUFFER, finalDatum, 99L)
                        GLES20.glVertexAttribPointer(screenWidth, 2, GLES20.GL_FLOAT, false, 0, 0)
                        GLES20.glVertexAttrib4fv(frameCounter, entry.shade, 0)

                        val iconData2 = type.triangleIndices
                        if (iconData2 != null) {
                            val indexCount2 = iconData2.size shr 1
                            // fewer than 3 indices cannot form a triangle
                            if (indexCount2 >= 3) {
                                uploadVertexData(polygonShader, type.triangleKey, 1, bufferPool.polygonBufferIds, GLES20.GL_ELEMENT_ARRAY_BUFFER, iconData2, 99L)
                                GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexCount2, GLES20.GL_UNSIGNED_SHORT, 0)
                                bufferPool.unbind()
                            }
                        }

                        if (entry.covWater) {
                            // Polygon outlines are always sized in metres and clamped to
                            // scaleMin..scaleMax; line borders have no upper bound.
                            val ctfLineWidth = maxOf(minOf(dipUtils.toPx(entry.covBow / pixelScale), scaleMax), scaleMin)
                            GLES20.glLineWidth(ctfLineWidth)
                            GLES20.glVertexAttrib4fv(frameCounter, entry.covColour, 0) // border color

                            val lineData = type.lineIndices
                            if (lineData != null) {
                                val lineCount = lineData.size shr 1
                                // A single GL_LINES segment needs two indices.
                                if (lineCount >= 2) {
                                    uploadVertexData(polygonShader, type.lineKey, 2, bufferPool.polygonBufferIds, GLES20.GL_ELEMENT_ARRAY_BUFFER, lineData, 99L)
                                    GLES20.glDrawElements(GLES20.GL_LINES, lineCount, GLES20.GL_UNSIGNED_SHORT, 0)
                                    bufferPool.unbind()
                                }
                            }
                        }
                        // Both bindings are cleared so the next mesh starts with no buffer bound.
                        GLES20.glBindBuffer(34962, 0) // GL_ARRAY_BUFFER
                        GLES20.glBindBuffer(34963, 0) // GLES20.GL_ELEMENT_ARRAY_BUFFER
                    }
                }

                MetaType.PARKING_AREA -> {
                    val entry = (if (frozen) parkingEntry.data2 else parkingEntry.data1) as? ParkingLotAreaAttr ?: continue
                    val metaTags = tempLayer.items ?: continue

                    for (inputObject in metaTags) {
                        val obj = inputObject as? ParkingAreaGroup ?: continue

                        // A space with no coverage entry is filled with transparent black and gets
                        // no outline.
                        val coverage = entry.spotKeyToCoverage[obj.parking_space_id]

                        val parts = obj.parts ?: continue
                        for (type in parts) {
                            val data = type.vertices
                            if (data == null || data.isEmpty()) continue

                            uploadVertexData(polygonShader, type.vertexKey, 0, bufferPool.polygonBufferIds, GLES20.GL_ARRAY_BUFFER, data, 99L)
                            GLES20.glVertexAttribPointer(screenWidth, 2, GLES20.GL_FLOAT, false, 0, 0)

                            GLES20.glVertexAttrib4fv(frameCounter, coverage?.shade ?: floatArrayOf(0f, 0f, 0f, 0f), 0)

                            val iconData2 = type.triangleIndices
                            if (iconData2 != null) {
                                val indexCount2 = iconData2.size shr 1
                                if (indexCount2 >= 3) {
                                    uploadVertexData(polygonShader, type.triangleKey, 1, bufferPool.polygonBufferIds, GLES20.GL_ELEMENT_ARRAY_BUFFER, iconData2, 99L)
                                    GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexCount2, GLES20.GL_UNSIGNED_SHORT, 0)
                                    bufferPool.unbind()
                                }
                            }

                            if (coverage != null && coverage.covWater) {
                                val ctfLineWidth = maxOf(minOf(dipUtils.toPx(coverage.covBow / pixelScale), scaleMax), scaleMin)
                                GLES20.glLineWidth(ctfLineWidth)
                                GLES20.glVertexAttrib4fv(frameCounter, coverage.covColour, 0)

                                val lineData = type.lineIndices
                                if (lineData != null) {
                                    val lineCount = lineData.size shr 1
                                    if (lineCount >= 2) {
                                        uploadVertexData(polygonShader, type.lineKey, 2, bufferPool.polygonBufferIds, GLES20.GL_ELEMENT_ARRAY_BUFFER, lineData, 99L)
                                        GLES20.glDrawElements(GLES20.GL_LINES, lineCount, GLES20.GL_UNSIGNED_SHORT, 0)
                                        bufferPool.unbind()
                                    }
                                }
                                GLES20.glBindBuffer(34962, 0) // GL_ARRAY_BUFFER
                                GLES20.glBindBuffer(34963, 0) // GLES20.GL_ELEMENT_ARRAY_BUFFER
                            }
                        }
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Draws the ground symbols of the given layers. Symbol textures that are not cached yet
     * are rendered into bitmaps and stored for a later frame.
     */
    @ExperimentalUnsignedTypes
    override fun updateLayers(streamList: ArrayList<ParkingLayout>) {
        // Nothing is drawn without layers, a style provider, a model matrix, or a current map with
        // bounds.
        if (streamList.isEmpty() || styleProvider == null || modelMatrix.size <= 1) return
        if (MapConfig.currentMap == null) return
        if (MapConfig.currentMap?.hasBounds() == false) return

        GLES20.glUniform1i(mapRadiusHandle, 1)
        GLES20.glBindBuffer(34962, layerManager.binds[0])
        GLES20.glVertexAttribPointer(viewHeight, 2, GLES20.GL_FLOAT, false, 0, 0)
        GLES20.glEnableVertexAttribArray(viewHeight)

        Matrix.setIdentityM(modelMatrix, 0)
        Matrix.translateM(modelMatrix, 0, MapConfig.currentMap!!.bounds.centerX(), MapConfig.currentMap!!.bounds.centerY(), 0f)
        GLES20.glUniformMatrix4fv(highBitRadiusHandle, 1, false, modelMatrix, 0)

        val shaderRadius = density
        // scales above 0.9 are drawn at full size
        val iconScale = if (scale > 0.9) 1.0f else scale

        // Without a staging sink, no symbols are drawn at all.
        val symbolSink = layerManager.paddedStage ?: return
        symbolSink.reset()

        for (map in streamList) {
            // The style is chosen by isSurfaceReady here, not by frozen as in applyLayers.
            val styleAttr = if (isSurfaceReady) map.data?.data2 else map.data?.data1
            val dataPoint = styleAttr as? PointAttr
            if (dataPoint == null || dataPoint.file.length <= 0) continue

            val iconIndex = IconRegistry.iconIndex(dataPoint.file, IconSize.MEDIUM)
            val styleCode = map.data?.styleCode
            val highDensity = displayInfo.isHighDensity
            val style = currentStyle
            // The key covers style code, density, style, file and icon index, so a change in any
            // of them needs its own texture.
            val textureKey = "${styleCode}_${highDensity}_${style}_${dataPoint.file}_$iconIndex".intern()

            val cachedTexture = stringLayer?.get(textureKey)
            // On a cache miss the texture is only built. The layer is skipped this frame and drawn
            // once a later frame finds it cached.
            if (cachedTexture == null) {
                var iconSizes: List<Int> = emptyList()
                var iconFiles: List<String> = emptyList()
                val styles = map.data
                if (styles != null) {
                    // Both styles must be PointAttr here; any other type throws a
                    // ClassCastException.
                    iconFiles = listOf((styles.data1 as PointAttr).file, (styles.data2 as PointAttr).file)
                    iconSizes = listOf(
                        IconRegistry.iconIndex(iconFiles[0], IconSize.MEDIUM),
                        IconRegistry.iconIndex(iconFiles[1], IconSize.MEDIUM)
                    )
                }
                // If stringLayer is null, nothing is ever cached, so these layers are never drawn.
                if (stringLayer != null) {
                    if (!stringLayer!!.contains(textureKey)) {
                        val bitmap: Bitmap? = styleProvider?.createSymbolBitmap(
                            context, displayInfo.isHighDensity, isSurfaceReady, currentStyle, iconFiles, iconSizes, 4, false
                        )
                        if (bitmap != null) {
                            // The size is recorded only once, from the first bitmap built for this
                            // style.
                            if (!dataPoint.hasIconSize) {
                                dataPoint.markMeasured()
                                dataPoint.updateWidth(bitmap.width)
                                dataPoint.updateHeight(bitmap.height)
                            }
                            val glTexture = GlTexture(bitmap)
                            stringLayer?.put(textureKey, glTexture)
                        }
                    }
                }
                continue
            }

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, cachedTexture.textureIds[0])
            GLES20.glUniform1f(intensity, 250f)
            val mapObjects = map.items
            if (mapObjects != null) {
                for ((mapObjectIndex, mapObject) in mapObjects.withIndex()) {
                    // at most 250 symbols per layer
                    if (mapObjectIndex > 249) break
                    // Items of a point layer must be GroundSymbol; any other type throws.
                    val symbol = mapObject as GroundSymbol
                    symbol.updateCorners(
                        displayInfo.scaled(dataPoint.scale * shaderRadius) * iconScale,
                        displayInfo.scaled(dataPoint.turn * shaderRadius) * iconScale
                    )
                    // Corners hold x,y pairs, so 8 floats become 4 vertices with indices 0..3.
                    symbolSink.copyToOutput(symbol.corners, 5)
                    val count = symbol.corners.size / 2
                    val symbolTable = ShortArray(count) { it.toShort() }
                    symbolSink.process(symbolTable)
                    symbolSink.accumulate(symbol.corners.size)
                }
            }

            // The two tags differ only in their suffix, which keeps the vertex and index uploads
            // apart. zWritePos is part of both, so a different amount of data gets a different
            // tag.
            val structuralTag = "${styleId}_${lastState}_${layerManager.zWritePos}_${map.id}_${iconScale}_70".intern()
            val activeTagId = "${styleId}_${lastState}_${layerManager.zWritePos}_${map.id}_${iconScale}_75".intern()
            // Only the written prefix of zOutput is uploaded.
            val currentOutput = layerManager.zOutput.copyOfRange(0, layerManager.zWritePos)
            if (currentOutput.isNotEmpty()) {
                uploadData(selectedLayer, structuralTag, layerManager.symbolBufferIds, currentOutput)
                GLES20.glVertexAttribPointer(viewWidth2, 2, GLES20.GL_FLOAT, false, 0, 0)

                val snapshot: ShortArray = symbolSink.snapshot()
                if (snapshot.size >= 3) {
                    uploadData(selectedLayer, activeTagId, layerManager.symbolBufferIds, snapshot)
                    GLES20.glDrawElements(GLES20.GL_TRIANGLES, snapshot.size, GLES20.GL_UNSIGNED_SHORT, 0)
                }
            }
            // The sink is emptied after every layer so the next layer's symbols do not include
            // this one's.
            symbolSink.reset()
            symbolSink.resetWritePos()
            GLES20.glBindBuffer(34962, 0) // GL_ARRAY_BUFFER
            GLES20.glBindBuffer(34963, 0) // GLES20.GL_ELEMENT_ARRAY_BUFFER
            layerManager.unbind()
        }
    }
}
