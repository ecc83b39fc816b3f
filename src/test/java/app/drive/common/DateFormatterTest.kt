package app.drive.common

import org.junit.Assert.assertEquals
import org.junit.Test
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// Server timestamps (yyyyMMddHHmmss, yyyyMMdd) shown on the drive's lists and sent back as dates.
class DateFormatterTest {

    @Test
    fun aTimestampShowsItsDateWithoutTheYearWhenItIsThisYear() {
        val thisYear = SimpleDateFormat("yyyy", Locale.getDefault()).format(Date())
        assertEquals("12.22", DateFormatter.dateFormat("${thisYear}1222153000"))
        assertEquals("19.12.22", DateFormatter.dateFormat("20191222153000"))
    }

    @Test
    fun aTextThatIsNoDateComesBackUnchanged() {
        assertEquals("soon", DateFormatter.dateFormat("soon"))
        assertEquals("soon", DateFormatter.dateFormatDot("soon"))
        assertEquals(-1L, DateFormatter.getTimeStamp("soon"))
    }

    @Test
    fun dotAndSlashDatesConvertBothWays() {
        assertEquals("2024.01.05", DateFormatter.dateFormatDot("20240105"))
        assertEquals("20240105", DateFormatter.dateFormatNormalFromDot("2024.01.05"))
        assertEquals("2024/01/05", DateFormatter.dateFormatSlash("20240105"))
        assertEquals("2024/01/05 13:07:09", DateFormatter.dateFormatDateSpaceTime("20240105130709"))
    }
}
