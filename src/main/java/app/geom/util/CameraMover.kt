/*
 * Frames a route overlay's bounding boxes on the mini map with one camera move. fitCameraToMbr
 * picks the boxes to fit and takes their combined extent. It turns the overlay's screen padding
 * into map-space margins through a view transform, then derives a scale and centre from the two.
 * It keeps the camera's current yaw and pitch and calls moveToCamera with a listener that ignores
 * completion. aComplete gets false on an early exit, and otherwise true from a Handler post 10 ms
 * later.
 */
package app.geom.util

import android.graphics.RectF
import android.os.Handler
import android.telephony.TelephonyManager
import android.util.TypedValue
import com.brisavik.knsdk.map.knmapview.KNBaseMapView
import com.brisavik.knsdk.minimap.MiniMapView
import app.geom.BoundingBox
import app.geom.FloatPoint
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.PI
import kotlin.math.abs
import mapview.overlay.RouteMapOverlay
import app.car3.ResourceIds
import app.car3.SimulNavigator
import app.config4.ViewTransformFactory

class CameraMover(
    mapView: MiniMapView
) {
    companion object {
        private fun compareMinX(l: BoundingBox, r: BoundingBox) = l.min.x - r.min.x
        private fun compareMaxX(l: BoundingBox, r: BoundingBox) = l.max.x - r.max.x
        private fun compareMinY(l: BoundingBox, r: BoundingBox) = l.min.y - r.min.y
        private fun compareMaxY(l: BoundingBox, r: BoundingBox) = l.max.y - r.max.y

        private fun notifyComplete(aComplete: (Boolean) -> Unit) {
            aComplete(true)
        }
    }
    /**
     * Divides both the box span and the vertical centre offset; a larger value gives a smaller
     * scaleFactor.
     */
    private val zoomFactor = 1.45f

    private val minXComparator = Comparator<BoundingBox> { l, r -> compareMinX(l, r) }
    private val maxXComparator = Comparator<BoundingBox> { l, r -> compareMaxX(l, r) }
    private val minYComparator = Comparator<BoundingBox> { l, r -> compareMinY(l, r) }
    private val maxYComparator = Comparator<BoundingBox> { l, r -> compareMaxY(l, r) }

    val mapView: KNBaseMapView = mapView

    fun fitCameraToMbr(knMapImage: RouteMapOverlay, stopForceState: AtomicBoolean, aComplete: (Boolean) -> Unit) {
        // With no boxes, or with stopForceState already set, aComplete receives false and the
        // camera is not moved.
        if (knMapImage.mbrList.isEmpty()) {
            knMapImage.prevMoveDataInfo
            return aComplete(false)
        }
        if (stopForceState.get()) return aComplete(false)
        if (knMapImage.mbrList.size < 2) knMapImage.prevMoveDataInfo
        if (!knMapImage.getIsAutoScale()) knMapImage.prevMoveDataInfo

        val mbrs: Map<String, BoundingBox>
        // With custom boxes, only entries whose key starts with customMbr_ are fitted, and every
        // other box in mbrList is ignored.
        if (knMapImage.hasCustomMbr) {
            val customMbrMap = HashMap<String, BoundingBox>()
            for (key in knMapImage.mbrList.keys) {
                val box = knMapImage.mbrList[key]
                if (key.isNotEmpty() && key.startsWith("customMbr_") && box != null) {
                    customMbrMap[key] = box
                }
            }
            mbrs = customMbrMap
        } else {
            mbrs = knMapImage.mbrList
        }

        // One copy is sorted four times with the ascending comparators. After each sort, index 0
        // holds the smallest value of that edge and the last index the largest. Together these
        // give the union of all boxes, even when the extremes come from different boxes.
        val sortedBoxes = ArrayList(mbrs.values)
        sortedBoxes.sortWith(minXComparator)
        val minXBox = sortedBoxes[0]
        sortedBoxes.sortWith(maxXComparator)
        val maxXBox = sortedBoxes[mbrs.size - 1]
        sortedBoxes.sortWith(minYComparator)
        val minYBox = sortedBoxes[0]
        sortedBoxes.sortWith(maxYComparator)
        val maxYBox = sortedBoxes[mbrs.size - 1]

        val maxX = maxXBox.max.x
        val minX = minXBox.min.x
        val maxY = maxYBox.max.y
        val minY = minYBox.min.y

        val middleRect = knMapImage.rectF
        // The padding values become left, top, right and bottom in that order; they are screen
        // offsets rather than a real rectangle.
        val bottomAreaRect = RectF(knMapImage.padding[0].toFloat(), knMapImage.padding[1].toFloat(), knMapImage.padding[2].toFloat(), knMapImage.padding[3].toFloat())

        val bottomLeftDisplayPoint = FloatPoint(middleRect.width(), middleRect.height())

        val mapScreenWidth = middleRect.width()
        val mapScreenHeight = middleRect.height()

        val bottomLeftMapPoint = FloatPoint(0.0f, 0.0f)
        val topRightMapPoint = FloatPoint(0.0f, 0.0f)
        val leftPaddingMapPoint = FloatPoint(0.0f, 0.0f)

        val deviceWidth = mapView.context.resources.displayMetrics.widthPixels
        val deviceHeight = mapView.context.resources.displayMetrics.heightPixels
        val isInitLayout = mapView.knDipUtils.isInitLayout
        var marginScaleRatio = 1.0f

        // Once layout is initialised the ratio stays 1.0. Otherwise a phone type other than
        // PHONE_TYPE_NONE forces a device ratio of 1.0, and no telephony manager or
        // PHONE_TYPE_NONE reads the ratio from device_screen_margin_value. Any device ratio other
        // than exactly 1.0 then gives 1.1.
        if (!isInitLayout) {
            val resource = SimulNavigator.appContext.resources
            val deviceMarginRatio = if (mapView.knDipUtils.telephonyManager != null) {
                val deviceTypeInfo = mapView.knDipUtils.telephonyManager
                if (deviceTypeInfo == null || deviceTypeInfo.phoneType != TelephonyManager.PHONE_TYPE_NONE) {
                    1.0f
                } else {
                    val marginValue = TypedValue()
                    resource.getValue(ResourceIds.device_screen_margin_value, marginValue, true)
                    marginValue.float
                }
            } else {
                val marginValue = TypedValue()
                resource.getValue(ResourceIds.device_screen_margin_value, marginValue, true)
                marginValue.float
            }
            marginScaleRatio = if (deviceMarginRatio == 1.0f) {
                1.0f
            } else {
                1.1f
            }
        }

        // 화면 여백을 지도 좌표 기준으로 변환
        val drawTransform = ViewTransformFactory.createViewTransform(bottomLeftDisplayPoint.x, bottomLeftDisplayPoint.y, mapView.knDipUtils, 0.0f, 0.0f)
        drawTransform.unprojectToMap(0.0f, 0.0f, bottomLeftMapPoint)
        drawTransform.unprojectToMap(mapScreenWidth, mapScreenHeight, topRightMapPoint)
        drawTransform.unprojectToMap(bottomAreaRect.left, 0.0f, leftPaddingMapPoint)

        // Each padding offset is unprojected on its own and measured against the unprojected
        // origin, so every margin is a map-space distance.
        val leftMarginInPixels = leftPaddingMapPoint.x - bottomLeftMapPoint.x

        val topPaddingMapPoint = FloatPoint(0.0f, 0.0f)
        drawTransform.unprojectToMap(0.0f, bottomAreaRect.top, topPaddingMapPoint)
        val bottomMarginInPixels = topPaddingMapPoint.y - bottomLeftMapPoint.y

        val rightPaddingMapPoint = FloatPoint(0.0f, 0.0f)
        drawTransform.unprojectToMap(bottomAreaRect.right, 0.0f, rightPaddingMapPoint)
        val rightMarginInPixels = rightPaddingMapPoint.x - bottomLeftMapPoint.x

        val bottomPaddingMapPoint = FloatPoint(0.0f, 0.0f)
        drawTransform.unprojectToMap(0.0f, bottomAreaRect.bottom, bottomPaddingMapPoint)
        val topMarginInPixels = bottomPaddingMapPoint.y - bottomLeftMapPoint.y

        val zoomedTopRightMapPoint = FloatPoint(0.0f, 0.0f)

        // The usable area is the unprojected screen span, enlarged by marginScaleRatio, minus the
        // margins on each side.
        val scaledMapWidth = (topRightMapPoint.x - bottomLeftMapPoint.x) * marginScaleRatio
        val scaledMapHeight = (topRightMapPoint.y - bottomLeftMapPoint.y) * marginScaleRatio
        val marginAdjustedRect = RectF(
            leftMarginInPixels,
            bottomMarginInPixels,
            scaledMapWidth - rightMarginInPixels,
            scaledMapHeight - topMarginInPixels
        )

        // The larger axis ratio wins, so both axes fit. For example, 2900 / 1.45 / width 1000 =
        // 2.0 and 1450 / 1.45 / height 800 = 1.25, giving 2.0.
        val scaleFactor = maxOf(abs((maxX - minX) / zoomFactor / marginAdjustedRect.width()), abs((maxY - minY) / zoomFactor / marginAdjustedRect.height()))

        val centerX = (maxX + minX) / 2.0f
        // A y span of 1450 shifts the centre by 1450 / 1.45 / 8 = 125.
        val centerY = ((maxY + minY) / 2.0f) + (abs((maxY - minY) / zoomFactor) / 8.0f)
        knMapImage.prevMoveDataInfo

        // Yaw is converted from degrees to radians, and a value within 0.05 rad is snapped to 0.
        // Yaw and pitch both default to 0 without a camera value.
        val rotationAngle = (mapView.knMapControlManager?.mapCamera?.value?.yawDegree ?: 0.0f) * PI / 180
        val tiltAngle = mapView.knMapControlManager?.mapCamera?.value?.pitch ?: 0.0f
        val correctedRotationAngle = if (abs(rotationAngle) <= 0.05) 0.0 else rotationAngle

        mapView.moveToCamera(
            centerX,
            centerY,
            scaleFactor,
            correctedRotationAngle.toFloat(),
            tiltAngle,
            false,
            listener = EmptyMoveCameraListener()
        )
        // The no-argument Handler needs a Looper on the calling thread, and the 10 ms delay is not
        // tied to onMoveFinish.
        Handler().postDelayed({
            notifyComplete(aComplete)
        }, 10L)
    }
}
