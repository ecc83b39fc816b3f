package com.kakao.DortaLorSDK.Util

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The angle rules that place the beehive cells and match safety spots to the heading; Point needs Android only.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KNGeometryTest {

    @Test
    fun bearingsCountClockwiseFromNorthWithinZeroTo359() {
        assertEquals(listOf(0, 90, 180, 270), listOf(0 to 10, 10 to 0, 0 to -10, -10 to 0).map { (dx, dy) -> KNGeometry.GetAngle1(0, 0, dx, dy) })
    }

    @Test
    fun theGapBetweenTwoBearingsTakesTheShortWayAcrossNorth() {
        assertEquals(20, KNGeometry.GetAngleGap(350, 10))
        assertEquals(-20, KNGeometry.GetAngleGap(10, 350))
        assertEquals(-30, KNGeometry.GetAngleGap(40, 10))
    }

    @Test
    fun turningWrapsPastNorthBothWays() {
        assertEquals(340, KNGeometry.turnAngle(10, -30))
        assertEquals(10, KNGeometry.turnAngle(350, 20))
    }

    @Test
    fun aHeadingIsInARangeThatMayCrossNorth() {
        assertTrue(KNGeometry.IsInAngle(45, 30, 60))
        assertFalse(KNGeometry.IsInAngle(70, 30, 60))
        assertTrue(KNGeometry.IsInAngle(5, 350, 10))
        assertFalse(KNGeometry.IsInAngle(180, 350, 10))
    }
}
