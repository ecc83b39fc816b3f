package app.datasource

import android.app.Application
import app.geo3.CoordinateConverter
import kotlin.math.atan2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import seldenia.android.jupiter_android_v2.data.FineLocationTrackingOutput

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IndoorDataSourceTest {

    @Test
    fun trackingPositionsTurnByTheBuildingsAngleIntoKatec() {
        val source = IndoorDataSource()
        val located = source.locationObservable.test()
        fun sample(x: Float) = FineLocationTrackingOutput(building_name = "COEX", level_name = "B1", phase = 1, x = x, y = 361.4f)

        // 100 m along the tracking x axis from the reference point.
        source.fltCallBack.onResponse(sample(182.0f))
        source.fltCallBack.onResponse(sample(182.0f + 100 / 0.93f))

        val (from, to) = located.values().map { CoordinateConverter.WGS84ToKATEC(it.longitude, it.latitude) }
        assertEquals(25.54, Math.toDegrees(atan2(to.y - from.y, to.x - from.x)), 0.1)
    }
}
