package app.gps

import android.app.Application
import app.car3.SimulNavigator
import java.io.File
import java.nio.file.Files
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GpsManagerTest {

    private val root = Files.createTempDirectory("gps").toFile()

    @After
    fun tearDown() {
        SimulNavigator.KNSDKRelease()
        root.deleteRecursively()
    }

    private fun fix(x: Double, millis: Long) = GpsData().apply {
        pos = app.geom.DoublePoint(x, 200.0)
        timestamp.timeInMillis = millis
    }

    @Test
    fun aLoggedFileReplaysEveryRecord() {
        SimulNavigator.install(RuntimeEnvironment.getApplication(), root.path)
        val manager = GpsManager(RuntimeEnvironment.getApplication(), GpsData())
        manager.setGpsLogging(true, "t")
        manager.logging(fix(100.0, 1_700_000_000_000))
        manager.logging(fix(300.0, 1_700_000_000_200))
        manager.setGpsLogging(false, null)
        val knsdk = File(root, "KNSDK")
        File(knsdk, "GPSLog/log_t_0.log").copyTo(File(knsdk, "gpsSimulData.log"))

        SimulNavigator.useGpsFileSimul()
        manager.initializeWithCompletion(null)
        val end = System.currentTimeMillis() + 3000
        while (manager.recentGpsData.pos.x != 300.0 && System.currentTimeMillis() < end) Thread.sleep(50)
        assertEquals(300.0, manager.recentGpsData.pos.x, 0.0)
        manager.dealloc()
    }
}
