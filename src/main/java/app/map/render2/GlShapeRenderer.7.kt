package app.map.render2

import android.opengl.GLES20
import android.opengl.Matrix
import app.map.overlay2.MapConfig
import app.geom.FloatPoint
import app.overlay.RenderItem
import app.camera.ShaderUtils
import app.map.render.MapRenderer
import app.line.CircleOverlay
import app.line.PolygonOverlay
import app.line.Polyline
import app.line.Polyline2
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.max

class GlShapeRenderer : MapRenderer() {

    @JvmField var trafficGapVectorLocation: Int = 0
    @JvmField var lineCount: Int = 0
    @JvmField var alphaAttribLoc: Int = 0
    @JvmField var opacityLocation: Int = 0
    @JvmField var mvpMatrixHandle: Int = 0
    @JvmField var cameraHandle: Int = 0
    @JvmField var alphaUniformLocation: Int = 0
    @JvmField var lineWidthLocation: Int = 0
    @JvmField var borderWidthLocation: Int = 0
    @JvmField var colorModeLocation: Int = 0
    @JvmField var borderModeLocation: Int = 0
    @JvmField var arrowHeightHandle: Int = 0
    @JvmField var colorUniform: Int = 0
    @JvmField var textureHandle: Int = 0
    @JvmField var useTextureHandle: Int = 0
    @JvmField var useRouteTextureHandle: Int = 0

    override fun onTouchStart() {
        if (itemRenderer == null) return
        val items = markers2
        if (items.isEmpty()) return

        val i = getViewHeight()
        GLES20.glDisableVertexAttribArray(i)

        Matrix.setIdentityM(modelMatrix, 0)
        Matrix.translateM(modelMatrix, 0, MapConfig.currentMap!!.bounds.centerX() , MapConfig.currentMap!!.bounds.centerY() ,0f)

        GLES20.glUniformMatrix4fv(getViewHeight3(), 1, false, modelMatrix, 0)

        layerManager.bufferStage?.flush()

        val densityScale = this.densityScale
        val scaled = baseScale * densityScale

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, layerManager.bufferIds[0])
        GLES20.glVertexAttribPointer(getViewHeight(), 2 , GLES20.GL_FLOAT,
            false,0, 0)
        GLES20.glEnableVertexAttribArray(getViewHeight())


        val drawableItems = ArrayList<RenderItem>()
        for (item in items) {
            if (item.innerIsVisible) {
                drawableItems.add(item)
            }
        }

        for (overlayItem in drawableItems) {
            if (overlayItem is Polyline2) {

                // Polyline2 vertices use an identity model. Every other item type keeps the
                // bounds-centre translation uploaded before the loop, because this reset happens
                // only in this branch.
                Matrix.setIdentityM(modelMatrix, 0)
                GLES20.glUniformMatrix4fv(getViewHeight3(), 1, false, modelMatrix, 0)

                GLES20.glUniform1i(borderModeLocation, 3)
                GLES20.glUniform1i(colorModeLocation, 1)
                GLES20.glUniform1f(alphaUniformLocation, 1.0f)
                GLES20.glEnableVertexAttribArray(lineCount)

                // The width fields are in pixels and are converted to dp before scaling, so both
                // passes scale with baseScale * densityScale.
                val strokeWidthDp = getDisplayHelper().pxToDp(overlayItem.lineWidth.toFloat())
                val outerStrokeWidthDp = getDisplayHelper().pxToDp(overlayItem.strokeLineWidth.toFloat())
                val inlineWidth = scaled * (strokeWidthDp)
                val strokeWidth = scaled * (strokeWidthDp + outerStrokeWidthDp)
                val strokeWidthOverlay = scaled * (overlayItem.lineWidth - overlayItem.strokeLineWidth)

                var bufferId = arrowVbo
                // The suffixes keep separate cache entries for one innerVtxKey: _10 for vertices,
                // _11 for triangle indices and _12 for outline indices. intern() returns one
                // shared instance per key text.
                var bufferKey = "${overlayItem.innerVtxKey}_10".intern()
                uploadData(bufferId, bufferKey, layerManager.tempIndices, overlayItem.vertexBuffer)

                // Interleaved layout: position (2 floats) followed by width vector (2 floats)
                GLES20.glVertexAttribPointer(
                    viewWidth2, 2, GLES20.GL_FLOAT, false,
                    16, 0
                )

                // The width vector starts at byte 8, after the two position floats, within the
                // same 16-byte vertex.
                GLES20.glVertexAttribPointer(
                    lineCount, 2, GLES20.GL_FLOAT, false,
                    16, 8
                )

                // With the color array disabled, the constant set by glVertexAttrib4f applies to
                // every vertex of the stroke pass.
                GLES20.glDisableVertexAttribArray(viewWidth)

                GLES20.glVertexAttrib1f(alphaAttribLoc, 1.0f)
                val strokeColor = overlayItem.innerLineStrokeColor
                if (strokeColor != null) {
                    GLES20.glVertexAttrib4f(viewWidth , strokeColor[0], strokeColor[1], strokeColor[2], strokeColor[3])
                }
                GLES20.glVertexAttrib1f(alphaAttribLoc, 1.0f)

                // The stroke pass uses the wider width (line plus outer stroke) and runs before
                // the inline pass. The narrower inline pass is drawn over it, so only the outer
                // band keeps the stroke color. For example, with scaled 2, line 4 dp and outer 1
                // dp, the widths are 10 and 8.
                GLES20.glUniform1f(borderWidthLocation, strokeWidth)
                // Each vertex holds 4 floats, so size / 4 is the vertex count; the last 6 vertices
                // are left out of the draw. For example, 96 floats give 24 vertices and 18 are
                // drawn.
                GLES20.glDrawArrays(
                    GLES20.GL_TRIANGLES, 0, overlayItem.vertexBuffer.size / 4 - 6
                )
                GLES20.glDisableVertexAttribArray(viewWidth)

                if (overlayItem.lineColorVtx != null && !overlayItem.isSingleLine) {

                    val lineColorVtx = overlayItem.lineColorVtx
                    if (lineColorVtx != null) {
                        GLES20.glEnableVertexAttribArray(viewWidth)

                    bufferId = arrowVbo
                    bufferKey = "${overlayItem.innerColorVtxKey}_30".intern()
                    uploadData(bufferId, bufferKey, layerManager.tempIndices, lineColorVtx)
                    // The per-vertex color has 3 components, so GL supplies 1.0 as the fourth, and
                    // each vertex is opaque.
                    GLES20.glVertexAttribPointer(
                        viewWidth, 3, GLES20.GL_FLOAT, false,
                        0, 0
                    )
                    }
                } else {

                    val lineColor = overlayItem.innerLineColor
                    if (lineColor != null) {
                        GLES20.glVertexAttrib4f(
                            viewWidth , lineColor[0],
                            lineColor[1], lineColor[2],
                            lineColor[3]
                        )

                    }
                }

                GLES20.glVertexAttrib1f(alphaAttribLoc, 1.0f)
                GLES20.glUniform1f(borderWidthLocation, inlineWidth)
                GLES20.glDrawArrays(
                    GLES20.GL_TRIANGLES, 0, overlayItem.vertexBuffer.size / 4 - 6
                )

                GLES20.glUniform1i(borderModeLocation, 0)
                GLES20.glDisableVertexAttribArray(viewWidth)
                // The constant color is reset to opaque white so the line color set above is no
                // longer the current value for the pattern pass or the next item.
                GLES20.glVertexAttrib4f(viewWidth, 1.0f, 1.0f, 1.0f, 1.0f)


                // UseTexture is switched on only for the pattern pass, and only when the item is
                // not a pattern polygon.
                if (!overlayItem.isPatternPolygon) {
                    GLES20.glUniform1i(useTextureHandle, 1)

                     try {
                         overlayItem.updateToInLinePatternArrow(
                             modelMatrix,
                             strokeWidthOverlay,
                             this,
                             scale,
                             lastStateA,
                             getViewport(),
                             !(getDisplayHelper().screenMargin ==1.0f)
                         )

                      } catch (e: Exception) {
                    // A failure in the pattern pass is printed and drawing continues with the next
                    // item.
                    e.printStackTrace()
                                }

                }

                // This runs after the try, so UseTexture is cleared even when the pattern pass
                // throws or is skipped.
                GLES20.glUniform1i(useTextureHandle, 0)

            } else if (overlayItem is Polyline) {

                var currentFocusedMarker = focusedLabel
                if (currentFocusedMarker != null) {
                    if (currentFocusedMarker!!.isFixAngle) {
                        // Elvis binds tighter than !=, so a missing guide line or empty position
                        // compares (0,0) against the label coordinate. The update call itself does
                        // nothing when guideLine is null.
                        if (currentFocusedMarker!!.guideLine?.position?.firstOrNull() ?: FloatPoint(0f,0f) != currentFocusedMarker!!.coordinate) {
                            focusedLabel?.guideLine?.firstPositionUpdate(
                                currentFocusedMarker!!.coordinate
                            )
                        }
                    }
                }


                var bufferId = arrowVbo
                var bufferKey = "${overlayItem.innerVtxKey}_10".intern()
                uploadData(bufferId, bufferKey, layerManager.tempIndices, overlayItem.vertexBuffer)
                GLES20.glVertexAttribPointer(
                    viewWidth2, 2, GLES20.GL_FLOAT, false,
                    0, 0
                )
                // The width never goes below zoomLevel2. GL still clamps it to the device range
                // read into scaleMin and scaleMax.
                GLES20.glLineWidth(
                    max(
                        getDisplayHelper().dpToPx(overlayItem.lineWidth).toFloat(),
                        zoomLevel2.toFloat()
                    )
                )
                GLES20.glVertexAttrib4fv(
                    viewWidth ,
                    overlayItem.innerLineColor,
                    0
                )

                // With fewer than 3 points a closed loop is drawn, otherwise an open strip. The
                // vertex count is size / 2 because positions are 2 tightly packed floats.
                GLES20.glDrawArrays(
                    if (overlayItem.position.size < 3) GLES20.GL_LINE_LOOP else GLES20.GL_LINE_STRIP,
                    0,
                    (overlayItem.vertexBuffer.size / 2)
                )

                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)


            } else if (overlayItem is PolygonOverlay) {
                val vertices = overlayItem.vertexBuffer
                // Items with no vertices or a key of -1 are skipped before anything is uploaded.
                if (vertices.isEmpty() || overlayItem.innerVtxKey == -1) continue

                var bufferId = arrowVbo
                var bufferKey = "${overlayItem.innerVtxKey}_10".intern()
                uploadData(bufferId, bufferKey, layerManager.tempIndices, vertices)

                GLES20.glVertexAttribPointer(viewWidth2, 2, GLES20.GL_FLOAT, false, 0, 0)

                // A missing fill color becomes all-zero RGBA, so the fill is drawn with alpha 0.
                val fillColor = overlayItem.innerFillColor
                    ?: floatArrayOf(0f, 0f, 0f, 0f)
                GLES20.glVertexAttrib4fv(viewWidth , fillColor, 0)

                val indices = overlayItem.indexBuffer
                // With fewer than 3 indices no triangle can form, so the fill is skipped but the
                // outline below can still draw.
                if (indices.size >= 3) {

                     bufferId = arrowVbo
                     bufferKey = "${overlayItem.innerVtxKey}_11".intern()
                    uploadIndices(bufferId, bufferKey, layerManager.tempIndices, indices)

                    // In OpenGL ES 2.0, GL_UNSIGNED_INT indices require the OES_element_index_uint
                    // extension.
                    GLES20.glDrawElements(
                        GLES20.GL_TRIANGLES,
                        indices.size,
                        GLES20.GL_UNSIGNED_INT,
                        0
                    )
                }

                GLES20.glVertexAttrib4fv(
                    viewWidth,
                    overlayItem.innerLineColor ,
                    0
                )
                if (overlayItem.strokeWidth > 0f) {
                    val lineWidth = max(
                        getDisplayHelper().dpToPx(overlayItem.strokeWidth).toFloat(),
                        zoomLevel2.toFloat()
                    )
                    val lineIndices = overlayItem.lineIndexBuffer

                    // Fewer than 2 indices cannot form a segment, so the outline is skipped.
                    if (lineIndices.size >= 2) {
                        bufferId = arrowVbo
                         // The outline entry is keyed by the index buffer's hashCode, not by
                         // innerVtxKey.
                         bufferKey = "${lineIndices.hashCode()}_12".intern()
                        uploadIndices(bufferId, bufferKey, layerManager.tempIndices, lineIndices)



                        GLES20.glLineWidth(lineWidth)
                        GLES20.glVertexAttrib4fv(
                            viewWidth,
                           overlayItem.innerLineColor ,
                            0
                        )
                        GLES20.glDrawElements(
                            GLES20.GL_LINE_LOOP,
                            lineIndices.size,
                            GLES20.GL_UNSIGNED_INT,
                            0
                        )
                        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
                    }
                }


            } else if (overlayItem is CircleOverlay) {
                val vertices = overlayItem.vertexBuffer
                if (vertices.isEmpty() || overlayItem.innerVtxKey == -1) continue

                var bufferId = arrowVbo
                var bufferKey = "${overlayItem.innerVtxKey}_10".intern()
                uploadData(bufferId,bufferKey , layerManager.tempIndices,vertices)

                GLES20.glVertexAttribPointer(viewWidth2, 2, GLES20.GL_FLOAT, false, 0, 0)

                val fillColor = overlayItem.innerFillColor
                    ?: floatArrayOf(0f, 0f, 0f, 0f)
                GLES20.glVertexAttrib4fv(viewWidth , fillColor, 0)

                val indices = overlayItem.indexBuffer
                if (indices.size >= 3) {

                    bufferId = arrowVbo
                     bufferKey = "${overlayItem.innerVtxKey}_11".intern()
                    uploadIndices(bufferId,bufferKey  , layerManager.tempIndices, indices)
                    GLES20.glDrawElements(
                        GLES20.GL_TRIANGLES,
                        indices.size,
                        GLES20.GL_UNSIGNED_INT,
                        0
                    )
                }

                GLES20.glVertexAttrib4fv(
                    viewWidth,
                    overlayItem.innerLineColor  ,
                    0
                )
                if (overlayItem.strokeWidth > 0f) {
                    val lineWidth = max(
                        getDisplayHelper().dpToPx(overlayItem.strokeWidth).toFloat(),
                        zoomLevel2.toFloat()
                    )
                    val lineIndices = overlayItem.lineIndexBuffer

                    if (lineIndices.size >= 2) {
                        bufferId = arrowVbo
                         bufferKey = "${lineIndices.hashCode()}_12".intern()
                        uploadIndices(bufferId, bufferKey  , layerManager.tempIndices, lineIndices)
                        GLES20.glLineWidth(lineWidth)
                        GLES20.glVertexAttrib4fv(viewWidth, overlayItem.innerLineColor , 0)
                        GLES20.glDrawElements(GLES20.GL_LINE_LOOP, lineIndices.size, GLES20.GL_UNSIGNED_INT, 0)
                        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
                    }
                }

            }
        }


        GLES20.glDisableVertexAttribArray(getViewHeight())
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)

    }

    override fun computeViewMatrices() {
        super.computeViewMatrices()
        val nm = groundMatrix
        // A ground matrix shorter than 16 floats is not uploaded, and Camera keeps its previous
        // value.
        if (nm.size < 16) return
        GLES20.glUniformMatrix4fv(
            cameraHandle, 1, false,
            nm, 0
        )
    }

    override fun setVisible(isIt:Boolean) {
        // A route needs at least 2 points before any segment or arrow can be drawn.
        if (routeData == null || routeLinePoints.size <= 1) {
            return
        }

        if (gestureHandler.getRawRoute(isIt).isEmpty()) {
            return
        }

        if (gestureHandler.gpuRoute(isIt) == null) {
            return
        }

        // Release the route textures once; their bitmaps are no longer needed after upload
        if (!gestureHandler.textSize.bitmap.isRecycled) {
            gestureHandler.textSize.released = true
            gestureHandler.strokeTexture.released = true
            gestureHandler.flagA.released = true
            gestureHandler.flagB.released = true
            gestureHandler.lineWidth.released = true



            gestureHandler.textSize.bitmap.recycle()
            gestureHandler.strokeTexture.bitmap.recycle()
            gestureHandler.flagA.bitmap.recycle()
            gestureHandler.flagB.bitmap.recycle()
            gestureHandler.lineWidth.bitmap.recycle()
        }


        GLES20.glBindBuffer(
            GLES20.GL_ARRAY_BUFFER, routeBuffers.ids[0]
        )
        GLES20.glVertexAttribPointer(texCoordLocation, 2, 5126, false,
            0, 0)
        GLES20.glEnableVertexAttribArray(texCoordLocation)
        GLES20.glEnable(2929)
        val compute = scaleFactor * getPointsFor(isIt).first()
                .first.toFloat() * densityFactor


        val compute1 = scaleFactor * getPointsFor(isIt).first().second.toFloat() * densityFactor
        val drawPoints2 = Pair<Float, Float>(compute, compute1)
        val poreX = drawPoints2.first
        val endX = drawPoints2.second

        // For example, zoom 12 gives max(1, 4) * 2.5 = 10, and any zoom up to 3 gives 2.5. The
        // arrow width below uses the factor 2.51.
        val strokeWidth = java.lang.Float.max(
            1.0f, zoomLevel / 3.0f
        ) * 2.5f
        val nm = java.lang.Float.max(
            1.0f, zoomLevel / 3.0f
        ) * 2.51f

        drawRouteSegments(
            isIt, gestureHandler.drawFlag, poreX, poreX, endX, strokeWidth
        )
        // The arrow receives 70% of the first route width.
        drawDirectionArrow(isIt, (poreX * 0.7f), nm)
        GLES20.glUniform1i(
            useTextureHandle, 0
        )
        GLES20.glUniform1i(borderModeLocation, 0)
        GLES20.glUniform1i(
            useRouteTextureHandle, 0
        )
        GLES20.glDisableVertexAttribArray(texCoordLocation)
        // The Polyline2 branch enables this width attribute and leaves it on. It is turned off
        // here.
        GLES20.glDisableVertexAttribArray(lineCount)
        GLES20.glDisable(2929)
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
        // The viewport is set first, so it still follows the surface when the projection is too
        // short to upload.
        if (projectionMatrix.size < 16) return
        super.prepareDraw()
        val pm = projectionMatrix
        if (pm.size >= 16) {
            GLES20.glUniformMatrix4fv(
                opacityLocation, 1, false,
                pm, 0
            )
        }    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        val vertexShaderSource = readRawResourceText("kn_vertex_shader")
        val fragmentShaderSource = readRawResourceText("kn_fragment_shader")

        val vertexShader = ShaderUtils.compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderSource)
        val fragmentShader = ShaderUtils.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource)
        programHandle = ShaderUtils.linkProgram(vertexShader, fragmentShader)
        // If linking fails, no locations are looked up, no state is set and refreshLayers is not
        // called.
        if (programHandle == 0) {
            return
        }
        ShaderUtils.validateProgram(programHandle)

        GLES20.glUseProgram(programHandle)
        GLES20.glEnable(2884)
        GLES20.glCullFace(1029)
        GLES20.glEnable(3042)
        GLES20.glBlendFunc(770, 771)


        positionLocation = GLES20.glGetAttribLocation(programHandle, "Position")
        trafficGapVectorLocation = GLES20.glGetAttribLocation(programHandle, "TrafficGapVector")
        lineCount = GLES20.glGetAttribLocation(programHandle, "TrafficWidthVector")
        sourceColorLocation = GLES20.glGetAttribLocation(programHandle, "SourceColor")
        texCoordLocation = GLES20.glGetAttribLocation(programHandle, "TexCoordIn")
        alphaAttribLoc = GLES20.glGetAttribLocation(programHandle, "ScaleColor")



        GLES20.glEnableVertexAttribArray(positionLocation)
        // The scale color attribute has its array disabled, so the constant set below applies to
        // all vertices.
        GLES20.glDisableVertexAttribArray(alphaAttribLoc)

        opacityLocation = GLES20.glGetUniformLocation(programHandle, "Ortho")


        mvpMatrixHandle = GLES20.glGetUniformLocation(programHandle, "Projection")
        cameraHandle = GLES20.glGetUniformLocation(programHandle, "Camera")
        scaleHandle = GLES20.glGetUniformLocation(programHandle, "Model")
        alphaUniformLocation = GLES20.glGetUniformLocation(programHandle, "ScaleAlpha")

        lineWidthLocation = GLES20.glGetUniformLocation(programHandle, "TrafficGap")
        borderWidthLocation = GLES20.glGetUniformLocation(programHandle, "TrafficWidth")
        alphaLocation = GLES20.glGetUniformLocation(programHandle, "BuildingDegree")
        colorModeLocation = GLES20.glGetUniformLocation(programHandle, "UseScaleColor")
        borderModeLocation = GLES20.glGetUniformLocation(programHandle, "VertexType")
        GLES20.glGetUniformLocation(programHandle, "FragmentType")
        colorUniform = GLES20.glGetUniformLocation(programHandle, "TexChannelColor")
        arrowHeightHandle = GLES20.glGetUniformLocation(programHandle, "RgArrowHeight")
        this.textureHandle = GLES20.glGetUniformLocation(programHandle, "Texture")
        useTextureHandle = GLES20.glGetUniformLocation(programHandle, "UseTexture")
        // This looks up the same "UseTexture" name as useTextureHandle, so both hold one location
        // and writing either changes the same uniform.
        useRouteTextureHandle = GLES20.glGetUniformLocation(programHandle, "UseTexture")
        timeHandle = GLES20.glGetUniformLocation(programHandle, "Time")

        // Line width range supported by the device
        val range = ByteBuffer.allocateDirect(8).order(ByteOrder.nativeOrder()).asFloatBuffer()
        GLES20.glGetFloatv(GLES20.GL_ALIASED_LINE_WIDTH_RANGE, range)
        // The range holds 2 floats (8 bytes): index 0 is the minimum width and index 1 is the
        // maximum.
        scaleMin = range[0]
        scaleMax = range[1]

        GLES20.glUniform1i(colorModeLocation, 0)
        GLES20.glUniform1f(alphaUniformLocation, 1.0f)
        GLES20.glVertexAttrib1f(alphaAttribLoc, 1.0f)

        // The Texture sampler is tied to unit 0. Bitmaps must be bound on GL_TEXTURE0 for it to
        // see them.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glUniform1i(this.textureHandle, 0)

        GLES20.glUniform1i(useTextureHandle, 0)
        GLES20.glUniform1i(borderModeLocation, 0)


        refreshLayers()


    }
}
