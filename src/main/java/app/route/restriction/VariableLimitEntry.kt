/*
 * Reads one variable speed entry: a short speed, a byte count, then that many DaySchedule records
 * from the same reader, logging each one.
 */
package app.route.restriction

import app.car3.KNLog
import app.download2.ByteReader

class VariableLimitEntry(reader: ByteReader) {

    val speed: Int
    val scheduleCount: Int
    val schedules: ArrayList<DaySchedule>?

    init {
        speed = reader.readShort().toInt()
        scheduleCount = reader.readByte().toInt()

        // A count of zero or less leaves schedules null rather than empty, so callers must
        // null-check it.
        if (scheduleCount > 0) {
            schedules = ArrayList()

            for (i in 0 until scheduleCount) {
                val daySchedule = DaySchedule(reader)
                KNLog(daySchedule.toString())

                schedules.add(i, daySchedule)
            }
        } else schedules = null
    }
}
