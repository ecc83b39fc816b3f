package app.map.render2

import android.opengl.GLES20
import android.opengl.Matrix
import app.buffers.BufferIdCache
import app.map.render.MapRenderer
import app.route9.Route
import java.nio.Buffer
import java.nio.ByteBuffer
import java.util.Arrays

// Draws the navigation route with its borders, the guide line and the direction arrow,
// and uploads vertex data to GL buffers.
class GlShapeRenderer : MapRenderer() {

    /**
     * Used as a vertex attribute index. It reads the second float pair (byte offset 8) of each
     * 16-byte vertex.
     */
    var lineCount = 0
    val cachedArrays = ArrayList<FloatArray?>(4)


    var alphaAttribLoc = 0

    var alphaUniformLocation = 0

    var borderWidthLocation = 0


    var depthLocation = 0

    var colorModeLocation = 0
    var borderModeLocation = 0
    var useTextureHandle = 0
    var textureOffsetUniform = 0
    var colorUniform = 0



    override fun measureLengthByGroup(
        routeArray: List<Route?>,
        routeVertices: List<FloatArray?>,
        routeBorderColor: HashMap<Int, ArrayList<FloatArray?>?>
    ): Float {
        var k = 0f
        val renderState = getRenderState()
        // Returns 0 when there is no render state, no model matrix, or no routes or vertices, and
        // 1 after a drawing pass.
        if (renderState != null && getModelMatrix().size > 1 && routeArray.isNotEmpty() && routeVertices.isNotEmpty()) {
            val progressIndex = getLoader().getProgressIndex(false)
            k += 1f
            cachedArrays.clear()
            val vertices = getLoader().getRouteVertices(false)
            val fes = getDensity() * getPadding()
            val pair = Pair(
                getOffsets(false).first().first * fes,
                getOffsets(false).first().second * fes
            )
            val (first, second) = pair
            val borderMap = getLoader().getBorderMap()
            val quaternionArray = borderMap[0]
            val firstBorderColors = routeBorderColor[0]
            val dir = vertices[3]
            val offsets = vertices[2]

            drawRouteSegments(false, routeArray, progressIndex, -1, false, quaternionArray, firstBorderColors, dir, offsets, first, first - second * 2)
            val i = getZoomLevelA()
            // These modes hold for the whole loop and are set back to 0 after it.
            GLES20.glUniform1i(borderModeLocation, 3)
            GLES20.glUniform1i(colorModeLocation, 1)
            GLES20.glUniform1f(alphaUniformLocation, 1f)
            GLES20.glEnableVertexAttribArray(lineCount)
            // Route vertices are drawn with no model transform. drawDirectionArrow writes
            // translate and rotate into the same matrix, so it must be reset here.
            Matrix.setIdentityM(getModelMatrix(), 0)
            GLES20.glUniformMatrix4fv(getViewHeight3(), 1, false, getModelMatrix(), 0)
            // Routes are drawn from the last index down to 0, so route 0 is drawn last, over the
            // others.
            var itx = routeArray.size - 1
            while (itx >= 0) {
                var offset2: Float
                var offset3: Float
                if (itx > getOffsets(false).size - 1) {
                    offset2 = (getOffsets(false).last().first * fes - getOffsets(false).last().second * fes * 2)
                    offset3 = getOffsets(false).last().first * fes
                } else {
                    // Worked example: fes 6 and offsets (4, 1) give offset3 = 24 (outer width) and
                    // offset2 = 24 - 12 = 12 (inner width). Routes past the end of getOffsets
                    // reuse its last entry.
                    offset2 = getOffsets(false)[itx].first * fes - getOffsets(false)[itx].second * fes * 2
                    offset3 = getOffsets(false)[itx].first * fes
                }
                val segment = if (itx == 0) progressIndex + 1 else 1
                // Each earlier segment takes 12 vertices; on the first route the drawn range
                // starts 6 further in. With progressIndex 2: baseOffset 24, firstVertex 30, and a
                // 48-vertex buffer draws 18 vertices. Other routes use segment 1, so they start at
                // vertex 0.
                val baseOffset = (segment - 1) * 12
                val firstVertex = if (itx == 0) baseOffset + 6 else baseOffset
                // safe-get route
                val route: Route? = if (itx >= 0 && itx < routeArray.size) {
                    try { routeArray[itx] } catch (e: Exception) { null }
                } else null

                // safe-get vertices
                val vertices2: FloatArray? = if (itx >= 0 && itx < routeVertices.size) {
                    try { routeVertices[itx] } catch (e: Exception) { null }
                } else null

                // safe-get border lists
                val borderList: ArrayList<FloatArray?>? = if (borderMap.containsKey(itx)) {
                    try { borderMap[itx] } catch (e: Exception) { null }
                } else null
                val borderColorList: ArrayList<FloatArray?>? = if (routeBorderColor.containsKey(itx)) {
                    try { routeBorderColor[itx] } catch (e: Exception) { null }
                } else null

                // safe-get border element by index i
                val quaternionArray: FloatArray? = if (borderList != null && !borderList.isEmpty() && i >= 0 && i < borderList.size) {
                    try { borderList[i] } catch (e: Exception) { null }
                } else null

                val dir2 = if (borderColorList != null && !borderColorList.isEmpty() && i >= 0 && i < borderColorList.size) {
                    try { borderColorList[i] } catch (e: Exception) { null }
                } else null
                if (vertices2 != null && !vertices2.isEmpty()) {
                    if (!getLoader().getKeyMap(false).containsKey(Arrays.hashCode(vertices2)) || RouteKeys.lookup(vertices2, getLoader().getKeyMap(false)) == null) {
                        // The key is the content hash, theme id and a "_10" suffix. A null theme
                        // becomes the text "null". Equal arrays share one buffer, and a theme
                        // change yields a new key and a fresh upload.
                        getLoader().getKeyMap(false)[Arrays.hashCode(vertices2)] =
                            ((Arrays.hashCode(vertices2)
                                .toString() + "_" + getLoader().getTheme(false)?.id.toString()) + "_" + "10").intern()
                    }
                    val ids = RouteKeys.lookup(vertices2, getLoader().getKeyMap(false)) as String?
                    if (ids != null) {
                        val trafficVbo = getTrafficVbo()
                        uploadData(
                            this,
                            trafficVbo,
                            ids,
                            getLayerManager().getAddressesA(),
                            vertices2
                        )
                        // Four floats per vertex (16 bytes): the first pair goes to getViewWidth2,
                        // the second pair to lineCount. Vertex count is size / 4, so 48 floats
                        // give 12 vertices.
                        GLES20.glVertexAttribPointer(getViewWidth2(), 2, GLES20.GL_FLOAT, false, 4 * 4, 0)
                        GLES20.glVertexAttribPointer(
                            lineCount,
                            2,
                            GLES20.GL_FLOAT,
                            false,
                            4 * 4,
                            2 * 4
                        )
                    }
                    // With this attribute array disabled, GL uses the constant value set by
                    // glVertexAttrib4f as every vertex's colour.
                    GLES20.glDisableVertexAttribArray(getViewWidth())
                    GLES20.glVertexAttrib1f(alphaAttribLoc, 1f)
                    if (itx == 0) {
                        // When not dirty and no theme is set, fixed colours from vertices[3] and
                        // vertices[2] are used. Otherwise per-vertex colours come from the dir2
                        // and quaternionArray buffers.
                        if (!getLoader().getDirty().get() && getLoader().getTheme(false) == null) {
                            if (vertices2 != null) {
                                GLES20.glVertexAttrib4f(
                                    getViewWidth(),
                                    vertices[3][0],
                                    vertices[3][1],
                                    vertices[3][2],
                                    1f
                                )
                                GLES20.glVertexAttrib1f(alphaAttribLoc, 1f)
                                GLES20.glUniform1f(borderWidthLocation, offset3)
                                // The wider pass (offset3) is drawn first and the narrower pass
                                // (offset2) over it with another colour, which leaves the outer
                                // rim visible as a border.
                                GLES20.glDrawArrays(
                                    GLES20.GL_TRIANGLES,
                                    firstVertex,
                                    (vertices2.size / 4) - firstVertex
                                )
                                GLES20.glVertexAttrib4f(
                                    getViewWidth(),
                                    vertices[2][0],
                                    vertices[2][1],
                                    vertices[2][2],
                                    1f
                                )
                                GLES20.glVertexAttrib1f(alphaAttribLoc, 1f)
                                GLES20.glUniform1f(borderWidthLocation, offset2)
                                GLES20.glDrawArrays(
                                    GLES20.GL_TRIANGLES,
                                    firstVertex,
                                    (vertices2.size / 4) - firstVertex
                                )
                            }
                        } else {
                            if (dir2 != null) {
                                if (!getLoader().getKeyMap(false)
                                        .containsKey(Arrays.hashCode(dir2)) || RouteKeys.lookup(
                                        dir2,
                                        getLoader().getKeyMap(false)
                                    ) == null
                                ) {
                                    (getLoader().getKeyMap(false))[Arrays.hashCode(dir2)] =
                                        ((Arrays.hashCode(dir2)
                                            .toString() + "_" + getLoader().getTheme(false)?.id.toString()) + "_" + "11").intern()
                                }
                                if (RouteKeys.lookup(dir2, getLoader().getKeyMap(false)) != null) {
                                    // Enabled only while the dir2 colour buffer is bound; it is
                                    // disabled again after the outer draw so later constant
                                    // colours apply.
                                    GLES20.glEnableVertexAttribArray(getViewWidth())
                                    val trafficVbo2 = getTrafficVbo()
                                    uploadData(
                                        this,
                                        trafficVbo2,
                                        ((Arrays.hashCode(dir2)
                                            .toString() + "_" + getLoader().getTheme(false)?.id.toString()) + "_" + "11").intern(),
                                        getLayerManager().getAddressesA(),
                                        dir2
                                    )
                                    // Stride 0 means three tightly packed floats per vertex.
                                    GLES20.glVertexAttribPointer(getViewWidth(), 3, GLES20.GL_FLOAT, false, 0, 0)
                                }
                            }
                            if (vertices2 != null) {
                                GLES20.glVertexAttrib1f(alphaAttribLoc, 1f)
                                GLES20.glUniform1f(borderWidthLocation, offset3)
                                GLES20.glDrawArrays(
                                    GLES20.GL_TRIANGLES,
                                    firstVertex,
                                    (vertices2.size / 4) - firstVertex
                                )
                                GLES20.glDisableVertexAttribArray(getViewWidth())
                            }
                            if (quaternionArray != null) {
                                if (!(getLoader().getKeyMap(false)
                                        .containsKey(Arrays.hashCode(quaternionArray)) && RouteKeys.lookup(
                                        quaternionArray,
                                        getLoader().getKeyMap(false)
                                    ) != null)
                                ) {
                                    (getLoader().getKeyMap(false))[Arrays.hashCode(quaternionArray)] =
                                        ((Arrays.hashCode(quaternionArray)
                                            .toString() + "_" + getLoader().getTheme(false)?.id.toString()) + "_" + "12").intern()
                                }
                                if (RouteKeys.lookup(quaternionArray, getLoader().getKeyMap(false)) != null) {
                                    val trafficVbo3 = getTrafficVbo()
                                    uploadData(
                                        this,
                                        trafficVbo3,
                                        ((Arrays.hashCode(quaternionArray)
                                            .toString() + "_" + getLoader().getTheme(false)?.id.toString()) + "_" + "12").intern(),
                                        getLayerManager().getAddressesA(),
                                        quaternionArray
                                    )
                                    GLES20.glVertexAttribPointer(getViewWidth(), 3, GLES20.GL_FLOAT, false, 0, 0)
                                    // The inner pass reads per-vertex colours from
                                    // quaternionArray, so the array is re-enabled after binding
                                    // it.
                                    GLES20.glEnableVertexAttribArray(getViewWidth())
                                }
                            }
                            if (vertices2 != null) {
                                GLES20.glVertexAttrib1f(alphaAttribLoc, 1f)
                                GLES20.glUniform1f(borderWidthLocation, offset2)
                                GLES20.glDrawArrays(
                                    GLES20.GL_TRIANGLES,
                                    firstVertex,
                                    (vertices2.size / 4) - firstVertex
                                )
                            }
                        }
                        GLES20.glUniform1i(borderModeLocation, 0)
                        GLES20.glDisableVertexAttribArray(getViewWidth())
                        // Reset to opaque white before the arrow so it is not tinted by the last
                        // route colour.
                        GLES20.glVertexAttrib4f(getViewWidth(), 1f, 1f, 1f, 1f)
                        // Buffer hashCode depends on the remaining elements. The "_13" key carries
                        // no theme id, so one arrow buffer is shared across themes.
                        if (!getLoader().getKeyMap(false).containsKey(arrowVtx(false).hashCode())
                            || getLoader().getKeyMap(false)[arrowVtx(false).hashCode()] == null
                        ) {
                            getLoader().getKeyMap(false)[arrowVtx(false).hashCode()] =
                                (arrowVtx(false).hashCode().toString() + "_13").intern()
                        }
                        val arrowIds = getLoader().getKeyMap(false)[arrowVtx(false).hashCode()] as String?
                        if (arrowIds != null) {
                            val trafficVbo4 = getTrafficVbo()
                            val targetAddressArray = getLayerManager().getAddressesA()
                            val targetVtx: Buffer = arrowVtx(false)
                            val result = trafficVbo4?.acquireBuffer(0, arrowIds)
                            if (result != null && result.index >= 0) {
                                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, targetAddressArray[result.index])
                                if (!result.found) {
                                    // Size assumes 4-byte elements: capacity 24 gives 96 bytes.
                                    // Data is only sent when the cache reports the id was not
                                    // already filled.
                                    GLES20.glBufferData(
                                        GLES20.GL_ARRAY_BUFFER,
                                        targetVtx.capacity() * 4,
                                        targetVtx,
                                        GLES20.GL_STATIC_DRAW
                                    )
                                }
                            }
                            // Stride 0: two tightly packed floats per arrow vertex.
                            GLES20.glVertexAttribPointer(getViewWidth2(), 2, GLES20.GL_FLOAT, false, 0, 0)
                            if (route != null) {
                                drawRouteArrow(this, progressIndex, route, offset2)
                            }
                        }
                    } else {
                        if (vertices2 != null) {
                            GLES20.glVertexAttrib4f(
                                getViewWidth(),
                                vertices[1][0],
                                vertices[1][1],
                                vertices[1][2],
                                1f
                            )
                            GLES20.glVertexAttrib1f(alphaAttribLoc, 1f)
                            GLES20.glUniform1f(borderWidthLocation, offset3)
                            GLES20.glDrawArrays(
                                GLES20.GL_TRIANGLES,
                                firstVertex,
                                (vertices2.size / 4) - firstVertex
                            )
                            GLES20.glVertexAttrib4f(
                                getViewWidth(),
                                vertices[0][0],
                                vertices[0][1],
                                vertices[0][2],
                                1f
                            )
                            GLES20.glVertexAttrib1f(alphaAttribLoc, 1f)
                            GLES20.glUniform1f(borderWidthLocation, offset2)
                            GLES20.glDrawArrays(
                                GLES20.GL_TRIANGLES,
                                firstVertex,
                                (vertices2.size / 4) - firstVertex
                            )
                        }
                    }
                }
                itx--
            }
            // Restore default modes so later draws sharing the program are unaffected.
            GLES20.glUniform1i(borderModeLocation, 0)
            GLES20.glUniform1i(colorModeLocation, 0)
            GLES20.glDisableVertexAttribArray(lineCount)
            GLES20.glDisableVertexAttribArray(getViewWidth())
        }
        return k
    }


    fun drawGuideLine(isIndoor: Boolean, textured: Boolean, width: Float, outerWidth: Float, borderSize: Float, depth: Float) {
        GLES20.glUniform1i(borderModeLocation, 31)
        GLES20.glUniform1i(useTextureHandle, if (textured) 1 else 0)
        GLES20.glUniform1i(textureOffsetUniform, if (textured) 24 else 0)
        // At zoom 3 or below a fixed depth replaces the argument: 0.2 here, 0.23 for the second
        // pass, 0.225 in drawDirectionArrow.
        GLES20.glUniform1f(
            depthLocation,
            if (getCameraState().getZoom() > 3.0f) depth else 0.2f
        )
        GLES20.glEnableVertexAttribArray(lineCount)
        if (textured) {
            GLES20.glDisableVertexAttribArray(getViewWidth())
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, getLoader().getArrowTexture().getTextureIds()[0])
            GLES20.glUniform1f(getFrameIndex(), 250f)
            val quaternionArray = getLoader().getColor(isIndoor)
            GLES20.glUniform4f(
                colorUniform,
                quaternionArray[0],
                quaternionArray[1],
                quaternionArray[2],
                quaternionArray[3]
            )
        }
        Matrix.setIdentityM(getModelMatrix(), 0)
        GLES20.glUniformMatrix4fv(getViewHeight3(), 1, false, getModelMatrix(), 0)
        var hashCode: String = null.toString() + "_" + "10"
        val overlayVbo = getOverlayVbo()
        if (getLoader().getFloats(isIndoor) != null) {
            // The guide line key is the content hash plus "_10", with no theme id. It lives in the
            // overlay pool, apart from the route keys.
            hashCode = Arrays.hashCode(getLoader().getFloats(isIndoor)).toString() + "_" + "10"
        }
        val addressesB = getLayerManager().getAddressesB()
        val floats = getLoader().getFloats(isIndoor)!!
        uploadData(
            this,
            overlayVbo,
            hashCode,
            addressesB,
            floats
        )
        GLES20.glVertexAttribPointer(getViewWidth2(), 2, GLES20.GL_FLOAT, false, 4 * 4, 0)
        GLES20.glVertexAttribPointer(lineCount, 2, GLES20.GL_FLOAT, false, 4 * 4, 2 * 4)
        // Untextured lines take their colour from getColor through the attribute's constant value.
        if (!textured) {
            GLES20.glVertexAttrib4fv(getViewWidth(), getLoader().getColor(isIndoor), 0)
        }
        // Enabled only around the first draw, together with the 10, 10 polygon offset, and
        // disabled right after it.
        GLES20.glEnable(32823)
        GLES20.glPolygonOffset(10f, 10f)
        GLES20.glUniform1f(borderWidthLocation, width)
        GLES20.glDrawArrays(
            GLES20.GL_TRIANGLES,
            0,
            getLoader().getVertexCount(isIndoor) / 4
        )
        GLES20.glDisable(32823)
        if (textured) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, getLoader().getShadowTexture().getTextureIds()[0])
            GLES20.glUniform1f(getFrameIndex(), 250f)
            GLES20.glUniform1i(useTextureHandle, 1)
            GLES20.glUniform1i(textureOffsetUniform, 0)
        }
        GLES20.glUniform1f(
            depthLocation,
            if (getCameraState().getZoom() > 3.0f) depth else 0.23f
        )
        GLES20.glVertexAttrib4f(getViewWidth(), 1f, 1f, 1f, 1f)
        // Second pass width: outerWidth 20 with borderSize 2 gives 20 - 8 = 12.
        GLES20.glUniform1f(borderWidthLocation, outerWidth - 4 * borderSize)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, getLoader().getVertexCount(isIndoor) / 4)
        // The third pass runs only above zoom 3 with tilt under 4.5, at depth 1, using the right
        // texture when textured.
        if (getCameraState().getZoom() > 3.0f && getCameraState().getTilt() < 4.5f) {
            if (textured) {
                GLES20.glBindTexture(
                    GLES20.GL_TEXTURE_2D,
                    getLoader().getRightTexture().getTextureIds()[0]
                )
                GLES20.glUniform1f(getFrameIndex(), 250f)
                GLES20.glUniform1i(useTextureHandle, 1)
                GLES20.glUniform1i(textureOffsetUniform, 24)
            }
            GLES20.glUniform1f(depthLocation, 1f)
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, getLoader().getVertexCount(isIndoor) / 4)
        }
        // Attribute array state is left disabled for the untextured case.
        if (!textured) {
            GLES20.glDisableVertexAttribArray(getViewWidth())
        }
    }

    fun drawDirectionArrow(isIndoor: Boolean, width: Float, depth: Float) {
        Matrix.setIdentityM(getModelMatrix(), 0)
        // Translate, then rotate about z by angle + 270 degrees. An angle of 90 gives 360, the
        // unrotated arrow.
        Matrix.translateM(getModelMatrix(), 0, getLoader().getPosition(isIndoor).x, getLoader().getPosition(isIndoor).y, 0f)
        Matrix.rotateM(getModelMatrix(), 0, getLoader().getAngle(isIndoor) + 270f, 0f, 0f, 1f)
        GLES20.glUniformMatrix4fv(getViewHeight3(), 1, false, getModelMatrix(), 0)
        uploadData(
            this,
            getOverlayVbo(),
            Arrays.hashCode(getLoader().getArrowData(isIndoor))
                .toString() + "_" + "11",
            getLayerManager().getAddressesB(),
            getLoader().getArrowData(isIndoor)
        )
        GLES20.glVertexAttribPointer(getViewWidth2(), 2, GLES20.GL_FLOAT, false, 4 * 4, 0)
        GLES20.glVertexAttribPointer(lineCount, 2, GLES20.GL_FLOAT, false, 4 * 4, 2 * 4)
        GLES20.glUniform1f(borderWidthLocation, width)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, getLoader().getHaloTexture().getTextureIds()[0])
        GLES20.glUniform1f(getFrameIndex(), 250f)
        GLES20.glUniform1i(borderModeLocation, 31)
        GLES20.glUniform1f(
            depthLocation,
            if (getCameraState().getZoom() > 3.0f) depth else 0.225f
        )
        GLES20.glUniform1i(useTextureHandle, 1)
        GLES20.glUniform1i(textureOffsetUniform, 24)
        // Fan vertex count is getArrowData size / 4. The same data is drawn again for the glow
        // pass.
        GLES20.glDrawArrays(
            GLES20.GL_TRIANGLE_FAN,
            0,
            getLoader().getArrowData(isIndoor).size / 4
        )
        // The glow pass has the same zoom and tilt condition as the guide line's third pass, at
        // depth 0.8.
        if (getCameraState().getZoom() > 3.0f && getCameraState().getTilt() < 4.5f) {
            GLES20.glUniform1f(depthLocation, 0.8f)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, getLoader().getGlowTexture().getTextureIds()[0])
            GLES20.glUniform1f(getFrameIndex(), 250f)
            GLES20.glUniform1i(useTextureHandle, 1)
            GLES20.glUniform1i(textureOffsetUniform, 24)
            GLES20.glDrawArrays(
                GLES20.GL_TRIANGLE_FAN,
                0,
                getLoader().getArrowData(isIndoor).size / 4
            )
        }
    }

    fun uploadVertexData(
        bufferIds: BufferIdCache?,
        hashData: String,
        poolIndex: Int,
        targetAddressArray: IntArray,
        bufferTarget: Int,
        targetVtx: ByteArray,
        timingCategory: Long
    ) {
        // A negative index means no buffer slot, so nothing is bound or uploaded. found means the
        // slot already holds this hashData.
        val result = bufferIds?.acquireBuffer(poolIndex, hashData)
        if (result != null && result.index >= 0) {
            GLES20.glBindBuffer(bufferTarget, targetAddressArray[result.index])
            if (!result.found) {
                // A negative timingCategory skips timing. Category 1 and 99 add to their own
                // totals; any other value adds to uploadTimeOther.
                if (timingCategory >= 0) {
                    val startTime = System.currentTimeMillis()
                    GLES20.glBufferData(
                        bufferTarget,
                        targetVtx.size,
                        ByteBuffer.wrap(targetVtx),
                        35044
                    )
                    val endTime = System.currentTimeMillis()
                    val duration = endTime - startTime
                    if (timingCategory == 1L) {
                        uploadTimeType1 += duration
                    } else if (timingCategory == 99L) {
                        uploadTimeType99 += duration
                    } else {
                        uploadTimeOther += duration
                    }
                    // Returning here keeps the untimed upload below from sending the data a second
                    // time.
                    return
                }
                GLES20.glBufferData(
                    bufferTarget,
                    targetVtx.size,
                    ByteBuffer.wrap(targetVtx),
                    35044
                )
            }
        }
    }
}
