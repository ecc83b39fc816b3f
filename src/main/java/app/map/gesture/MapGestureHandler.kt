package app.map.gesture

import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.MotionEvent
import camera.CameraState
import com.brisavik.knsdk.map.knmapview.KNMapView
import app.geom.IntPoint
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs
import kotlin.math.absoluteValue
import kotlin.math.atan2
import kotlin.math.ceil
import touch.TouchType

/**
 * 다중 포인터 제스처(2-pointer) 처리: 기울기(pitch)와 회전(bearing) 중 하나로 분류하여 적용.
 */
class MapGestureHandler(
    val mapView: KNMapView
) : GestureDetector.OnGestureListener {

    /** 하강 지점: 0,1=pointer0(x,y), 2,3=pointer1(x,y) */
    val downPoint = FloatArray(4)

    val previousPoints = FloatArray(4)

    /** 이전 호출의 두 포인터 y 좌표 */
    val lastYs = FloatArray(2)

    /** 설정값 */
    val config = RotateMotionProperties(0f)

    /** 이전 회전각 (degrees) */
    var lastAngle = 0f

    /** onScroll 총 호출 횟수 */
    var scrollCount = 0

    /** 회전 감지 카운트 (0) */
    var rotateCount = 0

    /** 기울기 감지 카운트 (0) */
    var tiltCount = 0

    /**
     * 현재 모션 제스처 상태
     * - 1: 회전 (bearing)
     * - 0: 기울기 (pitch)
     * - -1: 미분류 (두 축 모두 감지 중)
     * - 2: 어느 쪽도 우세하지 않음
     */
    var gestureState = -1

    /**
     * Atomic boolean for tilt detection
     * Thread-safe tracking of tilt vs rotate gesture classification
     */
    val tiltActive = AtomicBoolean(false)

    // ------------------------------------------------------------------
    // GestureDetector.OnGestureListener
    // ------------------------------------------------------------------

    override fun onDown(e: MotionEvent): Boolean {
        // Only pointer 0's down position is stored here; slots 2 and 3 for the second pointer are
        // filled on the first onScroll call that finds slot 2 still zero.
        downPoint[0] = e.x
        downPoint[1] = e.y
        return true
    }

    /**
     * Flings are reported as consumed but cause no camera movement.
     */
    override fun onFling(event: MotionEvent?, e2: MotionEvent, v: Float, v2: Float): Boolean {
        return true
    }

    override fun onLongPress(event: MotionEvent) {
    }

    /**
     * The first eight calls, while gestureState is -1, only gather evidence: each call that passes
     * the tilt test adds to tiltCount, and each that passes the rotation test adds to rotateCount.
     * On the ninth call the counts fix the state. After that, state 0 pitches the camera, state 1
     * rotates it, and state 2 does nothing further in this method.
     */
    override fun onScroll(event: MotionEvent?, currentEvent: MotionEvent, distanceX: Float, distanceY: Float): Boolean {

        // gesture state classification at scrollCount == 8 (eliminate ambiguity)
        if (scrollCount == 8) {
            // The point reported to the listener is the midpoint of the first and current events'
            // primary pointers, with 0 used when the first event is null; for example, x values
            // 100 and 300 give 200.
            val ptX = (((event?.x ?: 0f) + currentEvent.x) / 2f).toInt()
            val ptY = (((event?.y ?: 0f) + currentEvent.y) / 2f).toInt()

            // Tilt must win strictly, so equal counts, including 0 and 0, fall through to the else
            // branch and end up as state 2 unless rotation wins.
            gestureState = if (tiltCount > rotateCount) {
                // Tilt gesture detected: more tilt motion than rotate motion
                tiltActive.set(true)
                mapView.knMapControlManager?.userLocation?.isFixAngle = false
                mapView.knMapControlManager?.mapViewEventListener?.onTiltStarted(
                    mapView, IntPoint(ptX, ptY), mapView.currentCamera.pitch
                )
                0
            } else {
                if (rotateCount >= 0 && tiltCount < rotateCount) {
                    // Bearing gesture detected: more rotate motion than tilt motion
                    tiltActive.set(false)
                    mapView.knMapControlManager?.userLocation?.isFixAngle = false
                    mapView.knMapControlManager?.mapViewEventListener?.onBearingStarted(
                        mapView, IntPoint(ptX, ptY), mapView.currentCamera.yawDegree
                    )
                    1
                } else {
                    // Neither dominates
                    tiltActive.set(false)
                    2
                }
            }
        }
        // The counter is incremented after the check, so classification happens when eight calls
        // have already been counted.
        scrollCount++

        val currentPoint = FloatArray(4)

        // pointer 0, 1에서 원본 좌표 추출
        run {
            // This reads the pointers at indices 0 and 1, so the event must carry at least two
            // pointers.
            var idx = 0
            repeat(2) {
                val pointerIndex = currentEvent.findPointerIndex(currentEvent.getPointerId(it))
                val (px, py) = currentEvent.getX(pointerIndex) to currentEvent.getY(pointerIndex)
                currentPoint[idx] = px
                currentPoint[idx + 1] = py
                idx += 2
            }
        }

        val cameraValue = mapView.knMapControlManager?.mapCamera?.value
        // The mapScale value is halved by 2000 and rounded; the multiply and divide by 10,000
        // cancel out. For example, 6000 gives 3, and 3 / 1000 later adds 0.003 to the movement
        // thresholds.
        val mapScale: Float = when (cameraValue) {
            is CameraState ->
                kotlin.math.round((cameraValue.mapScale / 2000 * 10_000f / 10_000f).toDouble()).toFloat()
            else -> 0f
        }

        // 최초 접촉 감지 (pointer1 좌표가 0일 때)
        if (downPoint[2] == 0f) {
            downPoint[2] = currentPoint[2]
            downPoint[3] = currentPoint[3]
        }

        // A value of 1 marks this call as tilt evidence while the gesture is still unclassified.
        var angleChange = 0f

        // 현재 상태에 따라 제스처 분류
        if (-1 == gestureState || 0 == gestureState) {
            // 기울기(Tilt) 처리
            var tiltAngle = 0f

            // Above motionLimitScaleValue no tilt is measured, so tiltAngle stays 0 and state 0
            // passes 0 to pitchToRadianInPos.
            if (cameraValue is CameraState
                && cameraValue.mapScale <= config.motionLimitScaleValue
            ) {
                val x0 = currentPoint[0].toDouble()
                val y0 = currentPoint[1].toDouble()
                val x1 = currentPoint[2].toDouble()
                val y1 = currentPoint[3].toDouble()

                // Before tilt is confirmed, each pointer's horizontal travel since its down
                // position must stay within cameraXCoordinateMoveFilter. Once in state 0,
                // horizontal drift is allowed. In both cases the two fingers must agree on whether
                // they are above their down points, since screen y grows downward.
                val canChange = 0 == gestureState
                val xChange0 = abs(x0 - downPoint[0]).toFloat()
                val xChange1 = abs(x1 - downPoint[2]).toFloat()

                val isUpwardY0 = y0 < downPoint[1] && y0 - downPoint[1] != 0.0
                val isUpwardY1 = y1 < downPoint[3] && y1 - downPoint[3] != 0.0

                val isValid = when {
                    !canChange -> xChange0 <= config.cameraXCoordinateMoveFilter &&
                            xChange1 <= config.cameraXCoordinateMoveFilter
                    else -> true
                } && isUpwardY0 == isUpwardY1

                // The change is taken from the pointer lower on screen, and it is positive when
                // that pointer moves up. Moves below half of cameraMaxRadian pass unchanged.
                // Larger ones are squared over cameraMaxRadian; for example, with cameraMaxRadian
                // 10, a move of 8 becomes 6.4. Negative moves always take the linear path.
                val yDelta: Double = when {
                    y0 > y1 -> {
                        val v = lastYs[0] - y0
                        if (v < config.cameraMaxRadian / 2f) {
                            v
                        } else {
                            (v * v) / config.cameraMaxRadian
                        }
                    }
                    else -> {
                        val v = lastYs[1] - y1
                        if (v < config.cameraMaxRadian / 2f) {
                            v
                        } else {
                            v * (v / config.cameraMaxRadian)
                        }
                    }
                }

                // The stored y values are updated on every call, even when the move is rejected,
                // so each delta covers only the last call.
                lastYs[0] = y0.toFloat()
                lastYs[1] = y1.toFloat()

                val cameraAngle = when {
                    isValid -> {
                        val minRadian = abs(yDelta)
                        when {
                            // Only changes whose size lies between marginOfErrorValue and
                            // cameraMaxRadian count; anything else becomes 0.
                            config.marginOfErrorValue <= minRadian && minRadian <= config.cameraMaxRadian ->
                                yDelta
                            else -> 0.0
                        }
                    }
                    else -> 0.0
                }.toFloat()
                val angle = cameraAngle / 2

                // The halved angle must exceed mapScale / 1000 plus the margin to count as tilt
                // evidence; for example, with mapScale 3 and a margin of 0.5, the angle must
                // exceed 0.503.
                val shouldConsume = (angle.absoluteValue > (mapScale / 1000) + config.marginOfErrorValue)
                tiltAngle = angle
                angleChange = if (shouldConsume) 1f else 0f
            }

            // In the tilt state, pitchToRadianInPos is called on each call, whether or not the
            // threshold was met.
            if (0 == gestureState) {
                if (mapView.touchEnable[mapView.PITCH_GESTURE_ENABLE]) {
                    if (mapView.useTiltGesture) {
                        mapView.pitchToRadianInPos(tiltAngle, false)
                        val midX = (currentPoint[0] + currentPoint[2]) * 0.5f
                        val midY = (currentPoint[1] + currentPoint[3]) * 0.5f
                        // The listener runs later on the main looper and reads the camera pitch at
                        // that time; it is skipped when both touch types are TOUCH_IDLE.
                        Handler(Looper.getMainLooper()).post {
                            mapView.knMapControlManager?.let {
                                with(it) {
                                    // 두 터치 상태가 모두 IDLE이면 알리지 않음
                                    if (upToDoubleTapTouchType == TouchType.TOUCH_IDLE && nowTouchType == TouchType.TOUCH_IDLE) {
                                    } else {
                                        mapViewEventListener?.onTiltChanging(
                                            mapView, IntPoint(midX.toInt(), midY.toInt()),
                                            mapView.currentCamera.pitch
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
                // Returning here keeps a confirmed tilt from also rotating the map.
                return true
            }

            // Returning here means one call adds to at most one of the two counters.
            if (angleChange == 1f) {
                tiltCount++
                return true
            }
        }

        // 회전(Bearing) 처리
        if (-1 == gestureState || 1 == gestureState) {
            // This is the angle of the vector from pointer 0 to pointer 1, measured from the +y
            // axis and shifted into the range 0 to 360; for example, -90 gives ceil(0.25) = 1
            // turn, so the result is 270.
            val rotationAngle = Math.toDegrees(
                atan2(
                    currentPoint[2].toDouble() - currentPoint[0],
                    currentPoint[3].toDouble() - currentPoint[1]
                )
            ).let {
                val turnCount = ceil(-it / 360.0)
                it + 360.0 * turnCount
            }

            // The delta is positive when the angle decreased. Because lastAngle starts at 0, the
            // first call sees the whole angle as its delta.
            var angleDelta = lastAngle - rotationAngle.toFloat()

            // A jump of more than 300 degrees is read as crossing the 0/360 seam. For example,
            // lastAngle 350 and a new angle of 10 give 340, which becomes 340 - 360 = -20.
            angleDelta = when {
                300f >= angleDelta.absoluteValue -> angleDelta
                else -> when {
                    angleDelta < 0f -> 1 * 360f
                    else -> -1 * 360f
                } + angleDelta
            }

            // The angle is stored on every call, so the next delta is measured from this sample
            // even when this one is rejected.
            lastAngle = rotationAngle.toFloat()

            val maxFlatDeviation = angleDelta.absoluteValue
            // Deltas larger than rotateMaxSensitivity are treated as no turn.
            angleDelta = if (maxFlatDeviation > config.rotateMaxSensitivity) 0f else angleDelta

            if ((mapScale / 1000) + config.marginOfErrorValue <= angleDelta.absoluteValue
                && angleDelta.absoluteValue <= config.rotateMaxSensitivity
            ) {
                if (1 == gestureState) {
                    if (mapView.touchEnable[mapView.ROTATE_GESTURE_ENABLE]) {
                        if (mapView.useBearingGesture) {
                            val midX = (currentPoint[0] + currentPoint[2]) * 0.5f
                            val midY = (currentPoint[1] + currentPoint[3]) * 0.5f
                            // The map rotates about the pointers' midpoint by the negated delta
                            // scaled by axisValue.
                            mapView.rotateToCamera(midX, midY, -1 * angleDelta * config.axisValue, false)
                            Handler(Looper.getMainLooper()).post {
                                mapView.knMapControlManager?.mapViewEventListener?.onBearingChanging(
                                    mapView, IntPoint(midX.toInt(), midY.toInt()),
                                    mapView.currentCamera.yawDegree
                                )
                            }
                        }
                    }
                    return true
                }

                // A qualifying turn while the gesture is unclassified counts as rotate evidence.
                rotateCount++
                return true
            }
        }

        // This is reached by calls with no qualifying movement and by every call in state 2.
        return true
    }

    override fun onShowPress(e: MotionEvent) {
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return true
    }
}
