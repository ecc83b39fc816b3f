package app.util4

import android.app.Application
import android.graphics.Point
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The points and start angle that the navigate and share links carry; reading them needs none of the app's start.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SchemeUtilsTest {

    private fun point(query: String) = SchemeUtils.getNavigateSchemePoint(Uri.parse("dortalor://navigate?$query"))

    @Test
    fun aKatecPointWithABadAxisKeepsTheOtherAndIsInvalid() {
        val point = point("coord_type=katec&x=321286&y=north")

        assertEquals(Point(321286, -1), point)
        assertFalse(SchemeUtils.isValidKatec(point))
    }

    @Test
    fun aPointWithoutItsTypeIsKatecWhenWhole() {
        val point = point("x=321286&y=533707")

        assertEquals(Point(321286, 533707), point)
        assertTrue(SchemeUtils.isValidKatec(point))
    }

    @Test
    fun aPointWithoutItsTypeInDegreesIsNoPoint() {
        assertEquals(Point(-1, -1), point("x=126.9784&y=37.5666"))
    }

    @Test
    fun aPointMissingAnAxisIsNoPoint() {
        assertEquals(Point(-1, -1), point("coord_type=katec&x=321286"))
    }

    @Test
    fun aStartAngleOutOfRangeReadsAsNone() {
        assertEquals(-1, SchemeUtils.getNavigateSchemeStartAngle(Uri.parse("dortalor://navigate?s_angle=360")))
        assertEquals(359, SchemeUtils.getNavigateSchemeStartAngle(Uri.parse("dortalor://navigate?s_angle=359")))
    }
}
