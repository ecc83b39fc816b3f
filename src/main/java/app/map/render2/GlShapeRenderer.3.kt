package app.map.render2

import android.opengl.GLES20
import android.opengl.Matrix
import app.camera.TextBitmapMaker
import app.car3.CarSize
import app.car3.SimulNavigator
import app.download2.GeometryUtils
import app.geom.FloatPoint
import app.glrender.GroundSymbol
import app.map.overlay2.MapConfig
import app.map.render.MapRenderer
import app.mapstyle.ParkingTextAttr
import app.mapstyle.PointAttr
import app.state.GlTexture
import java.util.Arrays
import texture.TextureAtlas

/**
 * Draws two kinds of map symbols through the shared textured shader: batched point-icon groups in
 * getLayerCount and parking labels in onPause.
 */
class GlShapeRenderer: MapRenderer() {
    @JvmField
    var borderModeLocation: Int = 0

    @JvmField
    var useTextureHandle: Int = 0

    /**
     * Draws each overlay group whose icon texture is already cached as one batched triangle draw.
     * Returns how many groups missed the cache this frame; those groups draw nothing until a later
     * frame finds their texture.
     */
    override fun getLayerCount(): Int {
        var totalTriangles = 0
        // Nothing is drawn and 0 is returned when there is no style provider or the model matrix
        // has size 1 or less.
        getStyleProvider()?.let { _ ->
            if (getModelMatrix().size > 1) {
                GLES20.glUniform1i(useTextureHandle, 1)
                // 34962 is GL_ARRAY_BUFFER. The attribute pointer set next reads from offset 0 of
                // this buffer.
                GLES20.glBindBuffer(34962, getLayerManager().getTableA()[0])
                GLES20.glVertexAttribPointer(getViewHeight(), 2, 5126, false, 0, 0)
                GLES20.glEnableVertexAttribArray(getViewHeight())
                // The model matrix is moved to the current map's bounds centre, so symbol vertices
                // are relative to that centre.
                Matrix.setIdentityM(getModelMatrix(), 0)
                Matrix.translateM(
                    getModelMatrix(), 0, MapConfig.getCurrentMap()!!.getBounds().centerX(),
                    MapConfig.getCurrentMap()!!.getBounds().centerY(), 0f
                )
                GLES20.glUniformMatrix4fv(getViewHeight3(), 1, false, getModelMatrix(), 0)
                // Output point for unprojectToScreen. It is replaced with (0,0) after each symbol
                // inside the viewport.
                var texture = FloatPoint(0f, 0f)
                val density = getSymbolScale()
                // Alpha above 0.9 snaps to 1. The value also scales quad size below, so an alpha
                // of 0.5 draws quads at half size.
                val alpha = if (getSymbolAlpha() > 0.9) 1f else getSymbolAlpha()
                getLayerManager().getPaddedStage()?.let { stage ->
                    stage.reset()
                    for (delayedRegion in getOverlays()) {
                        // Night attributes apply while isSurfaceReady() is true, day attributes
                        // otherwise.
                        val pointAttr = if (isSurfaceReady()) delayedRegion.getOwner()?.getAttrNight() else delayedRegion.getOwner()?.getAttrDay()
                        // Groups without a PointAttr or without an icon file name are skipped and
                        // are not counted.
                        if (pointAttr !is PointAttr || pointAttr.getIconFileName().isEmpty()) {
                            continue
                        }
                        // Texture cache key is "<iconFileName>_<atlas key at MEDIUM size>". The
                        // same key is used for lookup, contains and addTexture.
                        val key = TextureAtlas.computeKey(pointAttr.getIconFileName(), CarSize.MEDIUM)
                        val cache = getStringLayer()
                        val cachedTexture = cache?.getTexture(pointAttr.getIconFileName() + "_" + key)
                        if (cachedTexture == null) {
                            // Cache miss: a bitmap holding both the day and the night icon is
                            // rendered and cached. This group draws nothing this frame.
                            totalTriangles++
                            val attrs = mutableListOf<String>()
                            val resIds = mutableListOf<Int>()
                            // Index 0 holds the day icon and index 1 the night icon. The casts
                            // require both of the owner's attributes to be PointAttr, otherwise a
                            // ClassCastException is thrown.
                            delayedRegion.getOwner()?.let {
                                attrs.addAll(
                                    listOf(
                                        (it.getAttrDay() as PointAttr).getIconFileName() ?: "",
                                        (it.getAttrNight() as PointAttr).getIconFileName() ?: ""
                                    )
                                )
                                resIds.addAll(
                                    listOf(
                                        TextureAtlas.computeKey(attrs[0], CarSize.MEDIUM),
                                        TextureAtlas.computeKey(attrs[1], CarSize.MEDIUM)
                                    )
                                )
                            }
                            cache?.let {
                                if (!it.contains(
                                        pointAttr.getIconFileName() + "_" + key)) {
                                    getStyleProvider()?.let { provider ->
                                        val overlayBitmap = provider.renderBitmap(
                                            getLayerId(),
                                            getScreenMetrics().getPixelRatio(),
                                            isSurfaceReady(),
                                            getSettings(),
                                            attrs,
                                            resIds, 4
                                        )
                                        overlayBitmap?.let {
                                            // Only the first rendered bitmap fixes the attribute's
                                            // size. Width is stored through setWidth and height
                                            // through setRotation, and both are read back as the
                                            // quad size.
                                            if (!pointAttr.isEnabled()) {
                                                pointAttr.enable()
                                                pointAttr.setWidth(it.width)
                                                pointAttr.setRotation(it.height)
                                            }
                                            val tex = GlTexture(it)
                                            cache?.addTexture(pointAttr.getIconFileName() + "_" + key, tex)
                                        }
                                    }
                                }
                            }
                        } else {
                            // 3553 is GL_TEXTURE_2D.
                            GLES20.glBindTexture(3553, cachedTexture.getTextureIds()[0])
                            GLES20.glUniform1f(getFrameIndex(), 250f)
                            val symbols = delayedRegion.getItems()
                            if (symbols != null) {
                                for ((index, it) in symbols.withIndex()) {
                                    // Only the first 250 symbols of a group are drawn
                                    if (index > 249) {
                                        break
                                    }
                                    val sym = it as GroundSymbol
                                    // Symbols outside the viewport bounds are skipped before any
                                    // screen projection work.
                                    if (GeometryUtils.mbrContainsFloatPoint(
                                            getViewport(),
                                            sym.size
                                        )
                                    ) {
                                        // The anchor stores the zoom value the screen position was
                                        // computed for. Projection runs again only when no value
                                        // is stored (-1) or the zoom has changed.
                                        if (sym.getAnchor() == -1 || sym.getAnchor() != getZoomLevel3()) {
                                            MapRenderer.unprojectToScreen(
                                                this,
                                                sym.size.x.toFloat(),
                                                sym.size.y.toFloat(),
                                                texture
                                            )
                                            sym.setAnchor(getZoomLevel3())
                                        }
                                        // Only symbols whose projected point lies inside the
                                        // screen rect add vertices to the batch.
                                        if (getScreenRect().contains(
                                                texture.x.toInt(),
                                                texture.y.toInt()
                                            )
                                        ) {
                                            // Quad size = attribute size × symbol scale, converted
                                            // to pixels, × alpha.
                                            sym.updateCorners(
                                                getScreenMetrics().toPixels(pointAttr.getWidth() * density) * alpha,
                                                getScreenMetrics().toPixels(pointAttr.getRotation() * density) * alpha
                                            )
                                            stage.copyToOutput(sym.getCorners(), 4)
                                            // Corners hold x,y pairs, so there is one index per
                                            // vertex. For example, 8 floats give indices 0..3.
                                            val indices = ShortArray(sym.getCorners().size / 2)
                                            for (i in indices.indices) {
                                                indices[i] = i.toShort()
                                            }
                                            stage.process(indices)
                                            // Advances the stage by the number of corner floats
                                            // added, so the next symbol's vertices follow this
                                            // one's.
                                            stage.accumulate(sym.getCorners().size)
                                        }
                                        texture = FloatPoint(
                                            0f,
                                            0f
                                        )
                                    }
                                }
                            }

                            // Upload vertex data
                            val dataKey1 = (delayedRegion.getIndex().toString() + "_" + 30).intern()
                            val indicesKey2 =
                                (delayedRegion.getIndex().toString() + "_" + 35).intern()
                            try {
                                // Only the written part of the output buffer, up to the write
                                // position, is uploaded.
                                val vertexData = getLayerManager().getYOutput()
                                    .copyOfRange(0, getLayerManager().getYWritePos())
                                if (vertexData.isNotEmpty()) {
                                    MapRenderer.uploadData(
                                        this,
                                        getTertiaryLayer(),
                                        Arrays.hashCode(vertexData).toString() + "_" + dataKey1,
                                        getLayerManager().getTableA(),
                                        vertexData
                                    )
                                    GLES20.glVertexAttribPointer(
                                        getViewWidth2(),
                                        2,
                                        GLES20.GL_FLOAT,
                                        false,
                                        0,
                                        0
                                    )

                                    // Upload indices and draw
                                    val indices = stage.snapshot()
                                    // At least 3 indices are needed for a single triangle. With
                                    // fewer, nothing is drawn and the layer manager is not
                                    // advanced.
                                    if (indices.size >= 3) {
                                        MapRenderer.uploadData(
                                            this,
                                            getTertiaryLayer(),
                                            indices.contentHashCode().toString() + "_" + indicesKey2,
                                            getLayerManager().getTableA(),
                                            indices
                                        )
                                        // glGetError returns and clears the pending error. The
                                        // draw is skipped if the uploads left an error.
                                        if (GLES20.glGetError() == 0) {
                                            GLES20.glDrawElements(
                                                GLES20.GL_TRIANGLES, indices.size,
                                                GLES20.GL_UNSIGNED_SHORT, 0
                                            )
                                        }
                                        getLayerManager().advance()
                                    }
                                }
                            } catch (e: Throwable) {
                                // Ignore exceptions during rendering
                            }

                            // The stage and write position are cleared so the next group's batch
                            // starts empty.
                            stage.reset()
                            stage.resetWritePos()

                            // Clean up
                            GLES20.glBindBuffer(
                                    GLES20.GL_ARRAY_BUFFER,
                                    0
                            )
                            GLES20.glBindBuffer(
                                    GLES20.GL_ELEMENT_ARRAY_BUFFER,
                                    0
                            )
                        }
                    }
                }
                // Runs even when no paged stage exists, which restores the texture flag set at the
                // start.
                GLES20.glDisableVertexAttribArray(getViewHeight())
                GLES20.glUniform1i(useTextureHandle, 0)
            }
        }
        return totalTriangles
    }

    /**
     * Draws parking label icons and text quads when parking labels are enabled. Either way, the
     * texture and border uniforms end at 0.
     */
    override fun onPause() {
        getStyleProvider()?.let {
            if (getModelMatrix().size > 1) {
                if (parkingLabelsEnabled) {
                    // Label anchors are relative to the previous map's level bounds centre. This
                    // offset is added before projecting.
                    val cx = MapConfig.getPreviousMap()!!.levels.centerX()
                    val cy = MapConfig.getPreviousMap()!!.levels.centerY()

                    GLES20.glUniform1i(useTextureHandle, 1)
                    GLES20.glUniform1i(borderModeLocation, 1)
                    GLES20.glBindBuffer(34962, getLayerManager().getTableA()[0])
                    GLES20.glVertexAttribPointer(getTrackId(), 2, 5126, false, 0, 0)
                    GLES20.glEnableVertexAttribArray(getTrackId())
                    // renderConfig is locked so its level fields and item drawing stay consistent
                    // while other threads may touch it.
                    synchronized(renderConfig) {
                        renderConfig.run {
                            // A zoom change resets changeCount and lastLevel.
                            if (currentLevel != zoomLevel) {
                                changeCount = 0
                                lastLevel = -1
                            }
                            targetLevel = zoomLevel

                            drawItems(this@GlShapeRenderer, activeProgram, viewBounds) { item, progress ->
                                if (getModelMatrix().size > 1) {
                                    val attr = item.getIconStyle()?.let { icon ->
                                        if (isSurfaceReady()) {
                                            icon.getAttrNight()
                                        } else {
                                            icon.getAttrDay()
                                        }
                                    }

                                    if (attr is ParkingTextAttr) {
                                        val typeWise = attr.getTypeWiseAttrMap()
                                        val parkingAttr =
                                            typeWise[SimulNavigator.configuration?.getLangType()] ?: return@drawItems
                                        // The layer index caches the zoom value the item's screen
                                        // position was computed for. Projection runs again only
                                        // when no value is stored (-1) or the zoom has changed.
                                        if (item.getLayerIndex() == -1 || item.getLayerIndex() != getZoomLevel3()) {
                                            MapRenderer.unprojectToScreen(
                                                this@GlShapeRenderer,
                                                item.getAnchor().x + cx,
                                                item.getAnchor().y + cy,
                                                item.getPosition()
                                            )
                                            item.setLayerIndex(getZoomLevel3())
                                        }

                                        // True when the projected point is at or beyond
                                        // getCameraPitch() in x or getViewHeight2() in y. Such
                                        // items are not drawn.
                                        val available = item.getPosition().x >= (getCameraPitch() ) ||
                                                item.getPosition().y >= getViewHeight2()
                                        val textSize = item.getPriority()
                                        // Priority 2 labels show only at zoom 3 or below and
                                        // priority 3 only above 3. Any other priority always
                                        // shows.
                                        val available2 = when (textSize) {
                                            2 -> getCameraState().getZoom() <= 3
                                            3 -> getCameraState().getZoom() > 3
                                            else -> true
                                        }
                                        if (item.getPosition().x > 0 && item.getPosition().y > 0 && !available && available2) {
                                            Matrix.setIdentityM(
                                                    getModelMatrix(), 0
                                            )
                                            Matrix.translateM(
                                                getModelMatrix(),
                                                0,
                                                item.getPosition().x,
                                                item.getPosition().y,
                                                0f
                                            )
                                            GLES20.glUniformMatrix4fv(
                                                getStarView(),
                                                1,
                                                false, getModelMatrix(),
                                                0
                                            )

                                            // textures counts the icon and text textures already
                                            // cached. A missing texture is requested now and drawn
                                            // on a later frame.
                                            var iconTextureId: Int? = null
                                            var iconTextureObj: GlTexture? = null
                                            var textures = 0
                                            if (parkingAttr.getIconFileName().isNotEmpty()) {
                                                val key1 = TextureAtlas.computeKey(parkingAttr.getIconFileName(), CarSize.MEDIUM)
                                                val cache = getOverlayLayer()
                                                iconTextureObj = cache?.getTexture(parkingAttr.getIconFileName() + "_" + key1)
                                                if (iconTextureObj == null) {
                                                    val attrs = mutableListOf<String>()
                                                    val resIds = mutableListOf<Int>()
                                                    item.getIconStyle()?.let {
                                                        attrs.addAll(
                                                            listOf(
                                                                (it.getAttrDay() as ParkingTextAttr).getTypeWiseAttrMap()[SimulNavigator.configuration?.getLangType()]?.getIconFileName() ?: "",
                                                                (it.getAttrNight() as ParkingTextAttr).getTypeWiseAttrMap()[SimulNavigator.configuration?.getLangType()]?.getIconFileName() ?: ""
                                                            )
                                                        )
                                                        resIds.addAll(
                                                            listOf(
                                                                TextureAtlas.computeKey(attrs[0], CarSize.MEDIUM),
                                                                TextureAtlas.computeKey(attrs[1], CarSize.MEDIUM)
                                                            )
                                                        )
                                                    }
                                                    cache?.let {
                                                        if (!it.contains(
                                                                parkingAttr.getIconFileName() + "_" + key1)) {
                                                            getCamera()?.let { provider ->
                                                                val overlayBitmap = provider.renderBitmap(
                                                                    getLayerId(),
                                                                    getScreenMetrics().getPixelRatio(),
                                                                    isSurfaceReady(),
                                                                    getMapStyle(),
                                                                    attrs,
                                                                    resIds,
                                                                    5,
                                                                    false
                                                                )
                                                                overlayBitmap?.let { textures03 ->
                                                                    getOverlayLayer()?.addTexture(
                                                                        parkingAttr.getIconFileName() + "_" + key1,
                                                                        GlTexture(textures03)
                                                                    )
                                                                }
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    iconTextureId = iconTextureObj.getTextureIds()[0]
                                                    textures++
                                                }
                                            }
                                            // Text texture key for scale 1 and the current
                                            // day/night mode. The same id is passed to
                                            // requestText, so the result can later be found under
                                            // it.
                                            val id = item.getCacheKey(1f, isSurfaceReady())
                                            var textTextureId: Int? = null
                                            var textTextureObj: GlTexture? = null
                                            if (item.hasText()) {
                                                textTextureObj = getMapView()?.getTexture(id)
                                                if (textTextureObj == null) {
                                                    getMapView()?.let {
                                                        TextBitmapMaker.requestText(
                                                            it,
                                                            item, parkingAttr,
                                                            id, getScreenMetrics(),
                                                            scale = 1f
                                                        )
                                                    }
                                                } else {
                                                    textTextureId = textTextureObj.getTextureIds()[0]
                                                    textures++
                                                }
                                            }
                                            // With no cached texture, the item draws nothing this
                                            // frame.
                                            if (textures > 0) {
                                                // Items with their own coordinates use one indexed
                                                // draw with a single texture. Otherwise the shared
                                                // item matrix holds an icon quad at vertices 0–3 and
                                                // a text quad at 4–7.
                                                if (item.getCoordinates() != null && (iconTextureId ?: textTextureId) != null) {
                                                    // Keys embed the content hash of the data together
                                                    // with the label id, so changed geometry gets its
                                                    // own upload key.
                                                    val quadKey = (item.getCoordinates()
                                                        ?.contentHashCode().toString() + "_" + id + "_" + 80).intern()
                                                    val indicesKey = (item.getIndices()
                                                        ?.contentHashCode().toString() + "_" + id + "_" + 80).intern()
                                                    MapRenderer.uploadData(
                                                        this@GlShapeRenderer,
                                                        getLocationProvider(),
                                                        quadKey,
                                                        getLayerManager().getTableD(),
                                                        item.getCoordinates()!!
                                                    )
                                                    GLES20.glVertexAttribPointer(
                                                             getPositionLocation(),
                                                             2,
                                                             5126,
                                                            false, 0, 0
                                                    )
                                                    drawIndexed(getLocationProvider(),
                                                        indicesKey,
                                                        getLayerManager().getTableD(),
                                                        item.getIndices()!!,
                                                        1
                                                    )

                                                    // The icon texture is preferred. The enclosing check
                                                    // guarantees that at least one of the two ids is
                                                    // non-null.
                                                    GLES20.glBindTexture(3553, iconTextureId ?: textTextureId!!)
                                                    GLES20.glUniform1f(getColorLocation(), progress)
                                                    // 4 is GL_TRIANGLES and 5123 is GL_UNSIGNED_SHORT,
                                                    // matching the short index data.
                                                    GLES20.glDrawElements(
                                                        4, item.getIndices()!!.size,
                                                        5123, 0
                                                    )
                                                    getLayerManager().advance()
                                                } else {
                                                    val matrixKey = (id + "_" + 80).intern()
                                                    MapRenderer.uploadData(
                                                        this@GlShapeRenderer,
                                                        getLocationProvider(),
                                                        matrixKey,
                                                        getLayerManager().getTableD(),
                                                        item.getMatrix()
                                                    )
                                                    GLES20.glVertexAttribPointer(
                                                         getPositionLocation(),
                                                         2,
                                                        5126, false, 0, 0
                                                    )

                                                    iconTextureObj?.let { iconTexture ->
                                                        GLES20.glBindTexture(3553, iconTexture.getTextureIds()[0])
                                                        GLES20.glUniform1f(getColorLocation(), progress)
                                                        // 6 is GL_TRIANGLE_FAN: vertices 0–3 form the icon
                                                        // quad.
                                                        GLES20.glDrawArrays(6, 0, 4)
                                                        getLayerManager().advance()
                                                    }

                                                    textTextureObj?.let { textTexture ->
                                                        GLES20.glBindTexture(3553, textTexture.getTextureIds()[0])
                                                        GLES20.glUniform1f(getColorLocation(), progress)
                                                        // Vertices 4–7 form the text quad, drawn after the
                                                        // icon so the text sits on top.
                                                        GLES20.glDrawArrays(6, 4, 4)
                                                        getLayerManager().advance()
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }


                    GLES20.glDisableVertexAttribArray(getTrackId())
                    GLES20.glUniform1i(useTextureHandle, 0)
                    GLES20.glUniform1i(borderModeLocation, 0)
                } else {
                    // Restores the same uniform state as the enabled branch, so both paths leave
                    // the shader in one known state.
                    GLES20.glDisableVertexAttribArray(getTrackId())
                    GLES20.glUniform1i(useTextureHandle, 0)
                    GLES20.glUniform1i(borderModeLocation, 0)
                }
            }
        }
    }
}
