/*
 * Computes a camera center and zoom that fit a region's bounding boxes into the padded viewport,
 * then moves the camera through MapViewController. Both public methods read bounds, region,
 * position, zoom and bearing from the incoming camera update, fall back to the controller's view
 * rectangle and zoom, and return with no move when no renderer is active or no box is found. On
 * the direct path they center on the first box or the given position. On the fit path they merge
 * the boxes into one extent, turn its size into a zoom with a transform from createProjection,
 * recheck the extent at that zoom, and shift the center by a padding offset. The fitted move is
 * posted through the controller, delayed 250 ms while the active renderer reports done == false.
 */
package app.geom.util

import android.graphics.RectF
import android.util.TypedValue
import app.car3.ResourceIds
import app.car3.SimulNavigator
import app.geom.BoundingBox
import app.geom.FloatPoint
import app.geom.IntPoint
import app.map.camera2.MapViewController
import app.config4.ViewTransform
import app.config4.ViewTransformFactory
import app.route9.Route
import com.brisavik.knsdk.map.knmaprenderer.objects.KNMapCameraUpdate
import java.util.Collections

/**
 * 카메라를 MBR 에 맞게 조정하는 클래스
 */
class CameraFitter(val controlManager: MapViewController) {
    /**
     * Multiplies the zoom computed in fitCameraToMbrs; fitCameraAnimated leaves its zoom unscaled.
     */
    val zoomFactor = 1.1f
    /**
     * Divides the extent width and height before they become a zoom; e.g. an extent 1950 units
     * wide becomes 1000 before division by the viewport's world width.
     */
    val paddingScale = 1.95f

    /**
     * Orders FloatPoints by one coordinate with Float.compare, which gives a total order with NaN
     * placed last.
     */
    val pointXComparator = Comparator { l1: FloatPoint, l2: FloatPoint -> compareByX(l1, l2) }
    val pointYComparator = Comparator { l1: FloatPoint, l2: FloatPoint -> compareByY(l1, l2) }

    /**
     * Each comparator orders boxes by one edge, so after sorting, index 0 holds the smallest value
     * of that edge and the last index the largest.
     */
    val minXComparator = Comparator { l1: BoundingBox, l2: BoundingBox -> compareMinX(l1, l2) }
    val maxXComparator = Comparator { l1: BoundingBox, l2: BoundingBox -> compareMaxX(l1, l2) }
    val minYComparator = Comparator { l1: BoundingBox, l2: BoundingBox -> compareMinY(l1, l2) }
    val maxYComparator = Comparator { l1: BoundingBox, l2: BoundingBox -> compareMaxY(l1, l2) }

    /**
     * @param mbrFit MBR을 만들지 여부, 이값이 true일경우 목표 화면에 맞게 중심과 줌레벨은 직접 구해짐
     *
     */
    fun fitCameraToMbrs(cameraUpdate: KNMapCameraUpdate, originCamera: KNMapCameraUpdate, mbrFit: Boolean) {
        // padding is the camera's own bounds when set, else the controller's view rectangle. It is
        // both the area passed to getMergeImageMapMBR and the source of the projection size and
        // its left/top offset.
        val boxes = ArrayList<BoundingBox>()
        val padding = cameraUpdate.camera.bounds ?: controlManager.viewRect

        // No region work is done and no move is made while no renderer is active.
        if (controlManager.activeRenderer() == null) {
            return
        }

        val regionInf = cameraUpdate.camera.region
        if (regionInf != null) {
            // Merged MBRs for the padded area at the default scale; a null result leaves boxes
            // empty, and the method returns below.
            val mapMbrs: List<BoundingBox>? = regionInf.getMergeImageMapMBR(padding)
            if (mapMbrs != null) {
                boxes.addAll(mapMbrs)
            }
        }

        if (boxes.isEmpty()) {
            return
        }

        boxes.trimToSize()

        val count = boxes.size

        // Direct path when fitting is off, or when there is one box and the region's route list
        // exists but is empty. A null route list keeps the fit path as long as mbrFit is true.
        val routes: List<Route>? = cameraUpdate.camera.region?.getRoutes()
        if ((count < 2 && routes != null && routes.isEmpty()) || !mbrFit) {
            val centerx: Float
            val centery: Float
            // A negative coordinate means no position on that axis, so it falls back to the first
            // box's midpoint; e.g. a box from x 100 to x 300 gives 200.
            if (cameraUpdate.camera.position.x < 0f) {
                centerx = (boxes[0].max.x + boxes[0].min.x) / 2f
            } else {
                centerx = cameraUpdate.camera.position.x
            }
            if (cameraUpdate.camera.position.y < 0f) {
                centery = (boxes[0].max.y + boxes[0].min.y) / 2f
            } else {
                centery = cameraUpdate.camera.position.y
            }

            val toZoom: Float
            // A non-positive requested zoom keeps the controller's current zoom.
            if (cameraUpdate.camera.zoom > 0.0f) {
                toZoom = (cameraUpdate.camera.zoom)
            } else {
                toZoom = (controlManager.zoom)
            }

            val to = FloatPoint(centerx, centery)
            // Shadows the parameter with an update holding only target and zoom; it is moved at
            // once, without posting or delay.
            val cameraUpdate = KNMapCameraUpdate.Creator.targetTo(to).zoomTo(toZoom)
            controlManager.moveCamera(cameraUpdate, false, false)
        } else {
            // A given position joins the extent as a zero-size box so the fitted view also
            // contains it; both coordinates must be non-negative.
            if (cameraUpdate.camera.position.x >= 0f && cameraUpdate.camera.position.y >= 0f) {
                boxes.add(BoundingBox(IntPoint(cameraUpdate.camera.position.x.toInt(),
                                               cameraUpdate.camera.position.y.toInt()),
                                      IntPoint(cameraUpdate.camera.position.x.toInt(),
                                               cameraUpdate.camera.position.y.toInt())))
            }
            // Sorting a copy leaves boxes in insertion order; each of the four sorts is read at
            // one end, so each extreme edge comes from its own ordering.
            val safeBound = ArrayList<BoundingBox>(boxes)

            Collections.sort(safeBound, minXComparator)
            val firstMinX = safeBound[0]
            Collections.sort(safeBound, maxXComparator)
            // boxes and safeBound have the same size, so this is the last element of the sorted
            // copy.
            val lastMaxX = safeBound[boxes.size - 1]
            Collections.sort(safeBound, minYComparator)
            val firstMinY = safeBound[0]
            Collections.sort(safeBound, maxYComparator)
            val lastMaxY = safeBound[boxes.size - 1]

            // Combined x range: the high end from the box with the greatest max.x, the low end
            // from the box with the least min.x. Taking max/min of both corners also covers boxes
            // whose min and max are swapped.
            val minimumPaddedLat = lastMaxX.min.x
            val maximumPaddedLat = lastMaxX.max.x

            val minimumPaddedLng = firstMinX.max.x
            val maximumPaddedLng = firstMinX.min.x

            val maximumLat = Math.max(maximumPaddedLat, minimumPaddedLat)
            val minimumLat = Math.min(minimumPaddedLng, maximumPaddedLng)


            // Same for y; e.g. boxes spanning y 100..300 and 250..500 give a range of 100 to 500.
            val minimumPaddedLat2 = lastMaxY.min.y
            val maximumPaddedLat2 = lastMaxY.max.y

            val minimumPaddedLng2 = firstMinY.max.y
            val maximumPaddedLng2 = firstMinY.min.y

            val maximumLng = Math.max(maximumPaddedLat2, minimumPaddedLat2)
            val minimumLng = Math.min(minimumPaddedLng2, maximumPaddedLng2)
            val bottomPadding = padding

            // left + width and top + height equal padding.right and padding.bottom, so the
            // projection spans from screen origin to the padded rectangle's far corner.
            val paddedViewport = FloatPoint((bottomPadding.left + bottomPadding.width()), (bottomPadding.top + bottomPadding.height()))
            // 투영 계산에는 좌측/상단 패딩만 반영
            val projectionPadding = RectF(bottomPadding.left, bottomPadding.top, 0f, 0f)

            // centered = true sizes the transform to paddedViewport instead of the display; first
            // is the map-space area left after padding, second the transform.
            val floatPointViewportPaddingBounds = createProjection(
                centered = true,
                viewportSize = paddedViewport,
                maxEdgeWidth = bottomPadding.left + bottomPadding.width(),
                maxEdgeHeight = bottomPadding.top + bottomPadding.height(),
                padding = projectionPadding
            )
            // World-unit size of the usable area; the extent is divided by these to get a zoom.
            val viewportWorldWidth = floatPointViewportPaddingBounds.first.width()
            val viewportWorldHeight = floatPointViewportPaddingBounds.first.height()
            val worldBottomPaddingTop = (bottomPadding.top)
            val bottomPaddingTopWorld = floatPointViewportPaddingBounds.first.top
            val checkAnchorOffset = 0f
            // Anchor for the padding offset: 0 when both the screen padding top and the projected
            // top are 0, otherwise the padding top in pixels.
            var anchorOffsetY = if ((padding.top == 0f) && (bottomPaddingTopWorld == 0f)) {
                checkAnchorOffset
            } else {
                worldBottomPaddingTop
            }

            // Zoom grows with the extent: an x range of 3900 gives 2000 after paddingScale; over a
            // world width of 1000 that is 2, and times zoomFactor 2.2.
            val maxMinLat = (maximumLat - minimumLat) / paddingScale
            val maxMinLon = (maximumLng - minimumLng) / paddingScale
            val zoomWidth = Math.abs(maxMinLat / viewportWorldWidth) * zoomFactor
            val zoomHeight = Math.abs(maxMinLon / viewportWorldHeight) * zoomFactor

            // A non-negative given position overrides the extent's midpoint as the center.
            var centerx = if (cameraUpdate.camera.position.x >= 0f) {
                cameraUpdate.camera.position.x
            } else {
                ((maximumLat + minimumLat) / 2f)
            }
            var centery = if (cameraUpdate.camera.position.y >= 0f) {
                cameraUpdate.camera.position.y
            } else {
                ((maximumLng + minimumLng) / 2f)
            }
            // Since newZoom rises with the extent, taking the larger axis value makes both axes
            // fit.
            var newZoom = Math.max(zoomWidth, zoomHeight)
            val projection = floatPointViewportPaddingBounds.second
            var zoomOffsetX: Float
            var zoomOffsetY: Float

            // Map distance between screen (0,0) and (padding.left, anchorOffsetY); it is later
            // scaled by newZoom to shift the center.
            val fpBaseScreen = FloatPoint(0.0f, 0.0f)
            // fpBaseScreen is the output of both unprojections, so its first result is copied out
            // before the second call overwrites it.
            projection.unprojectToMap(0.0f, 0.0f, fpBaseScreen)
            zoomOffsetX = fpBaseScreen.x
            zoomOffsetY = fpBaseScreen.y

            projection.unprojectToMap(bottomPadding.left, anchorOffsetY, fpBaseScreen)
            zoomOffsetX = fpBaseScreen.x - zoomOffsetX
            zoomOffsetY = fpBaseScreen.y - zoomOffsetY

            // The region's MBRs are recomputed at the candidate zoom, since merged boxes can
            // differ with scale; if they reach past the first extent the zoom is widened.
            val circle: MutableList<BoundingBox> = mutableListOf()
            if (cameraUpdate.camera.region != null) {
                val objects = cameraUpdate.camera.region!!.getMergeImageMapMBR(padding, scale = newZoom)
                if (objects != null) {
                    circle.addAll(objects)
                }
            }

            // Reading index 0 needs at least one box at the new scale; an empty list makes the
            // index access throw IndexOutOfBoundsException.
            val circleBound = ArrayList<BoundingBox>(circle)

            Collections.sort(circleBound, minXComparator)
            val cfirstMinX = circleBound[0]
            Collections.sort(circleBound, maxXComparator)
            val clastMaxX = circleBound[circle.size - 1]
            Collections.sort(circleBound, minYComparator)
            val cfirstMinY = circleBound[0]
            Collections.sort(circleBound, maxYComparator)
            val clastMaxY = circleBound[circle.size - 1]

            // Extent of the rescaled boxes, built the same way as the first one.
            val cmaximumLat = Math.max(clastMaxX.min.x, clastMaxX.max.x)
            val cminimumLat = Math.min(cfirstMinX.max.x, cfirstMinX.min.x)
            val cmaximumLng = Math.max(clastMaxY.min.y, clastMaxY.max.y)
            val cminimumLng = Math.min(cfirstMinY.max.y, cfirstMinY.min.y)

            // Only when the rescaled extent spills past the first on any side are the zoom and,
            // for axes without a given position, the center recomputed.
            if (maximumLat < cmaximumLat || cminimumLat < minimumLat
                    || cmaximumLng > maximumLng || cminimumLng < minimumLng) {

                val cmaxMinLat = (cmaximumLat - cminimumLat) / paddingScale
                val cmaxMinLon = (cmaximumLng - cminimumLng) / paddingScale
                // No zoomFactor here; these are compared with zoomWidth and zoomHeight, which
                // include it, and the largest of the four is kept.
                val czoomWidth = Math.abs(cmaxMinLat / viewportWorldWidth)
                val czoomHeight = Math.abs(cmaxMinLon / viewportWorldHeight)
                if (cameraUpdate.camera.position.x >= 0f) {
                    centerx = cameraUpdate.camera.position.x
                } else {
                    centerx = ((cmaximumLat + cminimumLat) / 2f)
                }
                if (cameraUpdate.camera.position.y >= 0f) {
                    centery = cameraUpdate.camera.position.y
                } else {
                    centery = ((cmaximumLng + cminimumLng) / 2f)
                }
                newZoom = Math.max(Math.max(czoomWidth, zoomWidth), Math.max(czoomHeight, zoomHeight))

            }



            //camera 좌표 처리
            if (cameraUpdate.camera.position.x > 0 && cameraUpdate.camera.position.y > 0) {
                // Only for a strictly positive position: dx and dy are its distance from the
                // extent's center, with the y center shifted by an eighth of the scaled vertical
                // span.
                val dx: Float = cameraUpdate.camera.position.x - ((maximumLat + minimumLat) / 2f)
                val dy: Float = cameraUpdate.camera.position.y - (Math.abs(maxMinLon) / 8f + (maximumLng + minimumLng) / 2f)

                val scale: FloatArray = FloatArray(2)
                // Beyond the usable world width, the factor is (2·|dx| + width·zoom)/(width·zoom);
                // e.g. dx 3000, width 1000, zoom 2 gives (6000 + 2000)/2000 = 4.
                if (Math.abs(dx) > viewportWorldWidth) {
                    scale[0] = (Math.abs(dx) * 2 + Math.abs(viewportWorldWidth * newZoom)) / Math.abs(viewportWorldWidth * newZoom)
                }

                if (Math.abs(dy) > viewportWorldHeight) {
                    scale[1] = (Math.abs(dy) * 2 + Math.abs(viewportWorldHeight * newZoom)) / Math.abs(viewportWorldHeight * newZoom)
                }

                // An axis left at 0 adds nothing; the larger factor multiplies newZoom once.
                if (scale[0] > 0f || scale[1] > 0f) {
                    newZoom *= Math.abs(Math.max(scale[0], scale[1]))
                }
                if (newZoom < cameraUpdate.camera.zoom) {
                    newZoom = cameraUpdate.camera.zoom
                }
            }

            // Every fit keeps the requested zoom as a lower bound, so a non-positive request never
            // lowers newZoom.
            if (cameraUpdate.camera.zoom > newZoom) {
                newZoom = cameraUpdate.camera.zoom
            }

            // The padding offset is applied doubled and scaled by newZoom only when margins are
            // disabled or the padding top is 0; e.g. offset 5 at zoom 2 moves the center by 20.
            // Otherwise the center stays.
            centerx -= (if (controlManager.localDipUtils.marginsDisabled || padding.top == 0f) 2f else 0f) * zoomOffsetX * newZoom
            centery -= (if (controlManager.localDipUtils.marginsDisabled || padding.top == 0f) 2f else 0f) * zoomOffsetY * newZoom

            // Read-only copies for the Runnable, since centerx, centery and newZoom are vars.
            val fcenterx: Float = centerx
            val fcentery: Float = centery
            val fnewZoom = newZoom
            // Moves through moveCameraImpl with originCamera, then calls finishMove on whichever
            // renderer is active when the runnable runs.
            val runnable = Runnable {
                val update = KNMapCameraUpdate.Creator.targetTo(FloatPoint(fcenterx, fcentery)).zoomTo(fnewZoom)
                controlManager.moveCameraImpl(update, originCamera, false, false)

                controlManager.activeRenderer()?.run {
                    finishMove()
                }
            }

            // Delayed 250 ms while the active renderer reports done == false; a null renderer or
            // done == true runs it with no delay.
            controlManager.postDelayed(runnable, (if(controlManager.activeRenderer()?.done == false) 250L else 0L))
        }
    }

    /**
     * 지정된 영역이 화면에 들어오도록 카메라를 이동하거나 애니메이션한다
     */
    fun fitCameraAnimated(cameraUpdate: KNMapCameraUpdate, markerAddTime: Long, bCoordCheck: Boolean,
                          bUserCamera: Boolean, originCamera: KNMapCameraUpdate, doCoordChecked: Boolean,
                          bTurnByTurn: Boolean) {
        // Same inputs as fitCameraToMbrs, but the extent comes from the region's screen bound
        // converted back to map coordinates, and the final move may animate.
        val boxes = ArrayList<BoundingBox>()
        val padding = cameraUpdate.camera.bounds ?: controlManager.viewRect

        if (controlManager.activeRenderer() == null) {
            return
        }

        // A renderer with mapEngineId -1 also ends the call with no move.
        if (controlManager.activeRenderer()?.mapEngineId == -1) {
            return
        }

        // Chosen like padding. This projection is not centered, so its size comes from the display
        // metrics, while its far edge is the rectangle's right/bottom.
        val projectionViewCoord = cameraUpdate.camera.bounds ?: controlManager.viewRect
        // 투영 계산에는 좌측/상단 패딩만 반영
        val projectionPadding = RectF(projectionViewCoord.left, projectionViewCoord.top, 0f, 0f)
        val projectionMapInfo = createProjection(
            false, FloatPoint(projectionViewCoord.width() + projectionViewCoord.left,
            projectionViewCoord.height() + projectionViewCoord.top),
            projectionViewCoord.width() + projectionViewCoord.left, projectionViewCoord.height() + projectionViewCoord.top, projectionPadding)

        val regionInf = cameraUpdate.camera.region

        if (regionInf != null) {
            // The screen bound is asked for at scale 0.5 with the unscaled transform; a null
            // result leaves boxes empty, and the method returns.
            regionInf.getScreenBound2(projectionViewCoord, 0.5f, controlManager,
                                      projectionMapInfo.second)?.also { region ->
                val regionRect = region.toRectF()
                val points = arrayOfNulls<FloatPoint>(4)
                // All four corners are converted, since after conversion any corner may hold the
                // extreme x or y; the box takes the smallest and largest of each.
                points[0] = projectionMapInfo.second.screenToMapPoint(FloatPoint(regionRect.left, regionRect.top))
                points[1] = projectionMapInfo.second.screenToMapPoint(FloatPoint(regionRect.right, regionRect.top))
                points[2] = projectionMapInfo.second.screenToMapPoint(FloatPoint(regionRect.right, regionRect.bottom))
                points[3] = projectionMapInfo.second.screenToMapPoint(FloatPoint(regionRect.left, regionRect.bottom));

                // requireNoNulls throws if a slot is null; all four are assigned just above.
                val pList = listOf(*points).requireNoNulls().toMutableList()
                Collections.sort(pList, pointXComparator)
                val x1 = pList.first().x
                val x2 = pList.last().x
                Collections.sort(pList, pointYComparator)
                val y1 = pList.first().y
                val y2 = pList.last().y
                // toInt() truncates the float coordinates toward zero.
                boxes.add(BoundingBox(IntPoint(x1.toInt(), y1.toInt()),
                                      IntPoint(x2.toInt(), y2.toInt())))
            }


        }

        if (boxes.isEmpty()) {
            return
        }

        boxes.trimToSize()


        // Returns doCoordChecked; inside the first branch it picks between the fit path and the
        // direct move.
        fun isRouteCamera(): Boolean {
            return doCoordChecked
        }
        val routes: List<Route>? = cameraUpdate.camera.region?.getRoutes()
        // The fit path needs doCoordChecked true and a route list that is null or non-empty. With
        // doCoordChecked false the inner else moves directly; with it true and an empty list the
        // outer else does.
        if ((routes == null || !routes.isEmpty()) || !doCoordChecked) {
            if (isRouteCamera()) {
                // apply only scopes the block; its receiver is this fitter and its result is
                // unused.
                apply {
                    if (cameraUpdate.camera.position.x >= 0f && cameraUpdate.camera.position.y >= 0f) {
                        boxes.add(BoundingBox(IntPoint(cameraUpdate.camera.position.x.toInt(),
                                                       cameraUpdate.camera.position.y.toInt()),
                                              IntPoint(cameraUpdate.camera.position.x.toInt(),
                                                       cameraUpdate.camera.position.y.toInt())))
                    }
                    // boxes holds the one projected box plus an optional zero-size box for the
                    // given position; the extent is built as in fitCameraToMbrs.
                    val safeBound = ArrayList<BoundingBox>(boxes)


                    Collections.sort(safeBound, minXComparator)
                    val firstMinX = safeBound[0]
                    Collections.sort(safeBound, maxXComparator)
                    val lastMaxX = safeBound[boxes.size - 1]
                    Collections.sort(safeBound, minYComparator)
                    val firstMinY = safeBound[0]
                    Collections.sort(safeBound, maxYComparator)
                    val lastMaxY = safeBound[boxes.size - 1]

                    val minimumPaddedLat = lastMaxX.min.x
                    val maximumPaddedLat = lastMaxX.max.x

                    val minimumPaddedLng = firstMinX.max.x
                    val maximumPaddedLng = firstMinX.min.x

                    val maximumLat = Math.max(maximumPaddedLat, minimumPaddedLat)
                    val minimumLat = Math.min(minimumPaddedLng, maximumPaddedLng)


                    val minimumPaddedLat2 = lastMaxY.min.y
                    val maximumPaddedLat2 = lastMaxY.max.y

                    val minimumPaddedLng2 = firstMinY.max.y
                    val maximumPaddedLng2 = firstMinY.min.y

                    val maximumLng = Math.max(maximumPaddedLat2, minimumPaddedLat2)
                    val minimumLng = Math.min(minimumPaddedLng2, maximumPaddedLng2)
                    val bottomPadding = padding

                    // Reuses the non-centered projection built above instead of making one from
                    // the padding.
                    val floatPointViewportPaddingBounds = projectionMapInfo
                    val viewportWorldWidth = floatPointViewportPaddingBounds.first.width()
                    val viewportWorldHeight = floatPointViewportPaddingBounds.first.height()
                    val worldBottomPaddingTop = bottomPadding.top
                    val bottomPaddingTopWorld = floatPointViewportPaddingBounds.first.top
                    // With zero top padding the anchor depends on bearing. When both bearings are
                    // 0 it is a fraction of the padding height: 800 gives 20 with margins
                    // disabled, else 40. Any rotation gives 0.
                    val checkAnchorOffset = if (controlManager.localDipUtils.marginsDisabled) (padding.height() / 40f) else (padding.height() / 20f)
                    var anchorOffsetY = if ((padding.top == 0f) && (bottomPaddingTopWorld == 0f)) {
                        if (controlManager.bearing == 0f && cameraUpdate.camera.bearing == 0f) {
                            checkAnchorOffset
                        } else {
                            0f
                        }
                    } else {
                        worldBottomPaddingTop
                    }

                    // A requested bearing of -999 means the controller's current bearing is used.
                    val cameraRotation = if (cameraUpdate.camera.bearing == -999f) controlManager.bearing else (cameraUpdate.camera.bearing)
                    // cos of the rotation clamped to [0.5, 1]: 0° gives 1, while 60° and beyond
                    // give 0.5. Dividing by it enlarges the extent's zoom, by up to double.
                    val rotationScale = Math.min(1.0, Math.max(0.5, Math.cos(Math.toRadians(cameraRotation.toDouble()))))
                    val maxMinLat = (maximumLat - minimumLat) / (paddingScale * rotationScale.toFloat())
                    val maxMinLon = (maximumLng - minimumLng) / (paddingScale * rotationScale.toFloat())
                    val zoomWidth = Math.abs(maxMinLat / viewportWorldWidth)
                    val zoomHeight = Math.abs(maxMinLon / viewportWorldHeight)

                    var centerx = if (cameraUpdate.camera.position.x >= 0f) {
                        cameraUpdate.camera.position.x
                    } else {
                        ((maximumLat + minimumLat) / 2f)
                    }
                    var centery = if (cameraUpdate.camera.position.y >= 0f) {
                        cameraUpdate.camera.position.y
                    } else {
                        ((maximumLng + minimumLng) / 2f)
                    }
                    var newZoom = Math.max(zoomWidth, zoomHeight)
                    val projection = floatPointViewportPaddingBounds.second
                    var zoomOffsetX: Float
                    var zoomOffsetY: Float

                    // Map offset from screen origin to (padding.left, anchorOffsetY); the shared
                    // point is read before it is overwritten.
                    val fpBaseScreen = FloatPoint(0.0f, 0.0f)
                    projection.unprojectToMap(0.0f, 0.0f, fpBaseScreen)
                    zoomOffsetX = fpBaseScreen.x
                    zoomOffsetY = fpBaseScreen.y

                    projection.unprojectToMap(bottomPadding.left, anchorOffsetY, fpBaseScreen);
                    zoomOffsetX = fpBaseScreen.x - zoomOffsetX
                    zoomOffsetY = fpBaseScreen.y - zoomOffsetY

                    // Only with margins disabled is the extent rechecked at the candidate zoom.
                    // newMBR starts as the current extent, so without a region or screen bound the
                    // check below finds no spill.
                    if (controlManager.localDipUtils.marginsDisabled) {
                        val center = FloatPoint(centerx, centery)
                        var newMBR = BoundingBox(IntPoint(minimumLat, minimumLng), IntPoint(maximumLat, maximumLng))

                        // 화면 중심과, NewZoom레벨이 주어진경우 MBR검사
                        ViewTransform.updateMatrices(projectionMapInfo.second, center, newZoom)

                        // getScreenBound2 and screenToMapPoint run after updateMatrices on the
                        // same transform with the candidate center and zoom; only the top-left and
                        // bottom-right corners are converted.
                        cameraUpdate.camera.region?.also { region ->
                            region.getScreenBound2(projectionViewCoord, newZoom, controlManager, projectionMapInfo.second)?.also { newRegion ->
                                val newRegionRect = newRegion.toRectF()
                                newMBR = BoundingBox(projectionMapInfo.second.screenToMapPoint(FloatPoint(newRegionRect.left, newRegionRect.top)).toIntPoint(),
                                                     projectionMapInfo.second.screenToMapPoint(FloatPoint(newRegionRect.right, newRegionRect.bottom)).toIntPoint())
                            }
                        }

                        val cmaximumLat = Math.max(newMBR.min.x, newMBR.max.x)
                        val cminimumLat = Math.min(newMBR.max.x, newMBR.min.x)
                        val cmaximumLng = Math.max(newMBR.min.y, newMBR.max.y)
                        val cminimumLng = Math.min(newMBR.max.y, newMBR.min.y)

                        if (maximumLat < cmaximumLat
                            || cminimumLat < minimumLat
                            || cmaximumLng > maximumLng
                            || cminimumLng < minimumLng) {

                            // Only the zoom is widened here; the center keeps its earlier value
                            // unless a position is given.
                            val cmaxMinLat = (cmaximumLat - cminimumLat) / paddingScale
                            val cmaxMinLon = (cmaximumLng - cminimumLng) / paddingScale
                            val czoomWidth = Math.abs(cmaxMinLat / viewportWorldWidth)
                            val czoomHeight = Math.abs(cmaxMinLon / viewportWorldHeight)
                            if (cameraUpdate.camera.position.x >= 0f) {
                                centerx = cameraUpdate.camera.position.x
                            }
                            if (cameraUpdate.camera.position.y >= 0f) {
                                centery = cameraUpdate.camera.position.y
                            }
                            newZoom = Math.max(Math.max(czoomWidth, zoomWidth), Math.max(czoomHeight, zoomHeight))
                        }
                    }


                    //camera 좌표 처리
                    if (cameraUpdate.camera.position.x > 0 && cameraUpdate.camera.position.y > 0) {
                        // Same distance-based enlargement as in fitCameraToMbrs, here with
                        // maxMinLon already divided by rotationScale.
                        val dx: Float = cameraUpdate.camera.position.x - ((maximumLat + minimumLat) / 2f)
                        val dy: Float = cameraUpdate.camera.position.y - (Math.abs(maxMinLon) / 8f + (maximumLng + minimumLng) / 2f)

                        val scale: FloatArray = FloatArray(2)
                        if (Math.abs(dx) > viewportWorldWidth) {
                            scale[0] = (Math.abs(dx) * 2 + Math.abs(viewportWorldWidth * newZoom)) / Math.abs(viewportWorldWidth * newZoom)
                        }

                        if (Math.abs(dy) > viewportWorldHeight) {
                            scale[1] = (Math.abs(dy) * 2 + Math.abs(viewportWorldHeight * newZoom)) / Math.abs(viewportWorldHeight * newZoom)
                        }

                        if (scale[0] > 0f || scale[1] > 0f) {
                            newZoom *= Math.abs(Math.max(scale[0], scale[1]))
                        }
                        if (newZoom < cameraUpdate.camera.zoom) {
                            newZoom = cameraUpdate.camera.zoom
                        }
                    }

                    // The requested zoom is a lower bound for the result.
                    if (cameraUpdate.camera.zoom > newZoom) {
                        newZoom = cameraUpdate.camera.zoom
                    }

                    // 2 when margins are disabled or padding top is 0, else 0, so the padding
                    // offset is applied doubled or not at all.
                    var moveResizeFactor = 0f

                    if (controlManager.localDipUtils.marginsDisabled || padding.top == 0f) {
                        moveResizeFactor = 2f
                    }

                    centerx -= moveResizeFactor * zoomOffsetX * newZoom
                    centery -= moveResizeFactor * zoomOffsetY * newZoom

                    // For a non-user camera, isFixAngle follows bTurnByTurn; it is set now, before
                    // the posted move runs.
                    if (!bUserCamera) {
                        controlManager.userLocation.isFixAngle = bTurnByTurn
                    }

                    val fcenterx: Float = centerx
                    val fcentery: Float = centery
                    val fnewZoom = newZoom
                    val runnable = Runnable {
                        val update = KNMapCameraUpdate.Creator.targetTo(FloatPoint(fcenterx, fcentery)).zoomTo(fnewZoom)

                        // bCoordCheck selects the animated move using markerAddTime, otherwise an
                        // immediate one; both pass originCamera and the user and turn-by-turn
                        // flags.
                        if (bCoordCheck) {
                            controlManager.animateCameraImpl(update, originCamera, markerAddTime, bUserCamera, bTurnByTurn)
                        } else {
                            controlManager.moveCameraImpl(update, originCamera, bUserCamera, bTurnByTurn)
                        }

                        controlManager.activeRenderer()?.run {
                            finishMove()
                        }
                    }

                    // Posted with the same renderer-dependent delay as in fitCameraToMbrs.
                    controlManager.postDelayed(runnable, (if(controlManager.activeRenderer()?.done == false) 250L else 0L))

                }
            } else {
                // Direct move: each axis takes the given non-negative position or the first box's
                // midpoint, and the zoom is the requested positive value or the current one.
                val centerx = if (cameraUpdate.camera.position.x < 0f) {
                    ((boxes[0].max.x + boxes[0].min.x) / 2f)
                } else {
                    cameraUpdate.camera.position.x
                }
                val centery = if (cameraUpdate.camera.position.y < 0f) {
                    ((boxes[0].max.y + boxes[0].min.y) / 2f)
                } else {
                    cameraUpdate.camera.position.y
                }
                val toZoom = if(cameraUpdate.camera.zoom > 0f) cameraUpdate.camera.zoom else controlManager.zoom

                var to = FloatPoint(centerx, centery)
                val cameraUpdateFit= KNMapCameraUpdate.Creator.targetTo(to).zoomTo(toZoom)

                // Calls animateCamera/moveCamera directly, with no originCamera and no posting or
                // delay.
                if (bCoordCheck) {
                    controlManager.animateCamera(cameraUpdateFit, markerAddTime, bUserCamera, bTurnByTurn)
                } else {
                    controlManager.moveCamera(cameraUpdateFit, bUserCamera, bTurnByTurn)
                }

                // Here isFixAngle is set after the move call rather than before it.
                if (!bUserCamera) {
                    controlManager.userLocation.isFixAngle = bTurnByTurn
                }
            }

        } else {
            // Same direct move as above; reached when doCoordChecked is true and the region's
            // route list is empty.
            val centerx = if (cameraUpdate.camera.position.x < 0f) {
                ((boxes[0].max.x + boxes[0].min.x) / 2f)
            } else {
                cameraUpdate.camera.position.x
            }
            val centery = if (cameraUpdate.camera.position.y < 0f) {
                ((boxes[0].max.y + boxes[0].min.y) / 2f)
            } else {
                cameraUpdate.camera.position.y
            }
            val toZoom = if(cameraUpdate.camera.zoom > 0f) cameraUpdate.camera.zoom else controlManager.zoom

            var to = FloatPoint(centerx, centery)
            val cameraUpdateFit= KNMapCameraUpdate.Creator.targetTo(to).zoomTo(toZoom)

            if (bCoordCheck) {
                controlManager.animateCamera(cameraUpdateFit, markerAddTime, bUserCamera, bTurnByTurn)
            } else {
                controlManager.moveCamera(cameraUpdateFit, bUserCamera, bTurnByTurn)
            }

            if (!bUserCamera) {
                controlManager.userLocation.isFixAngle = bTurnByTurn
            }

        }
    }

    /**
     * 화면 크기에 맞는 투영 변환을 만들고, 패딩을 제외한 지도 좌표상의 영역과 함께 돌려준다
     */
    private fun createProjection(centered: Boolean, viewportSize: FloatPoint, maxEdgeWidth: Float, maxEdgeHeight: Float, padding: RectF) : Pair<RectF, ViewTransform> {
        // Builds a transform sized to viewportSize when centered, else to the display in pixels.
        // It returns the map-space rectangle inside the padding, measured from the map point under
        // screen (0,0).
        val floatPointMapScreen = FloatPoint(0.0f, 0.0f)
        val floatPointMapScreenMaxWH = FloatPoint(0.0f, 0.0f)
        val floatPointMapScreenMaxPadding = FloatPoint(0.0f, 0.0f)

        // Display size from the controller's context; used only when centered is false.
        val desiredWidth = controlManager.context.resources.displayMetrics.widthPixels.toFloat()
        val desiredHeight = controlManager.context.resources.displayMetrics.heightPixels.toFloat()

        // margin stays 1 unless margins are enabled and the resource value differs from 1; then
        // map width and height grow by 10%.
        var margin = 1f

        if (!controlManager.localDipUtils.marginsDisabled) {
            val resources = SimulNavigator.appContext.resources
            val marginValue: Float
            // A telephony manager with phoneType other than 0 sets marginValue to 1, keeping
            // margin at 1; phoneType 0 or no manager reads the resource.
            if (controlManager.localDipUtils.telephonyManager != null) {
                val deviceInfo = controlManager.localDipUtils.telephonyManager
                if (deviceInfo != null && deviceInfo.phoneType == 0) {
                    val outValue = TypedValue()
                    // getValue with resolveRefs true follows resource references, and the result
                    // is read with TypedValue.getFloat.
                    resources.getValue(ResourceIds.device_screen_margin_value, outValue, true)
                    marginValue = outValue.float
                } else {
                    marginValue = 1f
                }
            } else {
                val outValue = TypedValue()
                resources.getValue(ResourceIds.device_screen_margin_value, outValue, true)
                marginValue = outValue.float
            }
            if (marginValue != 1f) {
                margin = 1.1f
            }
        }

        val viewTransform = ViewTransformFactory.createViewTransform(
            if (centered) viewportSize.x else desiredWidth,
            if (centered) viewportSize.y else desiredHeight,
            controlManager.localDipUtils,
            0.0f,
            0.0f
        )

        // Each padding edge is a map-space difference from this origin point.
        viewTransform.unprojectToMap(0.0f, 0.0f, floatPointMapScreen)

        viewTransform.unprojectToMap(maxEdgeWidth, maxEdgeHeight, floatPointMapScreenMaxWH)

        // One scratch point is reused for all four edges, each read right after its unprojection.
        // padding.right and bottom are distances from the origin, and both callers pass 0 for
        // them.
        viewTransform.unprojectToMap(padding.left, 0f, floatPointMapScreenMaxPadding)
        val paddingLeft = floatPointMapScreenMaxPadding.x - floatPointMapScreen.x


        viewTransform.unprojectToMap(0f, padding.top, floatPointMapScreenMaxPadding)
        val paddingTopY = floatPointMapScreenMaxPadding.y - floatPointMapScreen.y


        viewTransform.unprojectToMap(padding.right, 0f, floatPointMapScreenMaxPadding)
        val paddingRightX = floatPointMapScreenMaxPadding.x - floatPointMapScreen.x


        viewTransform.unprojectToMap(0f, padding.bottom, floatPointMapScreenMaxPadding)
        val paddingBottomY = floatPointMapScreenMaxPadding.y - floatPointMapScreen.y

        val floatPointMapScreenPadding = FloatPoint(0.0f, 0.0f)

        // Far-edge span in map units, scaled by margin; e.g. a span of 1000 with margin 1.1 gives
        // 1100.
        val mapWidth = (floatPointMapScreenMaxWH.x - floatPointMapScreen.x) * margin
        val mapHeight = (floatPointMapScreenMaxWH.y - floatPointMapScreen.y) * margin

        val left = paddingLeft
        val top = paddingTopY
        // right and bottom subtract their padding from the span; with the callers' zero
        // right/bottom padding, width() becomes the span minus the left padding.
        val right = mapWidth - paddingRightX
        val bottom = mapHeight - paddingBottomY

        val retValue = RectF(left, top, right, bottom)

        // first is the padded map rectangle, second the transform the callers reuse for
        // unprojection.
        return retValue to viewTransform
    }

    companion object {
        /**
         * Integer.compare avoids the overflow that subtracting large opposite-signed coordinates
         * could hit.
         */
        fun compareMinY(l1: BoundingBox, l2: BoundingBox): Int {
            return java.lang.Integer.compare(l1.min.y, l2.min.y)
        }

        fun compareMinX(l1: BoundingBox, l2: BoundingBox): Int {
            return java.lang.Integer.compare(l1.min.x, l2.min.x)
        }

        fun compareMaxX(l1: BoundingBox, l2: BoundingBox): Int {
            return java.lang.Integer.compare(l1.max.x, l2.max.x)
        }

        fun compareMaxY(l1: BoundingBox, l2: BoundingBox): Int {
            return java.lang.Integer.compare(l1.max.y, l2.max.y)
        }

        private fun compareByX(l1: FloatPoint, l2: FloatPoint): Int {
            return java.lang.Float.compare(l1.x, l2.x)
        }

        private fun compareByY(l1: FloatPoint, l2: FloatPoint): Int {
            return java.lang.Float.compare(l1.y, l2.y)
        }


    }
}
