package app.util5

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// The drive history's distance and time texts, and the parking prices; the formats need only the app's strings.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MoneyDistanceFormatKtTest {

    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun aDistanceUpToOneKilometreReadsInMetresAndBeyondItInKilometres() {
        assertEquals("1000m", 1000.toDistanceString())
        assertEquals("1.00km", 1001.toDistanceString())
    }

    @Test
    fun aDriveShorterThanAMinuteReadsAsOneMinute() {
        assertEquals("1분", 45.toDurationStringForHoursMin(context).toString())
    }

    @Test
    fun aDriveOfMinutesReadsInWholeMinutes() {
        assertEquals("59분", 3599.toDurationStringForHoursMin(context).toString())
    }

    @Test
    fun aDriveOfJustOneHourReadsWithoutMinutes() {
        assertEquals("1시간", 3630.toDurationStringForHoursMin(context).toString())
    }

    @Test
    fun aLongerDriveReadsInHoursAndMinutes() {
        assertEquals("1시간 30분", 5430.toDurationStringForHoursMin(context).toString())
    }

    @Test
    fun aPriceInWonGroupsItsThousands() {
        assertEquals("12,500원", 12500L.toKoreanWonString(context).toString())
    }

    @Test
    fun aPointAmountDropsItsFraction() {
        assertEquals("1,234", 1234.9.toMoneyFormatString())
    }
}
