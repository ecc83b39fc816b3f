/*
 * Reads one time window from a ByteReader, then its day flags. The fields are read in a fixed
 * order: start hour, start minute, end hour and end minute, then eight flags. That order moves the
 * shared reader on to where VariableLimitEntry reads the next schedule.
 */
package app.route.restriction

import app.download2.ByteReader

class DaySchedule(reader: ByteReader) {

    val startHour = reader.readByte().toInt()
    val startMinute = reader.readByte().toInt()
    val endHour = reader.readByte().toInt()
    val endMinute = reader.readByte().toInt()
    val dayFlags = ArrayList<Byte>()

    init {
        // toString labels indexes 0 to 6 as Sunday to Saturday and index 7 as holidays.
        for (i in 0 until 8) {
            dayFlags.add(i, reader.readByte())
        }
    }

    override fun toString(): String {
        var result = "====> startTimeHour $startHour, " +
                "startTimeMinute $startMinute, " +
                "endTimeHour $endHour, " +
                "endTimeMinute $endMinute, " +
                "dayInfo $dayFlags"
        result += ("\n====> 일 " +
                "${dayFlags[0]} " +
                "월 ${dayFlags[1]} " +
                "화 ${dayFlags[2]} " +
                "수 ${dayFlags[3]} " +
                "목 ${dayFlags[4]} " +
                "금 ${dayFlags[5]} " +
                "토 ${dayFlags[6]} " +
                "공휴일 ${dayFlags[7]}")
        return result
    }
}
