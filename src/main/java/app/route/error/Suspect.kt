/*
 * Base for route-error suspects. It holds the trail snapshot taken at creation and appends one
 * encoded GPS record per judge call. Along the way it accumulates path distance, off-route
 * distance and an hdop sum. Subclasses call super.judge first and refine only a NeedKeepWatch
 * result. toBytes emits the trail and then the records after a single count.
 */
package app.route.error

import app.download2.ByteWriter
import app.download2.GeometryUtils
import app.geom.DoublePoint
import app.json.diffSeconds
import app.judge.SuspectState
import app.mapmatch.MapMatchingResult2
import app.navi.matching.MapMatchingState
import app.route9.Route
import java.util.Calendar
import java.util.Locale
import kotlin.math.min

open class Suspect(aPos: DoublePoint, aTrail: List<ByteWriter>, aStartDate: Calendar) {

    val records = ArrayList<ByteWriter>()

    val trail = aTrail

    val startDate: Calendar

    /**
     * Sum of integer-truncated segment lengths between successive judged positions, starting from
     * the creation position.
     */
    private var totalDistance = 0
    /**
     * Only segments that end on an OutOfRoute update are added.
     */
    private var offRouteDistance = 0
    private val startPos = GeometryUtils.newDoublePoint(aPos.x, aPos.y)
    var lastPos = GeometryUtils.newDoublePoint(aPos.x, aPos.y)
    private var hdopSum = 0

    init {
        val curDate = Calendar.getInstance(Locale.getDefault())
        startDate = aStartDate
    }

    open fun getDescription(): String {
        return ""
    }

    fun getOffRouteDistance(): Int {
        return offRouteDistance
    }

    fun getTotalDistance(): Int {
        return totalDistance
    }

    fun getStartPos(): DoublePoint {
        return startPos
    }

    /**
     * The count covers trail and records together. The entries share one layout and are written
     * back to back with no per-entry length.
     */
    open fun toBytes(): ByteArray {
        val writer = ByteWriter()
        val trailCnt = trail.size
        writer.writeInt(records.size+trailCnt)
        for (tr_ in trail) {
            tr_.toByteArray()?.let { writer.buffer.write(it) }
        }
        for (rec_ in records) {
            rec_.toByteArray()?.let { writer.buffer.write(it) }
        }
        return writer.toByteArray()!!
    }

    open fun judge(aRoute: Route, aMapMatching: MapMatchingResult2): SuspectState {
        var ret_ = SuspectState.KNRESSuspectState_NeedKeepWatch
        val curDate = Calendar.getInstance(Locale.getDefault())

        // 현재 GPS 정보를 기록한다.
        val writer = ByteWriter()
        writer.writeInt(aMapMatching.gpsOrigin.pos.x.toInt())
        writer.writeInt(aMapMatching.gpsOrigin.pos.y.toInt())
        writer.writeShort(aMapMatching.gpsOrigin.altitude.toShort())
        writer.writeShort(aMapMatching.gpsOrigin.speed.toShort())
        writer.writeShort(aMapMatching.gpsOrigin.angle.toShort())
        writer.buffer.write(min(255, aMapMatching.gpsOrigin.hdop).toByte().toInt());
        writer.buffer.write(min(255, aMapMatching.gpsOrigin.vdop).toByte().toInt());
        val curDate2 = Calendar.getInstance(Locale.getDefault())
        writer.writeInt(curDate2.diffSeconds(startDate).toInt())
        records.add(writer )

        // Each segment is truncated to Int before summing, so many short moves can undercount the
        // total.
        val distance = GeometryUtils.numberDistance(lastPos.x, lastPos.y, aMapMatching.gpsOrigin.pos.x, aMapMatching.gpsOrigin.pos.y).toInt()
        totalDistance += distance

        lastPos = DoublePoint(aMapMatching.gpsOrigin.pos.x, aMapMatching.gpsOrigin.pos.y)

        if (aMapMatching.matchingState == MapMatchingState.KNMapMatchingSt_OutOfRoute) {
            offRouteDistance += distance
        }

        hdopSum += aMapMatching.gpsOrigin.hdop

        // GPS 신호 품질(평균 hdop)이 너무 나쁘면 결백으로 판정한다.
        // 물론 충분한 증거가 쌓인 이후(records.size > 5)에 한한다.
        if (records.size > 5 && hdopSum / records.size > 10) {
            ret_ = SuspectState.KNRESSuspectState_Innocent
        }

        return ret_
    }

    /**
     * Compares classes only, so by default the detector holds one open suspect per subclass.
     */
    open fun isSameType(aAnother: Suspect) = this::class.java == aAnother::class.java

}
