package app.map.render2

import android.opengl.GLES20
import android.opengl.Matrix
import app.camera.TextBitmapMaker
import app.line.MeshBuffer
import app.line.PolygonOverlay
import app.map.overlay2.MapConfig
import app.map.render.MapRenderer
import app.mapstyle.PolygonAttr
import app.mapstyle.PolylineAttr
import app.overlay.RenderItem
import app.route.model.DistanceUnit
import map.symbol.SymbolType
import parking2.ParkingArea
import kotlin.math.max

class GlShapeRenderer (

): MapRenderer() {

	var alphaAttribLoc: Int = 0
	var alphaUniformLocation: Int = 0
	var colorModeLocation: Int = 0
	var borderModeLocation: Int = 0
	var useTextureHandle: Int = 0


	@ExperimentalUnsignedTypes
	override fun onPreRender() {
		if (drawableTiles.isEmpty() || itemRenderer == null) {
			return
		}
		Matrix.setIdentityM(modelMatrix, 0)
		Matrix.translateM(modelMatrix, 0, MapConfig.currentMap!!.levels.centerX(), MapConfig.currentMap!!.levels.centerY(), 0f)
		GLES20.glUniformMatrix4fv(surfaceHeight, 1, false, modelMatrix, 0)

		var prevType: SymbolType = SymbolType.UNKNOWN
		drawableTiles.forEach {
			// Every tile must be a ParkingArea, otherwise this cast throws.
			val child = it as ParkingArea
			when (child.status) {
				SymbolType.LINE, SymbolType.POLYGON -> {
					// Line and polygon state is set only when the previous tile was BUILDING or
					// this is the first tile; consecutive line or polygon tiles reuse it.
					if (prevType == SymbolType.BUILDING || prevType == SymbolType.UNKNOWN) {
						GLES20.glDisable(GLES20.GL_DEPTH_TEST)
						GLES20.glDisableVertexAttribArray(alphaAttribLoc)
						GLES20.glUniform1i(colorModeLocation, 0)
					}
					if (it is ParkingArea) {
						// When the index is missing, indexOfKey is negative. When the map is null,
						// the range is empty. Either way the tile is skipped.
						if (enabledLayers?.indexOfKey(it.index) in 0..<(enabledLayers?.size() ?: 0)) {
							if(enabledLayers?.get(it.index) == true) {
								when (it.status) {
									SymbolType.LINE -> {
										// If the attribute is not a PolylineAttr, the result is
										// null and the tile is skipped. The polygon branch below
										// casts instead, and throws.
										val style = if (frozen) {
											(it.owner)?.attrNight as? PolylineAttr
										} else {
											(it.owner)?.attrDay as? PolylineAttr
										}
										if(style != null) {
											it.children?.forEach { model3d ->
												val verBuffer = model3d.data
												if(verBuffer == null || verBuffer.isEmpty()) {
													return@forEach
												}
												uploadVertexData(
													circleShader,
													model3d.title,
													0,
													bufferPool.lineBuffer,
													GLES20.GL_ARRAY_BUFFER,
													verBuffer,
													-1L
												)
												GLES20.glVertexAttribPointer(
													screenWidth,
													2,
													GLES20.GL_FLOAT,
													false,
													0,
													0
												)
												// Widths in METER scale with the map, dividing by
												// scale. Other widths stay a fixed screen size. Both
												// are kept at least scaleMin.
												val viewWidth = if (style.lineWidthType == DistanceUnit.METER) {
													max(dipUtils.toPixels(style.lineWidth / scale), scaleMin)
												} else {
													max(dipUtils.lineDpToPixels(style.lineWidth), scaleMin)
												}

												//outer border color
												if(style.useBorder) {
													// The border width is the line width plus the border
													// width. It is drawn before the inner line so that
													// the narrower inner line covers its middle and
													// leaves the border showing on both sides.
													val viewWidth2 = max(viewWidth + if (style.borderWidthType == DistanceUnit.METER) {
														dipUtils.toPixels(style.borderWidth / scale)
													} else {
														dipUtils.lineDpToPixels(style.borderWidth)
													}, scaleMin)
													val lineIndexes = model3d.icon
													if(lineIndexes != null) {
														// Size is halved to get the index count, two bytes
														// per GL_UNSIGNED_SHORT index; 12 bytes give 6
														// indices, or 3 border segments.
														val indexListSize = lineIndexes.size shr 1
														// A line segment needs at least two indices, so
														// shorter index lists are not drawn.
														if(indexListSize >= 2) {

															GLES20.glLineWidth(viewWidth2)
															GLES20.glVertexAttrib4fv(
																frameCounter,
																style.borderFillColor,
																0
															)

															uploadVertexData(
																circleShader,
																model3d.label,
																2,
																bufferPool.lineBuffer,
																GLES20.GL_ELEMENT_ARRAY_BUFFER,
																lineIndexes,
																-1L
															)

															GLES20.glDrawElements(
																GLES20.GL_LINES,
																indexListSize,
																GLES20.GL_UNSIGNED_SHORT,
																0
															)
															bufferPool.unbind()
														}
													}
												}
												//inner color
												GLES20.glLineWidth(viewWidth)
												GLES20.glVertexAttrib4fv(
													frameCounter,
													style.lineFillColor,
													0
												)
												GLES20.glDrawArrays(
													GLES20.GL_LINES,
													0,
													verBuffer.size shr 3
												)
												GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
											}
										}
									}
									SymbolType.POLYGON -> {
										val style = (if (frozen) {
											it.owner!!.attrNight
										} else {
											it.owner!!.attrDay
										}) as PolygonAttr
										it.children?.forEach { model3d ->
											val verBuffer = model3d.data
											if(verBuffer == null || verBuffer.isEmpty()) {
												return@forEach
											}
											uploadVertexData(
												polygonShader,
												model3d.title,
												0,
												bufferPool.polygonBuffer,
												GLES20.GL_ARRAY_BUFFER,
												verBuffer,
												-1L
											)
											GLES20.glVertexAttribPointer(
												screenWidth,
												2,
												GLES20.GL_FLOAT,
												false,
												0,
												0
											)
											//inner color
											if(it.index == 1) {
												when {
													it.level < 0 -> {
														val v = if (frozen) {
															colorPair.second
														} else {
															colorPair.first
														}
														GLES20.glVertexAttrib4fv(frameCounter, v, 0)
													}
													else->{
														GLES20.glVertexAttrib4fv(
															frameCounter,
															clearColor, 0
														)
													}
												}
											}else{
												GLES20.glVertexAttrib4fv(
													frameCounter,
													style.polygonFillColor,
													0
												)
											}
											val indexes = model3d.indices
											if(indexes != null) {
												val indexListSize = indexes.size shr 1
												// A triangle needs at least three indices, so
												// smaller index lists are not drawn.
												if(indexListSize >= 3) {
													uploadVertexData(
														polygonShader,
														model3d.summary,
														1,
														bufferPool.polygonBuffer,
														GLES20.GL_ELEMENT_ARRAY_BUFFER,
														indexes,
														-1L
													)
													GLES20.glDrawElements(
														GLES20.GL_TRIANGLES,
														indexListSize,
														GLES20.GL_UNSIGNED_SHORT,
														0
													)
													bufferPool.unbind()
												}
											}
											//outer border color
											if(style.useBorder) {
												val viewWidth = if (style.borderWidthType == DistanceUnit.METER) {
													max(dipUtils.toPixels(style.borderWidth / scale), scaleMin)
												} else {
													max(dipUtils.borderDpToPixels(style.borderWidth), scaleMin)
												}
												val lineIndexes = model3d.icon
												if(lineIndexes != null) {
													val indexListSize = lineIndexes.size shr 1
													if(indexListSize >= 2) {

														GLES20.glLineWidth(viewWidth)
														GLES20.glVertexAttrib4fv(
															frameCounter,
															style.borderFillColor,
															0
														)

														uploadVertexData(
															polygonShader,
															model3d.label,
															2,
															bufferPool.polygonBuffer,
															GLES20.GL_ELEMENT_ARRAY_BUFFER,
															lineIndexes,
															-1L
														)

														GLES20.glDrawElements(
															GLES20.GL_LINES,
															indexListSize,
															GLES20.GL_UNSIGNED_SHORT,
															0
														)
														bufferPool.unbind()
													}
												}
											}
											GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
											GLES20.glBindBuffer(
												GLES20.GL_ELEMENT_ARRAY_BUFFER,
												0
											)
										}
									}
									else -> { }
								}
							}
						}
					}
				}
				else -> {
					// Since UNKNOWN is never BUILDING, this setup runs after every tile that was
					// not BUILDING.
					if(prevType != SymbolType.BUILDING || prevType == SymbolType.UNKNOWN) {
						// The fade is passed scaled, so a fade of 25 gives 0.5. Depth testing is
						// only turned on while fade is above zero.
						GLES20.glUniform1f(lastTouchX, cameraState.fade / 50f)
						if(cameraState.fade > 0f) {
							GLES20.glEnable(GLES20.GL_DEPTH_TEST)
						}
						GLES20.glColorMask(true, true, true, true)

						GLES20.glUniform1i(colorModeLocation, 1)
						GLES20.glUniform1f(alphaUniformLocation, 0.6f)
					}

					if(it is ParkingArea) {
						if(selectionFlags?.indexOfKey(it.index) in 0..<(selectionFlags?.size() ?: 0)) {
							if(selectionFlags?.get(it.index) == true) {
								val style = if (frozen) {
									(it.owner)?.attrNight as? PolygonAttr
								} else {
									(it.owner)?.attrDay as? PolygonAttr
								}
								if(style != null) {
									val children = it.children
									if (children != null) {
										for (model3d in children) {
											val verBuffer = model3d.data
											// stops at the first child without vertex data
											if (verBuffer == null || verBuffer.isEmpty()) {
												break
											}
											uploadVertexData(
												arrowShader,
												model3d.title,
												0,
												bufferPool.arrowBuffer,
												GLES20.GL_ARRAY_BUFFER,
												verBuffer,
												-1L
											)
											// The stride is given in bytes, strideSizeSize floats
											// of four bytes each.
											GLES20.glVertexAttribPointer(
												screenWidth,
												strideSize,
												GLES20.GL_FLOAT,
												false,
												strideSizeSize * 4,
												0
											)

											GLES20.glVertexAttrib4fv(
												frameCounter,
												style.polygonFillColor,
												0
											)
											// With the alpha attribute array disabled, the shader
											// reads the constant value set next, so every arrow
											// vertex is fully opaque.
											GLES20.glDisableVertexAttribArray(alphaAttribLoc)
											GLES20.glVertexAttrib1f(alphaAttribLoc, 1.0f)
											val indexes = model3d.indices
											if (indexes != null) {
												val indexListSize = indexes.size shr 1
												if (indexListSize >= 3) {
													uploadVertexData(
														arrowShader,
														model3d.summary,
														1,
														bufferPool.arrowBuffer,
														GLES20.GL_ELEMENT_ARRAY_BUFFER,
														indexes,
														-1L
													)
													GLES20.glDrawElements(
														GLES20.GL_TRIANGLES,
														indexListSize,
														GLES20.GL_UNSIGNED_SHORT,
														0
													)
												}
											}
											GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
											GLES20.glBindBuffer(
												GLES20.GL_ELEMENT_ARRAY_BUFFER,
												0
											)
										}
									}
								}
							}
						}
					}
				}
			}
			// The type is recorded after each tile and decides whether the next tile must set up
			// state again.
			prevType = it.status
		}

		// Leaves alpha array, color mode and depth test in their line/polygon state for later
		// passes.
		GLES20.glDisableVertexAttribArray(alphaAttribLoc)
		GLES20.glUniform1i(colorModeLocation, 0)
		GLES20.glDisable(GLES20.GL_DEPTH_TEST)
		if(enabledLayers != null) {
			// Past 500 entries, every flag is dropped, not only the old ones.
			if (enabledLayers!!.size() > 500) {
				enabledLayers!!.clear()
			}
		}

		// Resets the fade uniform so later passes are not faded.
		GLES20.glUniform1f(lastTouchX, 0.0f)
		if(selectionFlags != null) {
			if(selectionFlags!!.size() > 500) {
				selectionFlags?.clear()
			}
		}
	}


	/**
	 * Draws route overlays as a filled shape plus an optional outline, then label sprites with
	 * text textures.
	 */
	override fun onResume() {
		if(styleProvider == null) {
			return
		}

		if(routesById.isEmpty()) {
			return
		}
		GLES20.glDisableVertexAttribArray(viewHeight)
		Matrix.setIdentityM(modelMatrix, 0)
		Matrix.translateM(modelMatrix, 0, MapConfig.currentMap!!.bounds.centerX(), MapConfig.currentMap!!.bounds.centerY(), 0f)
		GLES20.glUniformMatrix4fv(viewHeight3, 1, false, modelMatrix, 0)
		layerManager.groundRenderer2?.flush()
		synchronized(routesById) {
			// Iterates a copy of routesById taken inside the lock.
			val routes = HashMap<Int, RenderItem>().apply {
				putAll(routesById)
			}
			routes.forEach { (_, it) ->
				it as PolygonOverlay
				val verticies = it.vertexBuffer
				// A key of -1, or empty vertices, skips the overlay, because the buffer cache keys
				// are built from the key.
				if(it.innerVtxKey != -1 && verticies.isNotEmpty()) {

					MapRenderer.uploadData(this,
						arrowVbo,
						"${it.innerVtxKey}_10".intern(),
						layerManager.vertexIds,
						verticies
					)
					GLES20.glVertexAttribPointer(screenWidth2, 2, GLES20.GL_FLOAT, false, 0, 0)

					//////////////////////////////////////////////////////////
					//inner color
					//////////////////////////////////////////////////////////
					GLES20.glVertexAttrib4fv(frameCounter,
						it.innerFillColor ?: floatArrayOf(0f, 0f, 0f, 0f),
						0
					)

					MapRenderer.uploadData(this,
						arrowVbo,
						"${it.innerVtxKey}_11".intern(),
						layerManager.vertexIds,
						it.lineIndexBuffer
					)
					GLES20.glDrawElements(
						GLES20.GL_TRIANGLES,
						it.lineIndexBuffer.size,
						GLES20.GL_UNSIGNED_INT,
						0
					)

					/////////////////////////////////////////////////
					//outer border color
					////////////////////////////////////////////////
					GLES20.glVertexAttrib4fv(frameCounter, it.innerLineColor, 0)
					val innerVtxWidth = it.strokeWidth
					if(innerVtxWidth > 0f) {
						// The stroke is kept at least zoomLevel2 pixels wide.
						val viewWidth = max(dipUtils.toPixels(innerVtxWidth), zoomLevel2)
						MapRenderer.uploadData(this,
							arrowVbo,
							"${it.lineIndexBuffer.hashCode()}_12".intern(),
							layerManager.vertexIds,
							it.lineIndexBuffer
						)

						GLES20.glLineWidth(viewWidth)
						GLES20.glVertexAttrib4fv(frameCounter, it.innerLineColor, 0)
						GLES20.glDrawElements(
							GLES20.GL_LINE_LOOP,
							it.lineIndexBuffer.size,
							GLES20.GL_UNSIGNED_INT,
							0
						)
						GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
					}
				}
			}
		}

		// Without sprites to draw, the texture and border flags are reset and the buffer unbound,
		// so later draws start untextured.
		if(!(ready.get() && namedSprites.isNotEmpty())) {
			GLES20.glDisableVertexAttribArray(viewHeight)
			GLES20.glUniform1i(useTextureHandle, 0)
			GLES20.glUniform1i(borderModeLocation, 0)
			GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
			return
		}
		GLES20.glUniform1i(useTextureHandle, 1)
		GLES20.glUniform1i(borderModeLocation, 1)
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, layerManager.bufferIds[0])
		GLES20.glVertexAttribPointer(viewHeight, 2, GLES20.GL_FLOAT, false, 0, 0)

		GLES20.glEnableVertexAttribArray(viewHeight)
		//////////////////////////////////////////////////////////////////
		// texture
		//////////////////////////////////////////////////////////////////
		synchronized(namedSprites) {
			val namedSprites = HashMap<String, MeshBuffer>().apply {
				putAll(namedSprites)
			}
			namedSprites.forEach { (label, mesh) ->
				MapRenderer.unprojectToScreen(
					this,
					mesh.position.x,
					mesh.position.y,
					mesh.convPos
				)
				// The matrix is reset for each sprite, so each one is translated to its own screen
				// position only.
				Matrix.setIdentityM(modelMatrix, 0)
				Matrix.translateM(
					modelMatrix,
					0,
					mesh.convPos.x,
					mesh.convPos.y,
					0f
				)
				GLES20.glUniformMatrix4fv(viewHeight3, 1, false, modelMatrix, 0)
				// The key includes lastStateA, so a change of it looks up and requests textures
				// under new keys.
				val hashKey = "${lastStateA}_${label}"
				val id = labelTextHandle?.getTexture(hashKey)?.textureIds?.get(0)
				// If no texture is cached, a text bitmap is requested under hashKey and the sprite
				// is skipped on this pass.
				val renderId = when {
					id != null -> id
					labelTextHandle != null -> {
						TextBitmapMaker.requestSimpleText(
							dipUtils,
							labelTextHandle!!,
							mesh,
							hashKey,
							arrayOf("id : ${mesh.meshId}", "version: ${mesh.meshVersion}")
						)
						-1
					}
					else -> -1
				}
				if(renderId != -1 && mesh.vtx != null) {
					// The hash is refreshed before building the upload key, so changed vertices
					// get a new cache entry.
					mesh.updateHashCode()
					MapRenderer.uploadData(this,
						cursorVbo,
						"${hashKey}_${mesh.hashCode}",
						layerManager.indexIds,
						mesh.vtx!!
					)
					GLES20.glVertexAttribPointer(screenWidth2, 2, GLES20.GL_FLOAT, false, 0, 0)

					GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderId)

					GLES20.glUniform1f(frameIndex, 250f)
					// Four vertices drawn as a triangle fan form one quad.
					GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4)
				}
			}
		}

		GLES20.glDisableVertexAttribArray(viewHeight)

		GLES20.glUniform1i(useTextureHandle, 0)
		GLES20.glUniform1i(borderModeLocation, 0)
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
	}

	
}
