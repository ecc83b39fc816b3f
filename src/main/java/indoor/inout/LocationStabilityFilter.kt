/*
 * Marks indoor fixes invalid while the recent path looks like a position jump. checkStability
 * converts each indoor fix to KATEC and keeps the last four points. A jump is declared when those
 * points enclose a large area, the last step is long, or the bearing nearly reverses. Once set,
 * jumpDetected stays on until the enclosed area has stayed at or below SMALL_AREA_THR for over
 * DIMMED_HOLD_TIME ms, and every fix in between is marked invalid. init clears the points and the
 * jump state.
 */
package indoor.inout

import app.geo3.CoordinateConverter
import app.location6.PointD
import indoor.inout.FilterThresholds.BEARING_DIFF_THR
import indoor.inout.FilterThresholds.BUFFER_SIZE
import indoor.inout.FilterThresholds.DIMMED_HOLD_TIME
import indoor.inout.FilterThresholds.POS_JUMP_AREA_THR
import indoor.inout.FilterThresholds.POS_JUMP_DIST_THR
import indoor.inout.FilterThresholds.SMALL_AREA_THR
import dalrator.core.IndoorLocation
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

class LocationStabilityFilter {
    private var jumpDetected: Boolean = false
    private var locBuffer: ArrayList<PointD> = arrayListOf()
    private var stableSince: Long = 0
    private var lastBearing: Float = 0F

    /**
     * Applies the shoelace formula over the points in buffer order, closing back to the first. For
     * example, the square (0,0),(1,0),(1,1),(0,1) gives a sum of 2 and an area of 1.
     */
    fun calculatePolygonArea(points: List<PointD>): Double {
        val n = points.size
        var sum: Double = 0.0
        for (i in 0 until n) {
            sum = sum + (points[i].x * points[(i + 1) % n].y - points[(i + 1) % n].x * points[i].y)
        }
        return abs(sum) / 2.0
    }

    fun checkStability(loc: IndoorLocation) : IndoorLocation {
        if (loc.provider == "indoor" && loc.indoorLocInfo?.inOutStatus == IndoorLocation.InOutStatus.INDOOR) {
            if (loc.indoorLocInfo != null) {
                // 실내측위 결과 좌표를 버퍼에 저장
                updateBuffer(CoordinateConverter.WGS84ToKATEC(loc.longitude, loc.latitude))
                // A single point has no step or area, so it is returned unchanged and lastBearing
                // is not updated.
                if (locBuffer.size == 1) {
                    return loc
                }
                // 이동 거리가 Nm 보다 크면 튀는 것으로 판단
                val displacement = lastPosDiffFromBuffer()

                // ΔH가 180도에 가까우면 실내 측위 튀는 것으로 판단
                val bearingDiff = abs(loc.bearing - lastBearing)

                // 과거 좌표로 부터 얼마나 큰 영역을 그리고 지나가는지 면적으로 계산
                val ploygonArea = calculatePolygonArea(locBuffer)

                if (ploygonArea > POS_JUMP_AREA_THR) { // 면적이 크면 위치 튀었다고 판단
                    jumpDetected = true
                } else if (displacement > POS_JUMP_DIST_THR) { // 연속 번지지 않아서 최근 two 측위 결과 거리를 확인
                    jumpDetected = true
                } else if (abs(bearingDiff - 180) < BEARING_DIFF_THR) {
                    jumpDetected = true
                }
                // While a jump is active, any area above SMALL_AREA_THR restarts the timer, so
                // time only builds up while the path stays small.
                if (jumpDetected && (ploygonArea > SMALL_AREA_THR || stableSince == 0L)) // 위치 튀고 작은 다시 면적을 그릴 때까지 시간 재기 시작
                    stableSince = loc.measurementUpdateSystemTime

                if (jumpDetected && (loc.measurementUpdateSystemTime - stableSince > DIMMED_HOLD_TIME)) { // 튀고나서 충분한 시간이 지났음
                    jumpDetected = false
                    stableSince = 0
                }
                loc.isValid = !jumpDetected
                lastBearing = loc.bearing
            }
        }
        return loc
    }

    fun init() {
        locBuffer = arrayListOf()
        stableSince = 0
        jumpDetected = false
    }

    fun lastPosDiffFromBuffer(): Double {
        if (locBuffer.size < 2) return 0.0
        val last = locBuffer[locBuffer.size - 1]
        val beforeLast = locBuffer[locBuffer.size - 2]
        return sqrt((last.x - beforeLast.x).pow(2.0) + (last.y - beforeLast.y).pow(2.0))
    }

    fun updateBuffer(loc: PointD) {
        locBuffer.add(loc)
        if (locBuffer.size > BUFFER_SIZE) {
            locBuffer.removeAt(0)
        }
    }
}
