package app.map.render2

import android.opengl.GLES20
import android.opengl.Matrix
import app.car3.SimulNavigator
import app.geom.FloatPoint
import app.line.MapMarker
import app.line.MapMarker2
import app.line.MapObject
import app.map.render.MapRenderer
import app.state.GlTexture
import java.nio.FloatBuffer

/**
 * Draws every marker in allMarkerObjects as a textured triangle fan. Markers whose texture is not
 * uploaded yet are queued for upload and drawn on a later pass.
 */
class GlShapeRenderer : MapRenderer() {

    var useTextureHandle = 0
    var borderModeLocation = 0

    override fun onDestroy() {
        try {
            // Returns before any GL state is changed, so nothing needs resetting on this path.
            if (styleProvider == null) return
            GLES20.glUniform1i(useTextureHandle, 1)
            // Bound once for all markers; the attribute stays enabled until it is disabled after
            // the loop.
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, layerManager.bufferIds[0])
            GLES20.glVertexAttribPointer(viewHeight, 2, GLES20.GL_FLOAT, false, 0, 0)
            GLES20.glEnableVertexAttribArray(viewHeight)

            var itemsToDraw = 0
            var itemsWithIcon = 0

            for (i in allMarkerObjects) {
                val immutable = i is MapMarker2
                val engine = SimulNavigator.mapManager ?: continue
                // A MapMarker is hidden when not visible or when currentScale is outside its
                // inclusive zoomRange. For example, range (10, 15) hides it at scale 16.
                val isInvisible = !immutable && !(i as MapMarker).isVisible || (!immutable && !((i as MapMarker).zoomRange.first <= currentScale) || !immutable && !(currentScale <= (i as MapMarker).zoomRange.second))
                if (immutable && !(i as MapMarker2).isVisible) {
                    continue
                }
                if (isInvisible) {
                    continue
                }
                val obj: MapObject

                if (immutable) {
                    val marker = i as MapMarker2
                    obj = marker.markerObject!!
                    if (cameraState.isMoving || marker.isFixAngle) {
                        // While the camera moves, or for fixed-angle markers, all four loader
                        // corners collapse onto the camera position.
                        loader.topLeft.x = cameraState.position.x
                        loader.topLeft.y = cameraState.position.y

                        loader.topRight.x = cameraState.position.x
                        loader.topRight.y = cameraState.position.y

                        loader.bottomLeft.x = cameraState.position.x
                        loader.bottomLeft.y = cameraState.position.y

                        loader.bottomRight.x = cameraState.position.x
                        loader.bottomRight.y = cameraState.position.y
                    }
                    // Fixed-angle markers are pinned to the camera position before their point is
                    // added to the loader.
                    if (marker.isFixAngle) {
                        val coordinate = cameraState.position
                        marker.coordinate = coordinate
                    }
                    val ot = marker.markerObject
                    if (ot != null) {
                        loader.addPoint(FloatPoint(marker.coordinate.x, marker.coordinate.y))
                        if (ot.objectType == MapObject.ObjectType.COORDINATE_OVER_TYPE) {
                            GLES20.glUniform1i(borderModeLocation, 1)
                            // -1 means never converted. Otherwise the cached screen point is
                            // reused until zoomLevel3 changes.
                            if (ot.updateConvPosPvm == -1 || ot.updateConvPosPvm != zoomLevel3) {
                                unprojectToScreen(ot.position.x, ot.position.y, ot.convertedPoint)
                                ot.updateConvPosPvm = zoomLevel3
                            }
                            Matrix.setIdentityM(modelMatrix, 0)
                            Matrix.translateM(modelMatrix, 0, ot.convertedPoint.x, ot.convertedPoint.y, 0f)

                            // North-up draws unrotated. Otherwise the angle is relative to the
                            // heading; angle 30 with heading 90 gives 300, which equals -60 but
                            // stays non-negative.
                            Matrix.rotateM(
                                modelMatrix, 0, if (isNorthUp) 0F else ot.angle + 360f - cameraState.heading, 0F, 0F, 1F
                            )
                            GLES20.glUniformMatrix4fv(viewHeight3, 1, false, modelMatrix, 0)
                        } else {
                            GLES20.glUniform1i(borderModeLocation, 0)
                            Matrix.setIdentityM(modelMatrix, 0)
                            Matrix.translateM(modelMatrix, 0, ot.position.x, ot.position.y, 0f)

                            // Non-overlay objects are placed at their world position, not the
                            // converted screen point.
                            Matrix.rotateM(modelMatrix, 0, -ot.angle, 0F, 0F, 1F)
                            GLES20.glUniformMatrix4fv(viewHeight3, 1, false, modelMatrix, 0)
                        }
                    }
                } else {
                    val marker = i as MapMarker
                    obj = marker.markerObject!!
                    val ot = marker.markerObject
                    if (ot != null) {
                        // A MapMarker always uses border mode 1 and is never rotated.
                        GLES20.glUniform1i(borderModeLocation, 1)
                        if (ot.updateConvPosPvm == -1 || ot.updateConvPosPvm != zoomLevel3) {
                            unprojectToScreen(ot.position.x, ot.position.y, ot.convertedPoint)
                            ot.updateConvPosPvm = zoomLevel3
                        }
                        Matrix.setIdentityM(modelMatrix, 0)
                        Matrix.translateM(modelMatrix, 0, ot.convertedPoint.x, ot.convertedPoint.y, 0f)

                        GLES20.glUniformMatrix4fv(viewHeight3, 1, false, modelMatrix, 0)
                    }
                }
                var t = getTexture(obj.imageId, (obj.isImmutable || immutable))
                // -1 means no swap icon. If the swap texture exists it replaces the main one. If
                // it is not flagged yet, its unrecycled bitmap is stored so a later pass finds it.
                if (obj.swapIconId != -1) {
                    val swapIcon = getTexture(obj.swapIconId, (obj.isImmutable || immutable))
                    if (swapIcon != null) {
                        // Prefer the swap icon's texture once it is available
                        obj.updateImage()
                        t = swapIcon
                    } else {
                        val n = getFlag(obj.swapIconId, (obj.isImmutable || immutable))

                        if (n == false) {
                            obj.swapIcon?.takeIf { !it.isRecycled }?.let {
                                putTexture(obj.swapIconId, GlTexture(it), (obj.isImmutable || immutable))
                            }
                        }
                    }
                }

                if (t != null) {
                    if (!t.isRecycled) {
                        t.recycle()
                    }
                    itemsWithIcon++

                    val ref = scaleForDensity(currentScale)
                    // Vertices are rebuilt when the camera scale level moved away from zoomScale,
                    // when the object scale differs from the density-scaled scale, and on every
                    // pass for a MapMarker2.
                    val flag = zoomScale != cameraState.scaleLevel || (immutable || obj.objectScale != ref)

                    if (flag) {
                        if (obj.objectType == MapObject.ObjectType.LAND_OVER_TYPE) {
                            drawLandOverlay(immutable, obj)
                        } else {
                            obj.setScreenToScale(immutable, fuelType, screenScale)
                        }
                        obj.updateVtxBuffer()
                    }
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, t.textureIds[0])
                    GLES20.glUniform1f(frameIndex, 250f)

                    if (immutable) {
                        if (rotationAngle != 1f) {
                            // Only a MapMarker2 scales the base 250; rotationAngle 0.8 gives 200.
                            GLES20.glUniform1f(frameIndex, 250f * rotationAngle)
                        }

                        val marker = i as MapMarker2
                        // Flat markers use buffer 0 and others buffer 1. The size is in bytes at 4
                        // per float, so 8 floats upload 32 bytes.
                        GLES20.glBindBuffer(
                            GLES20.GL_ARRAY_BUFFER, layerManager.indexBuffers[if (!marker.isFlat) 1 else 0]
                        )
                        GLES20.glBufferData(
                            GLES20.GL_ARRAY_BUFFER, obj.vertexBuffer.size * 4,
                            FloatBuffer.wrap(obj.vertexBuffer), GLES20.GL_STATIC_DRAW
                        )
                    } else {
                        if (rotationAngle != 1f) {
                            GLES20.glUniform1f(frameIndex, 250f)
                        }
                        // The upload is keyed by id and vertexKey, so a changed vertexKey gets its
                        // own entry.
                        uploadData(borderVbo, (obj.id + "_" + obj.vertexKey).intern(), layerManager.vertexIds, obj.vertexBuffer)
                    }
                    GLES20.glVertexAttribPointer(viewWidth2, 2, GLES20.GL_FLOAT, false, 0, 0)
                    // Two floats per vertex; a quad of 8 floats draws 4 vertices.
                    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, obj.vertexBuffer.size / 2)
                    layerManager.unbind()
                    val bubble = obj.bubbleObject
                    if (bubble != null) {
                        val bubbleSwap = getTexture(bubble.imageId, false)

                        if (bubble.swapIconId != -1) {
                            val t = getTexture(bubble.swapIconId, false)
                            if (t != null) {
                                bubble.updateImage()
                            } else {
                                val n = getFlag(bubble.swapIconId, false)

                                if (n == false) {
                                    bubble.swapIcon?.takeIf { !it.isRecycled }?.let {
                                        putTexture(bubble.swapIconId, GlTexture(it), false)
                                    }
                                }
                            }
                        }
                        if (bubbleSwap != null) {
                            if (!bubbleSwap.isRecycled) {
                                bubbleSwap.recycle()
                            }
                            // Bubble vertices are rebuilt only when the camera scale level
                            // changed.
                            if (zoomScale != cameraState.scaleLevel) {
                                bubble.setScreenToScale(immutable, fuelType, screenScale)
                                bubble.setVertexBuffer()
                            }
                            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, bubbleSwap.textureIds[0])
                            GLES20.glUniform1f(frameIndex, 250f)

                            uploadData(
                                borderVbo, (bubble.id + "_" + bubble.vertexKey).intern(), layerManager.vertexIds, bubble.vertexBuffer
                            )
                            GLES20.glVertexAttribPointer(viewWidth2, 2, GLES20.GL_FLOAT, false, 0, 0)
                            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, bubble.vertexBuffer.size / 2)
                        }
                    }

                    itemsToDraw++
                } else if (immutable) {
                    // Texture not ready yet: queue the bitmap for upload
                    val marker = i as MapMarker2

                    // Nothing is queued if the animator is null or already holds this image. The
                    // engine bitmap is preferred, with the marker icon as fallback.
                    marker.markerObject?.let {
                        if (primaryAnimator?.contains(it.imageId) == false) {
                            if (engine.getBitmap(it.imageId, true) != null) {
                                engine.getBitmap(it.imageId, true)?.let { bm ->
                                    primaryAnimator?.addTexture(it.imageId, GlTexture(bm))
                                }
                            } else {
                                marker.icon?.let { bm -> primaryAnimator?.addTexture(it.imageId, GlTexture(bm)) }
                            }
                        }
                    }
                } else {
                    // For a MapMarker, both the bubble and the object icon are queued on the
                    // secondary animator.
                    obj.bubbleObject?.let {
                        if (secondaryAnimator?.contains(it.imageId) == false) {
                            it.icon?.let { bm -> secondaryAnimator?.addTexture(it.imageId, GlTexture(bm)) }
                        }
                    }

                    if (secondaryAnimator?.contains(obj.imageId) == false) {
                        obj.icon?.let { secondaryAnimator?.addTexture(obj.imageId, GlTexture(it)) }
                    }
                }
                if (immutable) {
                    // The indoor map gets every MapMarker2 position, whether it was drawn or only
                    // queued this pass.
                    val mgr = indoorMap
                    if (mgr != null) {
                        mgr.onMove(obj.position, obj.id)
                    }
                }
            }

            if (itemsToDraw <= itemsWithIcon) setState(3)
            else setStateWithCallback(3, null)

            loader.addPoint(FloatPoint(0F, 0F))
            // Resets the attribute and both mode uniforms so later drawing does not inherit
            // texture or border mode.
            GLES20.glDisableVertexAttribArray(viewHeight)
            GLES20.glUniform1i(useTextureHandle, 0)
            GLES20.glUniform1i(borderModeLocation, 0)
        } catch (_: Exception) {
        }
    }

}
