package app.map.render2

import android.content.Context
import android.opengl.GLES20
import android.opengl.Matrix
import app.map.overlay2.MapConfig
import app.download2.DisplayHelper
import app.geom.FloatPoint
import chart.style.LineStyleInfo
import app.mapstyle.PolygonAttr
import app.car3.NaviSdk
import app.car3.SimulNavigator
import app.map.overlay.UserCircleObject
import parking2.ParkingArea
import app.map.render.MapRenderer
import app.style.MapStyle
import app.route.model.DistanceUnit
import kotlin.ExperimentalUnsignedTypes

class GlShapeRenderer constructor(
    styler: MapStyle, overlayStyle: MapStyle?,
    viewMode: Int,
    aContext: Context,
    scale: Float,
    kndipUtils: DisplayHelper
) :
    MapRenderer(styler, overlayStyle, viewMode, aContext, scale, kndipUtils) {

    var lineCount = 0
    var opacityLocation = 0
    var alphaAttribLoc = 0
    var cameraHandle = 0
    var lineWidthLocation = 0
    var borderWidthLocation = 0
    var alphaUniformLocation = 0

    var bufferOffset = 0

    var borderModeLocation = 0

    var colorModeLocation = 0

    var depthLocation = 0

    var elementCountLocation = 0

    var useTextureHandle = 0

    var offsetLocation = 0

    var scaleLocation = 0

    var pointSizeLocation = 0

    val cachedArrays = ArrayList<FloatArray>(4)

    /**
     * Four circles at the user position, each outer border followed by its inner circle; e.g. a
     * first size of (40, 4) gives radius 20 and an inner radius of 20 - 8 = 12.
     */
    val backwardShapes = ArrayList<UserCircleObject>(4).apply {
        // The id is the hash of the name, which is the same on every run.
        add(
            UserCircleObject.initKNMapUserCircleObject(
                LineStyleInfo("ffffff", width = circleSizes().first().first / 2),
                preferences.userPosition(),
                radius = circleSizes().first().first / 2,
                id = "first_circle_border".intern().hashCode()
            )
        )
        add(
            UserCircleObject.initKNMapUserCircleObject(
                LineStyleInfo("ffffff", width = circleSizes().first().first / 2),
                preferences.userPosition(),
                radius = circleSizes().first().first / 2 - circleSizes().first().second * 2,
                id = "first_circle".intern().hashCode()
            )
        )
        add(
            UserCircleObject.initKNMapUserCircleObject(
                LineStyleInfo("ffffff", width = circleSizes().first().first / 2),
                preferences.userPosition(),
                radius = circleSizes().first().first / 2,
                id = "last_circle_border".intern().hashCode()
            )
        )
        add(
            UserCircleObject.initKNMapUserCircleObject(
                LineStyleInfo("ffffff", width = circleSizes().first().first / 2),
                preferences.userPosition(),
                radius = circleSizes().first().first / 2 - circleSizes().first().second * 2,
                id = "last_circle".intern().hashCode()
            )
        )
    }

    /**
     * The same four circles at the indoor user position; the "indoor_" names keep their ids apart
     * from the outdoor ones.
     */
    val forwardShapes = ArrayList<UserCircleObject>(4).apply {
        add(
            UserCircleObject.initKNMapUserCircleObject(
                LineStyleInfo("ffffff", width = circleSizes().first().first / 2),
                preferences.indoorUserPosition(),
                radius = circleSizes().first().first / 2,
                id = "indoor_first_circle_border".intern().hashCode()
            )
        )
        add(
            UserCircleObject.initKNMapUserCircleObject(
                LineStyleInfo("ffffff", width = circleSizes().first().first / 2),
                preferences.indoorUserPosition(),
                radius = circleSizes().first().first / 2 - circleSizes().first().second * 2,
                id = "indoor_first_circle".intern().hashCode()
            )
        )
        add(
            UserCircleObject.initKNMapUserCircleObject(
                LineStyleInfo("ffffff", width = circleSizes().first().first / 2),
                preferences.indoorUserPosition(),
                radius = circleSizes().first().first / 2,
                id = "indoor_last_circle_border".intern().hashCode()
            )
        )
        add(
            UserCircleObject.initKNMapUserCircleObject(
                LineStyleInfo("ffffff", width = circleSizes().first().first / 2),
                preferences.indoorUserPosition(),
                radius = circleSizes().first().first / 2 - circleSizes().first().second * 2,
                id = "indoor_last_circle".intern().hashCode()
            )
        )
    }

    var endPoint = FloatPoint(0f, 0f)
    var lastCenter = FloatPoint(0f, 0f)

    /**
     * Frees every buffer name the pool holds; GL ignores zero and unknown names, so slots that
     * were never generated need not be skipped.
     */
    override fun onStart() {
        // 배열 핸들러 버퍼 삭제
        GLES20.glDeleteBuffers(
            1028,
            bufferPool.vertexBufferIds,
            0
        )
        // Continues at entry 1028 for 2056 more, so entries 0 to 3083 are freed; the array must
        // hold at least 3084 entries or the Android binding throws.
        GLES20.glDeleteBuffers(
            2056,
            bufferPool.vertexBufferIds,
            1028
        )
        // 인덱스 핸들러 버퍼 삭제
        GLES20.glDeleteBuffers(
            1028,
            bufferPool.indexBufferIds,
            0
        )
        // Same split as the vertex ids: entries 0 to 3083 of the index ids are freed.
        GLES20.glDeleteBuffers(
            2056,
            bufferPool.indexBufferIds,
            1028
        )

        // 화살표 핸들러 버퍼 삭제
        GLES20.glDeleteBuffers(
            bufferPool.arrowVertexIds.size,
            bufferPool.arrowVertexIds,
            0
        )
        GLES20.glDeleteBuffers(
            bufferPool.arrowIndexIds.size,
            bufferPool.arrowIndexIds,
            0
        )

        GLES20.glDeleteBuffers(
            1028,
            bufferPool.elementBufferIds,
            0
        )
        // Frees entries 1028 to 5139, so the element id array must hold at least 5140 entries.
        GLES20.glDeleteBuffers(
            4112,
            bufferPool.elementBufferIds,
            1028
        )

        // 글자 그리기 핸들러 버퍼 삭제
        GLES20.glDeleteBuffers(
            256,
            bufferPool.textVertexIds,
            0
        )
        // With the call above, entries 0 to 511 of the text vertex ids are freed.
        GLES20.glDeleteBuffers(
            256,
            bufferPool.textVertexIds,
            256
        )
        GLES20.glDeleteBuffers(
            bufferPool.textIndexIds.size,
            bufferPool.textIndexIds,
            0
        )

        // 라벨 핸들러 버퍼 삭제
        GLES20.glDeleteBuffers(
            256,
            bufferPool.labelVertexIds,
            0
        )
        // With the call above, entries 0 to 511 of the label vertex ids are freed.
        GLES20.glDeleteBuffers(
            256,
            bufferPool.labelVertexIds,
            256
        )
        GLES20.glDeleteBuffers(
            bufferPool.labelIndexIds.size,
            bufferPool.labelIndexIds,
            0
        )

        // 마커 타입 핸들러 버퍼 삭제
        GLES20.glDeleteBuffers(
            bufferPool.pointIds.size,
            bufferPool.pointIds,
            0
        )

        // 라인 핸들러 버퍼 삭제
        GLES20.glDeleteBuffers(
            bufferPool.lineIds.size,
            bufferPool.lineIds,
            0
        )

        // 쉐이프 핸들러 버퍼 삭제
        GLES20.glDeleteBuffers(
            bufferPool.shapeIds.size,
            bufferPool.shapeIds,
            0
        )

        // 포인트 핸들러 버퍼 삭제
        GLES20.glDeleteBuffers(
            bufferPool.markerIds.size,
            bufferPool.markerIds,
            0
        )

        // 아이콘 핸들러 버퍼 삭제
        GLES20.glDeleteBuffers(
            bufferPool.iconIds.size,
            bufferPool.iconIds,
            0
        )

        // 폴리곤 핸들러 버퍼 삭제
        GLES20.glDeleteBuffers(
            bufferPool.polygonIds.size,
            bufferPool.polygonIds,
            0
        )

        // 폴리곤 그리기 핸들러 버퍼 삭제
        GLES20.glDeleteBuffers(
            bufferPool.fillIds.size,
            bufferPool.fillIds,
            0
        )

        // 폴리곤 라인 핸들러 버퍼 삭제
        GLES20.glDeleteBuffers(
            bufferPool.borderIds.size,
            bufferPool.borderIds,
            0
        )

    }

    @ExperimentalUnsignedTypes
    override fun onStop() {
        // Runs the polygon pass only with something to draw, a handler, and a model matrix large
        // enough to write into.
        if (iconArray.isNotEmpty() && mapHandler != null && modelMatrix.size > 1) {
            // Draws relative to the centre of the current map levels; the identity reset keeps
            // earlier translations from adding up.
            Matrix.setIdentityM(modelMatrix, 0)
            Matrix.translateM(
                modelMatrix,
                0,
                MapConfig.currentMap!!.levels.centerX(),
                MapConfig.currentMap!!.levels.centerY(),
                0f
            )
            GLES20.glUniformMatrix4fv(
                mvpMatrixHandle,
                1,
                false,
                modelMatrix,
                0
            )
            // In 3D building mode the offset follows the pitch, e.g. a pitch of 25 gives 0.5;
            // otherwise it is 0. It is reset to 0 after the pass.
            GLES20.glUniform1f(
                textureOffsetUniform,
                if (NaviSdk.BuildingMode.THREE_DIMENSION == SimulNavigator.getBuildingMode()) cameraState.pitch / 50.0f else 0.0f
            )
            // Depth testing is turned on only for a pitched 3D view, and it is always turned off
            // again after the loop.
            if (cameraState.pitch > 0 && NaviSdk.BuildingMode.THREE_DIMENSION == SimulNavigator.getBuildingMode()) {
                GLES20.glEnable(GLES20.GL_DEPTH_TEST)
            }
            GLES20.glColorMask(true, true, true, true)
            // Colour mode 1 holds only for this pass and is set back to 0 afterwards.
            GLES20.glUniform1i(colorModeLocation, 1)
            // 모델 투명도
            GLES20.glUniform1f(
                alphaUniformLocation,
                0.6f
            )
            var index = 0

            for (iconMode in iconArray) {
                // Stops once the index passes maxDrawIndex or drawCount exceeds maxDrawCount; the
                // index counts every entry, not only parking areas.
                if (maxDrawIndex < index || drawCount > maxDrawCount) {
                    break
                }
                when (iconMode) {

                    is ParkingArea -> {
                        // frozen selects the night attributes, otherwise the day ones; anything
                        // that is not a PolygonAttr is skipped.
                        val attrMode =
                            if (frozen) iconMode.owner?.attrNight else iconMode.owner?.attrDay
                        if (attrMode is PolygonAttr) {
                            val geometriesAttr = iconMode.children

                            if (geometriesAttr != null) {
                                for (geometry in geometriesAttr) {
                                    val polys = geometry.data
                                    // A geometry with null or empty data ends the loop, so the
                                    // geometries after it in this area are not drawn.
                                    if (!polys.isNullOrEmpty()) {
                                        /**
                                         * 다각형 정점 버퍼
                                         */
                                        drawShape(
                                            arrowShader,
                                            geometry.title,
                                            0,
                                            bufferPool.elementBufferIds,
                                            GLES20.GL_ARRAY_BUFFER,
                                            polys,
                                            size = 0L
                                        )
                                        // Stride and offset are in bytes, four per float; position
                                        // sits at the start of each vertex.
                                        GLES20.glVertexAttribPointer(
                                            positionAttrib,
                                            vertexSize,
                                            GLES20.GL_FLOAT,
                                            false,
                                            vertexStride * 4,
                                            0
                                        )
                                        // Gives every vertex of this polygon the same fill colour.
                                        GLES20.glVertexAttrib4fv(
                                            colorUniform,
                                            attrMode.polygonFillColor,
                                            0
                                        )
                                        // With the alpha array off, the constant 1.0 below applies
                                        // to the fill, so the fill is drawn opaque per vertex.
                                        GLES20.glDisableVertexAttribArray(alphaAttribLoc)

                                        GLES20.glVertexAttrib1f(alphaAttribLoc, 1.0f)

                                        // At least three indices are needed for one triangle; the
                                        // index count is size shr 1, e.g. a size of 12 gives 6
                                        // indices and two triangles.
                                        geometry.thumbnail?.let { indices ->
                                            if (indices.size.shr(
                                                    1
                                                ) >= 3
                                            ) {
                                                /**
                                                 * 다각형 내부 렌더링
                                                 */
                                                drawShape(
                                                    arrowShader,
                                                    geometry.summary,
                                                    1,
                                                    bufferPool.elementBufferIds,
                                                    GLES20.GL_ELEMENT_ARRAY_BUFFER,
                                                    indices,
                                                    size = 0L
                                                )
                                                // [drawElements] 그리기
                                                GLES20.glDrawElements(
                                                    GLES20.GL_TRIANGLES,
                                                    indices.size.shr(1),
                                                    GLES20.GL_UNSIGNED_SHORT,
                                                    0
                                                )
                                                bufferPool.unbind()
                                            }
                                        }

                                        // The extra pass with per-vertex alpha runs only while the
                                        // map is tilted.
                                        if (cameraState.pitch > 0.0f) {
                                            geometry.logo?.let { indices ->
                                                if (indices.size.shr(
                                                        1
                                                    ) >= 3
                                                ) {
                                                    /**
                                                     * 지도 기울기가 있을 때 정점별 속성값으로 렌더링
                                                     */
                                                    drawShape(
                                                        arrowShader,
                                                        geometry.note,
                                                        2,
                                                        bufferPool.elementBufferIds,
                                                        GLES20.GL_ELEMENT_ARRAY_BUFFER,
                                                        indices,
                                                        size = 0L
                                                    )
                                                    // [glDrawElements] 그리기
                                                    GLES20.glEnableVertexAttribArray(
                                                        alphaAttribLoc
                                                    )
                                                    // Alpha is read from the same vertices, right after
                                                    // the position floats, i.e. vertexSize * 4 bytes
                                                    // into each vertex.
                                                    GLES20.glVertexAttribPointer(
                                                        alphaAttribLoc,
                                                        alphaAttribSize,
                                                        GLES20.GL_FLOAT,
                                                        false,
                                                        vertexStride * 4,
                                                        vertexSize * 4
                                                    )
                                                    GLES20.glDrawElements(
                                                        GLES20.GL_TRIANGLES,
                                                        indices.size.shr(1),
                                                        GLES20.GL_UNSIGNED_SHORT,
                                                        0
                                                    )
                                                    bufferPool.unbind()
                                                }
                                            }
                                        }

                                        // The outline is drawn at scale 3 or less, or at any scale
                                        // with a pitch of 5 or less; e.g. scale 4 with a pitch of
                                        // 10 skips it.
                                        if (cameraState.mapScale <= 3.0f || (cameraState.mapScale > 3.0f && cameraState.pitch <= 5.0f)) {
                                            // A line segment needs at least two indices, i.e. a
                                            // size of at least 4.
                                            geometry.icon?.let { line ->
                                                if (line.size.shr(
                                                        1
                                                    ) >= 2
                                                ) {
                                                    /**
                                                     * 폴리곤 외곽선 렌더링
                                                     */
                                                    drawShape(
                                                        arrowShader,
                                                        geometry.label,
                                                        2,
                                                        bufferPool.elementBufferIds,
                                                        GLES20.GL_ELEMENT_ARRAY_BUFFER,
                                                        line,
                                                        size = 0L
                                                    )
                                                    // [glLineWidth] 라인 두께
                                                    GLES20.glLineWidth(
                                                        if (attrMode.borderWidthType == DistanceUnit.METER) {
                                                            // A metre width is divided by meterScale and
                                                            // converted from dp to pixels; either branch is held
                                                            // at scaleMin or above.
                                                            kotlin.math.max(
                                                                dpUtils.dpToPx(
                                                                    attrMode.borderWidth / meterScale
                                                                ), scaleMin
                                                            )
                                                        } else {
                                                            kotlin.math.max(
                                                                dpUtils.densityScaleLarge(
                                                                    attrMode.borderWidth
                                                                ), scaleMin
                                                            )
                                                        }
                                                    )
                                                    // Turns off the per-vertex alpha left enabled by the
                                                    // tilted pass, so the outline uses the constant
                                                    // alpha again.
                                                    GLES20.glDisableVertexAttribArray(
                                                        alphaAttribLoc
                                                    )
                                                    GLES20.glVertexAttrib4fv(
                                                        colorUniform,
                                                        attrMode.borderFillColor,
                                                        0
                                                    )
                                                    // [drawElements] 그리기
                                                    GLES20.glDrawElements(
                                                        GLES20.GL_LINES,
                                                        line.size.shr(1),
                                                        GLES20.GL_UNSIGNED_SHORT,
                                                        0
                                                    )
                                                    bufferPool.unbind()
                                                }
                                            }
                                        }

                                        /**
                                        * [glBindBuffer] 버퍼 언바인드
                                        */
                                        GLES20.glBindBuffer(
                                            GLES20.GL_ARRAY_BUFFER,
                                            0
                                        )
                                        // Both targets are unbound after each geometry, so the
                                        // next drawShape starts with no buffer bound.
                                        GLES20.glBindBuffer(
                                            GLES20.GL_ELEMENT_ARRAY_BUFFER,
                                            0
                                        )
                                    } else {
                                        break
                                    }
                                }
                            }
                        }
                    }
                }
                index++
            }
            // Puts back the state this pass changed: alpha array off, colour mode 0, depth test
            // off and texture offset 0, so later draws are not affected.
            GLES20.glDisableVertexAttribArray(alphaAttribLoc)

            GLES20.glUniform1i(colorModeLocation, 0)
            GLES20.glDisable(GLES20.GL_DEPTH_TEST)
            GLES20.glUniform1f(
                textureOffsetUniform,
                0.0f
            )

            // 항목이 많아지면 비움
            if ((touchMode?.size() ?: 0) > 500) {
                touchMode?.clear()
            }
        }
    }

}
