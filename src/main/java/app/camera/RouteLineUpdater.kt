package app.camera

import app.map.render.MapRenderer
import app.log2.ChannelFactory
import app.geom.ColorSlot
import app.geom.FloatPoint
import app.geom.IntPoint

import kotlinx.coroutines.sync.withLock

import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.sqrt

object RouteLineUpdater {

    /**
     * Builds the route-line points around the current route index and stores the arrow
     * heading, position and vertex count into [renderer] while holding the shared mutex.
     *
     * @param cameraLimiter        upper bound for the camera view size used for the line length
     * @param cameraCurrentReroute selects the alternate (`true`) or normal (`false`) route state
     * @param inputRoute           per-vertex route colours; the last entry is used
     * @param latLng               full polyline of the route
     * @param offsetFactor         arrow offset factor, parsed as a float
     * @return the map renderer of [renderer]
     */
    suspend fun update(
        renderer: RouteArrowRenderer,
        cameraLimiter: Float,
        cameraCurrentReroute: Boolean,
        inputRoute: ArrayList<FloatArray>,
        latLng: Array<IntPoint>,
        offsetFactor: String,
    ): MapRenderer {
        // All renderer fields below are written while holding this shared mutex.
        val caLock = ChannelFactory.getRouteMutex()
        return caLock.withLock {
            renderer.absRenderer.apply {
                renderer.normalLastIdx = renderer.normalIdx
                val pointArray = ArrayList<FloatPoint>()

                // Effective line width factor, limited by the camera view size.
                val effectiveLineWidth: Float = run {
                    var w = if (!paused.get() && cameraState.viewSize > cameraLimiter && !dipUtils.marginsDisabled)
                        cameraLimiter else cameraState.viewSize
                    w /= 2f
                    // The floor applies to the halved, limited width. E.g. baseSize 0.2, viewSize
                    // 1.2, limiter 1.0: w = 0.5 < 0.8, so 0.8.
                    if (w < (1f - baseSize)) 1f - baseSize else w
                }
                val dotSize: Float =
                    (if (renderer.getRouteIdx(cameraCurrentReroute) == 0) 2.25f else 1f) * (zoomFactor / cameraState.viewSize)
                val dotWidth = density * dotSize
                val lineWidth = dipUtils.dpToPx(dotWidth / 2) * effectiveLineWidth

                // Colours of the last route entry; each route index covers 36 floats.
                val routeColors = inputRoute.lastOrNull() ?: FloatArray(0)
                // E.g. route index 2 starts at float 72; an index past the end falls back to the
                // last four floats.
                var colorIdx = renderer.getRouteIdx(cameraCurrentReroute) * 36
                if (colorIdx + 3 >= routeColors.size) {
                    colorIdx = routeColors.size - 4
                }

                val routeTheme = renderer.getColorInfo(cameraCurrentReroute)

                if (!renderer.useTurnBuffers) {
                    val arrowStartColor = renderer.getColorArray(cameraCurrentReroute)
                    if (!renderer.isDeviated.get() && routeTheme == null) {
                        val routeLineColor = renderer.colorScheme.provider.onDriveRouteLineColor(routeLineTheme, ColorSlot.BORDER_COLOR)
                        // Only the first three floats of the arrow colour are overwritten with the
                        // border colour.
                        routeLineColor.copyInto(arrowStartColor, destinationOffset = 0, startIndex = 0, endIndex = 3)
                    } else if (colorIdx >= 0) {
                        // Copy exactly 3 RGB floats; endIndex (exclusive) is start + 3.
                        routeColors.copyInto(arrowStartColor, 0, colorIdx, colorIdx + 3)
                    }
                }

                /* --------------------------------------------------------
                 *  1. Trimmed segment behind the current route index.
                 *     Walks backward from the route point at the current
                 *     index until `injectField` units have been covered.
                 * -------------------------------------------------------- */
                var injectField = lineWidth
                // The route index must be a valid position in latLng.
                val start = latLng[renderer.getRouteIdx(cameraCurrentReroute)]
                val startPoint = FloatPoint(start.x.toFloat(), start.y.toFloat())
                pointArray.add(startPoint)
                var curr = startPoint

                var step = 1
                // Points are prepended, so the list stays in route order and ends at the current
                // point before the forward pass appends.
                while (injectField > 0 && renderer.getRouteIdx(cameraCurrentReroute) - step >= 0) {
                    val prev = latLng[renderer.getRouteIdx(cameraCurrentReroute) - step]
                    val nextPt = FloatPoint(prev.x.toFloat(), prev.y.toFloat())
                    val gait = nextPt.x - curr.x
                    val slope = nextPt.y - curr.y
                    val segmentLength = sqrt(slope * slope + gait * gait)
                    injectField -= segmentLength

                    if (injectField <= 0) {
                        // Move the point back onto the exact boundary.
                        nextPt.x += injectField * gait / segmentLength
                        nextPt.y += injectField * slope / segmentLength
                    }

                    pointArray.add(0, nextPt)
                    curr = nextPt
                    step++
                }

                /* --------------------------------------------------------
                 *  2. Segment ahead of the current route index.
                 * -------------------------------------------------------- */
                injectField = effectiveLineWidth * dipUtils.dpToPx(density * dotSize / 4)
                val nextP = latLng[renderer.getRouteIdx(cameraCurrentReroute)]
                var fPoint = FloatPoint(nextP.x.toFloat(), nextP.y.toFloat())

                step = 1
                while (injectField > 0 && renderer.getRouteIdx(cameraCurrentReroute) + step < latLng.size) {
                    val prev = latLng[renderer.getRouteIdx(cameraCurrentReroute) + step]
                    val nextPt = FloatPoint(prev.x.toFloat(), prev.y.toFloat())
                    val gait = nextPt.x - fPoint.x
                    val slope = nextPt.y - fPoint.y
                    val segmentLength = sqrt(slope * slope + gait * gait)
                    injectField -= segmentLength

                    if (injectField <= 0) {
                        // Move the point back onto the exact far boundary.
                        nextPt.x += injectField * gait / segmentLength
                        nextPt.y += injectField * slope / segmentLength
                    }

                    pointArray.add(nextPt)
                    fPoint = nextPt
                    step++
                }

                // Arrow orientation = direction of the last two route points.
                val fS = pointArray[pointArray.size - 2]
                val lS = pointArray[pointArray.size - 1]
                val walkSpeed = lS.x - fS.x
                val delta = lS.y - fS.y

                // If the last two points coincide, walk is 0 and the arrow position becomes NaN or
                // infinite; the checks below then keep the previous position.
                val walk = sqrt(delta * delta + walkSpeed * walkSpeed)
                if (cameraCurrentReroute) {
                    // Heading in degrees; e.g. delta 1 and walkSpeed 0 give 90.
                    renderer.alterDistance = (atan2(delta, walkSpeed) / PI.toFloat()) * 180.0f
                    // toFloat throws NumberFormatException when offsetFactor is not a number.
                    val arrowX = lS.x + (walkSpeed / walk) * offsetFactor.toFloat() * dipUtils.dpToPx(renderer.arrowOffset)
                    val arrowY = lS.y + (delta / walk) * offsetFactor.toFloat() * dipUtils.dpToPx(renderer.arrowOffset)
                    renderer.alterSegment.x = if (arrowX.isNaN() || arrowX.isInfinite()) renderer.alterSegment.x else arrowX
                    renderer.alterSegment.y = if (arrowY.isNaN() || arrowY.isInfinite()) renderer.alterSegment.y else arrowY
                    // E.g. 3 points give (6 - 3) * 6 * 4 = 72.
                    renderer.alterVertexCount = (pointArray.size * 2 - 3) * 6 * 4
                } else {
                    renderer.normalDistance = (atan2(delta, walkSpeed) / PI.toFloat()) * 180.0f
                    val arrowX = lS.x + (walkSpeed / walk) * offsetFactor.toFloat() * dipUtils.dpToPx(renderer.arrowOffset)
                    val arrowY = lS.y + (delta / walk) * offsetFactor.toFloat() * dipUtils.dpToPx(renderer.arrowOffset)
                    renderer.normalSegment.x = if (arrowX.isNaN() || arrowX.isInfinite()) renderer.normalSegment.x else arrowX
                    renderer.normalSegment.y = if (arrowY.isNaN() || arrowY.isInfinite()) renderer.normalSegment.y else arrowY
                    renderer.normalVertexCount = (pointArray.size * 2 - 3) * 6*4
                }

                if (renderer.useTurnBuffers) {
                    RouteArrowRenderer.buildRouteStrokesCapped(renderer, pointArray, cameraCurrentReroute)
                } else {
                    RouteArrowRenderer.buildRouteStrokes(renderer, pointArray, cameraCurrentReroute)
                }

                renderer.hasPassedStart = false
                renderer.normalRerouteFlag = false
                // This comes last, so readiness is signalled only after every field above has been
                // written.
                renderer.alterDrawReady.set(true)
            }
        }
    }
}

// Stand-in: the renderer's route-line theme is its night (frozen) style.
private val MapRenderer.routeLineTheme: Boolean get() = frozen
