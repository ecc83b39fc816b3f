package app.map.render2

import android.opengl.GLES20
import android.opengl.Matrix
import app.buffers.FindResult
import app.image.PaletteImage
import app.map.render.MapRenderer
import app.route9.Route
import app.state.GlTexture
import java.util.Arrays

/*
 * Draws the route start section, the direction arrow and the palette image
 * overlays with OpenGL ES 2.0 calls.
 */
class GlShapeRenderer : MapRenderer() {
    var lineCount = 0
    var alphaAttribLoc = 0
    var useTextureHandle = 0
    var borderModeLocation = 0
    var colorModeLocation = 0
    var borderWidthLocation = 0
    var alphaUniformLocation = 0

    val cachedArrays = ArrayList<FloatArray>(4)


    override fun measureLength(
        routeArray: List<Route>,
        routeVertices: List<FloatArray>,
        routeBorderColor: ArrayList<FloatArray>,
    ): Float {
        val maxY = 0.0f
        if (getStyleProvider() == null) return maxY
        val mm = getModelMatrix()
        if (mm.size <= 1) return maxY
        if (routeArray.isEmpty() || routeVertices.isEmpty()) return maxY
        val routeType = getLoader().progressIndex(true)
        val safeRange = getLoader().visibleRange() ?: return maxY
        if (safeRange.last >= routeType) {
            // Because of the check above, this is true only when routeType is below
            // safeRange.first. In that case drawing starts at safeRange.first instead of the
            // loader's start index.
            val wrapAroundB = !((routeType <= safeRange.last && safeRange.first <= routeType))
            // This returns 1 when the section was drawn and 0 on every early exit.
            val combinedShow = 1 + maxY
            cachedArrays.clear()

            val borderColors = getLoader().lineColors(true)
            val lineWidthValue = lineWidth()
            val borderWidthValue = borderScale() * lineWidthValue
            val startData = lineOffsets(true).first()
            val startBorderOffset = startData.first.toFloat() * borderWidthValue
            val startDepthOffset = startData.second.toFloat() * borderWidthValue
            val safeStartIndex = if (wrapAroundB) safeRange.first else getLoader().startIndex()
            val clampStartIndex = getLoader().vertexColors()

            // The last index in the range is excluded from the segment draw.
            val endIndex = safeRange.last - 1
            drawRouteSegments(
                true, routeArray, safeStartIndex, endIndex, wrapAroundB, clampStartIndex,
                routeBorderColor, borderColors[3], borderColors[2],
                startBorderOffset,
                startBorderOffset - (startDepthOffset * 2f)
            )

            val pos = getLastStateA()
            // Border mode 3, color mode 1 and full alpha apply to the route draws that follow. The
            // model matrix is reset to identity before it is uploaded.
            GLES20.glUniform1i(borderModeLocation, 3)
            GLES20.glUniform1i(colorModeLocation, 1)
            GLES20.glUniform1f(alphaUniformLocation, 1f)
            GLES20.glEnableVertexAttribArray(lineCount)
            Matrix.setIdentityM(getModelMatrix(), 0)
            GLES20.glUniformMatrix4fv(viewHeight3, 1, false, getModelMatrix(), 0)

            val endData = lineOffsets(true).last()
            val endOffsetX = (endData.first.toFloat() * borderWidthValue)
            val endOffsetY = (endData.second.toFloat() * borderWidthValue * 2f)
            val startArrow = (endOffsetX - endOffsetY)
            val endArrow = (endData.first.toFloat() * borderWidthValue)
            val currentRoute = routeArray.firstOrNull()
            val currentVertex = routeVertices.firstOrNull()

            // pos selects the entries in vertexColors and routeBorderColor. If it is out of range,
            // the value stays null and the pass that needs it is skipped.
            val lastVertex =
                if (clampStartIndex.isNotEmpty() && pos >= 0 && pos < clampStartIndex.size) {
                    try {
                        clampStartIndex[pos]
                    } catch (_: Exception) {
                        null
                    }
                } else null
            val borderStopArr =
                if (routeBorderColor.isNotEmpty() && pos >= 0 && pos < routeBorderColor.size) {
                    try {
                        routeBorderColor[pos]
                    } catch (_: Exception) {
                        null
                    }
                } else null

            if (currentVertex != null) {
                if (currentVertex.isEmpty().not()) {
                    val safeStartArrow = startArrow

                    // Keys are built from the array contents plus the theme id, so equal contents
                    // share one buffer entry and a theme change produces a new one. A null theme
                    // still builds a key, with "null" as its id text. The suffixes _10 to _13 keep
                    // the route, border, arrow and direction buffers apart even when their hashes
                    // match.
                    val arrayKey = Arrays.hashCode(currentVertex)
                    if (!getLoader().vboKeys(true).containsKey(arrayKey) ||
                        RouteKeys.keyOf(currentVertex, getLoader().vboKeys(true)) == null
                    ) {
                        val themeId =
                            getLoader().theme(true)?.id.toString()
                        getLoader().vboKeys(true)[arrayKey] =
                            ("${arrayKey}_${themeId}_10".intern()).intern()
                    }
                    val geoKey = RouteKeys.keyOf(currentVertex, getLoader().vboKeys(true))
                    if (geoKey != null) {
                        val vbo =
                            getTrafficVbo()
                        uploadData(
                            this, vbo, geoKey, getLayerManager().routeBufferIds(), currentVertex
                        )
                        // The route buffer is interleaved at 16 bytes (4 floats) per vertex: 2
                        // position floats at byte 0 and 2 floats for the lineCount attribute at
                        // byte 8.
                        GLES20.glVertexAttribPointer(getViewWidth2(), 2, GLES20.GL_FLOAT, false, 16, 0)
                        GLES20.glVertexAttribPointer(lineCount, 2, GLES20.GL_FLOAT, false, 16, 8)
                    }
                    // The color array is disabled so that glVertexAttrib4f sets a constant color
                    // for every vertex in the draws below.
                    GLES20.glDisableVertexAttribArray(getViewWidth())
                    GLES20.glVertexAttrib1f(alphaAttribLoc, 1.0f)
                    // Without vertex colors or a theme, the section is drawn twice in constant
                    // colors. The first pass uses borderColors[3] at width endArrow and the second
                    // uses borderColors[2] at width startArrow. With an end offset of (3, 1) and
                    // borderWidthValue 2, the widths are 6 and then 2, so the narrower second pass
                    // lands on top of the wider one.
                    if (!(getLoader().vertexColorsEnabled().get() || getLoader().theme(true) != null)) {
                        GLES20.glVertexAttrib4f(
                            getViewWidth(),
                            borderColors[3][0],
                            borderColors[3][1],
                            borderColors[3][2],
                            1f
                        )
                        GLES20.glVertexAttrib1f(alphaAttribLoc, 1.0f)
                        GLES20.glUniform1f(borderWidthLocation, endArrow)
                        // The first vertex is 12 * routeType + 6 and the count is the rest of the
                        // buffer. Because of the 4-float stride, currentVertex.size / 4 is the
                        // vertex count. With routeType 2 and 400 floats this draws from vertex 30
                        // for 70 vertices. The count stays non-negative only while the buffer
                        // holds at least 12 * routeType + 6 vertices.
                        GLES20.glDrawArrays(
                            GLES20.GL_TRIANGLES, 12 * routeType + 6, (currentVertex.size / 4) - (routeType * 12 + 6)
                        )
                        GLES20.glVertexAttrib4f(
                            getViewWidth(),
                            borderColors[2][0],
                            borderColors[2][1],
                            borderColors[2][2],
                            1f
                        )
                        GLES20.glVertexAttrib1f(alphaAttribLoc, 1.0f)
                        GLES20.glUniform1f(
                            borderWidthLocation,
                            safeStartArrow
                        )
                        GLES20.glDrawArrays(
                            GLES20.GL_TRIANGLES, 12 * routeType + 6, (currentVertex.size / 4) - (routeType * 12 + 6)
                        )
                    } else {
                        if (borderStopArr != null) {
                            val borderKey = Arrays.hashCode(borderStopArr)
                            if (!getLoader().vboKeys(true)
                                    .containsKey(borderKey) || RouteKeys.keyOf(
                                    borderStopArr, getLoader().vboKeys(true)
                                ) == null
                            ) {
                                val themeId =
                                    getLoader().theme(true)?.id.toString()
                                getLoader().vboKeys(true)[borderKey] =
                                    "${borderKey}_${themeId}_11".intern()
                            }
                            val borderGeoKey = RouteKeys.keyOf(
                                borderStopArr, getLoader().vboKeys(true)
                            )
                            if (borderGeoKey != null) {
                                GLES20.glEnableVertexAttribArray(getViewWidth())
                                val vbo =
                                    getTrafficVbo()
                                val themeId =
                                    getLoader().theme(true)?.id.toString()
                                val key = "${Arrays.hashCode(borderStopArr)}_${themeId}_11".intern()
                                uploadData(
                                    this, vbo, key, getLayerManager().routeBufferIds(), borderStopArr
                                )
                                // Per-vertex border colors are tightly packed at 3 floats per
                                // vertex.
                                GLES20.glVertexAttribPointer(getViewWidth(), 3, GLES20.GL_FLOAT, false, 0, 0)
                            }
                        }
                        if (currentVertex != null) {
                            GLES20.glVertexAttrib1f(alphaAttribLoc, 1.0f)
                            GLES20.glUniform1f(
                                borderWidthLocation,
                                (endArrow)
                            )
                            GLES20.glDrawArrays(
                                GLES20.GL_TRIANGLES, 12 * routeType + 6, (currentVertex.size / 4) - (routeType * 12 + 6)
                            )
                            // The color array is turned off again after the first themed pass. The
                            // second pass then uses per-vertex colors only when lastVertex is
                            // present and gets enabled below.
                            GLES20.glDisableVertexAttribArray(getViewWidth())
                        }
                        if (lastVertex != null) {
                            val arrowKey = Arrays.hashCode(lastVertex)
                            if (!getLoader().vboKeys(true)
                                    .containsKey(arrowKey) || RouteKeys.keyOf(
                                    lastVertex, getLoader().vboKeys(true)
                                ) == null
                            ) {
                                val themeId =
                                    getLoader().theme(true)?.id.toString()
                                getLoader().vboKeys(true)[arrowKey] =
                                    "${arrowKey}_${themeId}_12".intern()
                            }
                            val arrowGeoKey = RouteKeys.keyOf(
                                lastVertex, getLoader().vboKeys(true)
                            )
                            if (arrowGeoKey != null) {
                                val vbo =
                                    getTrafficVbo()
                                val themeId =
                                    getLoader().theme(true)?.id.toString()
                                uploadData(
                                    this, vbo, "${Arrays.hashCode(lastVertex)}_${themeId}_12".intern(), getLayerManager().routeBufferIds(), lastVertex
                                )
                                GLES20.glVertexAttribPointer(getViewWidth(), 3, GLES20.GL_FLOAT, false, 0, 0)
                                GLES20.glEnableVertexAttribArray(getViewWidth())
                            }
                        }
                        if (currentVertex != null) {
                            GLES20.glVertexAttrib1f(alphaAttribLoc, 1.0f)
                            GLES20.glUniform1f(
                                borderWidthLocation, (safeStartArrow)
                            )
                            GLES20.glDrawArrays(
                                GLES20.GL_TRIANGLES, 12 * routeType + 6, (currentVertex.size / 4) - (routeType * 12 + 6)
                            )
                        }
                    }
                    // The color array is disabled and the constant attribute set to opaque white,
                    // so later draws are not tinted by the last route color.
                    GLES20.glUniform1i(borderModeLocation, 0)
                    GLES20.glDisableVertexAttribArray(getViewWidth())
                    GLES20.glVertexAttrib4f(getViewWidth(), 1.0f, 1.0f, 1.0f, 1.0f)
                    val arrowKey = getVertexBuffer(true).hashCode()
                    if (!getLoader().vboKeys(true).containsKey(arrowKey) || getLoader().vboKeys(
                            true
                        )[arrowKey] == null
                    ) {
                        getLoader().vboKeys(true)[arrowKey] =
                            "${getVertexBuffer(true).hashCode()}_13".intern()
                    }
                    val arrowVboKey = getLoader().vboKeys(true)[arrowKey]
                    if (arrowVboKey != null) {
                        val vbo =
                            getTrafficVbo()
                        val layerposindex = getLayerManager().routeBufferIds()
                        val buffer = getVertexBuffer(true)
                        // Bind the arrow buffer; its data is uploaded only while not yet loaded
                        val result: FindResult? = vbo?.lookup(0, arrowVboKey)
                        if (result != null && result.index >= 0) {
                            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, layerposindex[result.index])
                            if (!result.loaded) {
                                // The size is in bytes at 4 per float and covers the whole
                                // capacity. The upload happens only on the first bind of this key.
                                GLES20.glBufferData(
                                    GLES20.GL_ARRAY_BUFFER,
                                    buffer.capacity() * 4,
                                    buffer,
                                    GLES20.GL_STATIC_DRAW
                                )
                            }
                        }
                        // Direction vertices are tightly packed at 2 floats per vertex.
                        GLES20.glVertexAttribPointer(
                            getViewWidth2(), 2, GLES20.GL_FLOAT, false, 0, 0
                        )
                        if (currentRoute != null) {
                            drawRouteSegments(
                                true,
                                if (wrapAroundB) safeRange.first else getLoader().startIndex(),
                                currentRoute,
                                startArrow,
                                safeRange
                            )
                        }
                    }
                }
            }
            // These reset uniforms and attribute arrays on every path that drew, so later
            // renderers start from mode 0 with the arrays off.
            GLES20.glUniform1i(borderModeLocation, 0)
            GLES20.glUniform1i(colorModeLocation, 0)
            GLES20.glDisableVertexAttribArray(lineCount)
            GLES20.glDisableVertexAttribArray(getViewWidth())
            return combinedShow
        } else {
            return maxY
        }
    }

    override fun drawOverlays(canvas: List<PaletteImage>) {
        if (canvas.isEmpty()) {
            return
        }

        val mm = getModelMatrix()
        if (mm.size <= 1) return

        // The loop walks a copy, so changes made to canvas while drawing do not affect it.
        val overlaySnap = canvas.toList()
        val iterator = overlaySnap.iterator()

        // Texture mode is on for every overlay, and all of them share texture coordinates from the
        // first tex-coord buffer.
        GLES20.glUniform1i(useTextureHandle, 1)
        GLES20.glUniform1i(borderModeLocation, 1)
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, getLayerManager().texCoordBufferIds()[0])
        GLES20.glVertexAttribPointer(getViewHeight(), 2, GLES20.GL_FLOAT, false, 0, 0)
        GLES20.glEnableVertexAttribArray(getViewHeight())

        // The canvas overlay is drawn before the listed overlays.
        val overlay = getCanvasOverlay()
        if (overlay != null) {
            val mm = getModelMatrix()
            if (mm.size <= 1) return
            Matrix.setIdentityM(mm, 0)
            Matrix.translateM(
                mm, 0, overlay.position.x, overlay.position.y, 0f
            )
            GLES20.glUniformMatrix4fv(viewHeight3, 1, false, getModelMatrix(), 0)

            var texture =
                getBufferIdHandle()?.getTexture(overlay.imageId)
            // A swapImageId of -1 means there is no pending swap. A swap texture that is already
            // loaded replaces the current one and clears the swap. Otherwise the swap bitmap is
            // registered and the current image is drawn this frame.
            if (overlay.swapImageId != -1) {
                val bitmap = getBufferIdHandle()
                    ?.getTexture(overlay.swapImageId)
                if (bitmap != null) {
                    overlay.setSwapImageReset()
                    texture = bitmap
                } else if (getBufferIdHandle()?.contains(overlay.swapImageId) == false && overlay.swapImage != null && !overlay.swapImage!!.isRecycled) {
                    getBufferIdHandle()
                        ?.addTexture(overlay.swapImageId, GlTexture(overlay.swapImage!!))
                }
            }

            if (texture != null) {
                if (overlay.visible) {
                    if (!texture.isRecycled()) {
                        texture.recycle()
                    }
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.getTextureIds()[0])

                    GLES20.glUniform1f(
                        getFrameIndex(), 250f
                    )
                    val positions = overlay.vertexBuffer
                    // An overlay without a vertex key gets its texture bound but nothing is drawn.
                    if (overlay.vertexKey().length > 0) {
                        val vbo = getCompassVbo()
                        val key = "${overlay.vertexKey()}_10".intern()
                        uploadData(this, vbo, key, getLayerManager().overlayBufferIds(), positions)
                        GLES20.glVertexAttribPointer(getViewWidth2(), 2, GLES20.GL_FLOAT, false, 0, 0)
                        // Positions hold 2 floats per vertex, so 8 floats make a 4-vertex fan,
                        // which is one quad.
                        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, positions.size / 2)


                        getLayerManager().markDrawn()
                    }
                }
            } else if (getBufferIdHandle()?.contains(overlay.imageId) == false && overlay.makeInfo != null && !overlay.makeInfo!!.isRecycled) {
                getBufferIdHandle()?.addTexture(overlay.imageId, GlTexture(overlay.makeInfo!!))
            }
        }

        while (iterator.hasNext()) {
            val overlay = iterator.next()
            val mm = getModelMatrix()
            // Stopping here still runs the state reset after the loop.
            if (mm.size <= 1) {
                break
            }
            Matrix.setIdentityM(mm, 0)
            Matrix.translateM(
                mm, 0, overlay.position.x, overlay.position.y, 0f
            )
            GLES20.glUniformMatrix4fv(viewHeight3, 1, false, getModelMatrix(), 0)
            val handle20 = getBufferIdHandle()
            var texture =
                handle20?.getTexture(overlay.imageId)
            if (overlay.swapImageId != -1) {
                val bitmap = getBufferIdHandle()
                    ?.getTexture(overlay.swapImageId)
                if (bitmap != null) {
                    overlay.setSwapImageReset()
                    texture = bitmap
                } else if (getBufferIdHandle()?.contains(overlay.swapImageId) == false && overlay.swapImage != null && !overlay.swapImage!!.isRecycled) {
                    getBufferIdHandle()
                        ?.addTexture(overlay.swapImageId, GlTexture(overlay.swapImage!!))
                }
            }
            if (texture != null) {
                // Invisible overlays are skipped only after swap handling, so their pending swap
                // still advances.
                if (!overlay.visible) continue
                if (!texture.isRecycled()) {
                    texture.recycle()
                }
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.getTextureIds()[0])

                GLES20.glUniform1f(
                    getFrameIndex(), 250f
                )
                val positions = overlay.vertexBuffer
                val vbo = getCompassVbo()
                // The key is the content hash of the positions, so overlays with identical
                // positions share one buffer entry.
                uploadData(this, vbo, Arrays.hashCode(positions).toString().intern(), getLayerManager().overlayBufferIds(), positions)
                GLES20.glVertexAttribPointer(getViewWidth2(), 2, GLES20.GL_FLOAT, false, 0, 0)
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, positions.size / 2)


                getLayerManager().markDrawn()
            } else if (getBufferIdHandle()?.contains(overlay.imageId) == false && overlay.makeInfo != null && !overlay.makeInfo!!.isRecycled) {
                getBufferIdHandle()?.addTexture(overlay.imageId, GlTexture(overlay.makeInfo!!))
            }
        }

        // Texture mode, border mode and the tex-coord array are switched off for the renderers
        // that follow.
        GLES20.glDisableVertexAttribArray(getViewHeight())
        GLES20.glUniform1i(useTextureHandle, 0)
        GLES20.glUniform1i(borderModeLocation, 0)
    }
}
