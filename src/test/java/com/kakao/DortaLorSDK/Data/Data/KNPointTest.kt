package com.kakao.DortaLorSDK.Data.Data

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class KNPointTest {

    @Test
    fun pointsCompareAndMoveByTheirOwnCoordinates() {
        val point = KNPoint(300, 400)
        assertNotEquals(KNPoint(100, 200), point)

        point.set(500, 600)
        assertEquals(500, point.x)
        assertEquals(600, point.y)
    }
}
