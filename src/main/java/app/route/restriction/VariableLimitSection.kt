/*
 * Parses a section with a fixed speed limit, a list of indexed points and a list of time-dependent
 * limits from a ByteReader, all within the constructor. It also builds a bounding box over the
 * base position and every point. resolveLimit then picks the speed in force now by checking each
 * entry's schedules against the current day index and clock time. isAngleInRange and containsPos
 * answer the SafetyBase queries using the point indexes and the precomputed bounds.
 */
package app.route.restriction

import app.car3.KNLog
import app.car3.SimulNavigator
import app.download2.ByteReader
import app.download2.GeometryUtils
import app.geom.BoundingBox
import app.geom.IndexedIntPoint
import app.geom.IntPoint
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class VariableLimitSection(kind : Int, pos : IndexedIntPoint, reader : ByteReader) : SafetyBase(kind, pos) {
    val limit : Int
    val pointCount : Int
    val points: ArrayList<IndexedIntPoint>?
    val variableCount : Int
    val variableLimits: ArrayList<VariableLimitEntry>?
    val bounds : BoundingBox

    init {
        var minX : Int
        var minY : Int
        var maxX : Int
        var maxY : Int

        // The box starts as the single base position and grows as each point is read; with no
        // points it stays a zero-size box at pos.
        minX = pos.pos.x.toInt()
        minY = pos.pos.y.toInt()
        maxX = minX
        maxY = minY
        limit = reader.readShort().toInt()
        pointCount = reader.readByte().toInt()
        if (pointCount > 0) {
            points = ArrayList()
            // Each point is read as a short index followed by two ints for x and y, and this order
            // must match the stream.
            for (i in 0 until pointCount) {
                val index = reader.readShort()
                val position = IntPoint(reader.readInt(), reader.readInt())
                points?.add(IndexedIntPoint(index.toInt(), position))
                minX = Math.min(minX, points!![i].pos.x.toInt())
                minY = Math.min(minY, points!![i].pos.y.toInt())
                maxX = Math.max(maxX, points!![i].pos.x.toInt())
                maxY = Math.max(maxY, points!![i].pos.y.toInt())
            }
        } else points = null
        // This is read only after all the points, because the reader is sequential and the entries
        // follow straight after this count.
        variableCount = reader.readByte().toInt()
        KNLog("==> 안전운행 Type6 : Code = ${kind}, angle = ${pos.idx}, pos = (${pos.pos.x}, ${pos.pos.y})"
                + ", limit = " + limit)
        KNLog("==> 가변형 규제 개수 : $variableCount")
        if (variableCount > 0) {
            variableLimits = ArrayList()
            for (i in 0 until variableCount) {
                val variableLimitEntry = VariableLimitEntry(reader)
                KNLog("===> 가변형 규제 속도 : ${variableLimitEntry.speed}")
                KNLog("===> 가변형 규제 시간 정보 개수 : ${variableLimitEntry.scheduleCount}")

                variableLimits!!.add(i, variableLimitEntry)
            }
        } else variableLimits = null
        bounds = BoundingBox(IntPoint(minX, minY), IntPoint(maxX, maxY))
    }

    /**
     * Starts from the fixed limit. Whenever one of an entry's schedules matches both the current
     * day and the current time, the result is overwritten with that entry's speed, so a later
     * matching entry wins over an earlier one.
     */
    fun resolveLimit(): Int {
        var resolved = limit
        variableLimits?.let { limits ->
            if (variableCount > 0) {
                for (i in 0 until variableCount) {
                    val scheduleCount = limits[i].scheduleCount
                    for (j in 0 until scheduleCount) {
                        val schedule = limits[i].schedules?.get(j)
                        schedule?.let {
                            // Times are packed as hour*100+minute. For example, 7:30 becomes 730
                            // and 9:00 becomes 900, so a current time of 0815, parsed as 815,
                            // falls inside the window; the end time is exclusive.
                            var startTime: Int = it.startHour * 100 + it.startMinute
                            var endTime: Int = it.endHour * 100 + it.endMinute

                            //요일 체크
                            val holidayProvider = SimulNavigator.configuration?.holidayStatus

                            var currentTime = SimpleDateFormat("HHmm", Locale.getDefault()).format(Calendar.getInstance().time).toInt()
                            KNLog("현재 시간 - ${currentTime}, 규제시간 ${startTime} ~ ${endTime}")
                            // holidayStatus is used directly as the dayFlags index and must be
                            // non-null, or the !! throws; a flag equal to 1 means the schedule
                            // applies on that day.
                            if(!it.dayFlags[holidayProvider!!.toInt()].equals(1.toByte())) {
                                KNLog("요일 조건 매칭, 현재요일(${holidayProvider}) != ${it.dayFlags[holidayProvider!!.toInt()]}")
                            } else {
                                KNLog("요일 조건 매칭")
                                //시간 체크
                                if((currentTime >= startTime) && (currentTime < endTime)) {
                                    KNLog("시간 조건 매칭")
                                    resolved = limits[i].speed
                                } else KNLog("시간 조건 실패")
                            }
                        }
                    }
                }
            }
        }

        return resolved
    }

    /**
     * Checks the base position's idx first, then each point's idx in order, and returns true at
     * the first one inside the range.
     */
    override fun isAngleInRange(startAngle: Int, endAngle: Int): Boolean {
        var inRanged = GeometryUtils.isAngleBetween(pos.idx, startAngle, endAngle)
        if (!inRanged) {
            var i = 0
            while (i < pointCount) {
                inRanged = GeometryUtils.isAngleBetween(points!![i].idx, startAngle, endAngle)
                if (inRanged) break
                ++i
            }
        }
        return inRanged
    }

    /**
     * Uses the bounds built in init, so a query box that overlaps any part of the section counts.
     */
    override fun containsPos(aMbr: BoundingBox) = GeometryUtils.mbrsIntersect(aMbr, bounds)

    override fun size(): Int {
        return 6
    }
}
