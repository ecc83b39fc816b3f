package app.geo3

import android.app.Application
import api.gateway.AuthSession
import app.config2.AbnormalDetectReportRequest
import dalrator.core.IndoorLocation
import io.mockk.every
import io.mockk.mockk
import io.mockk.slot
import io.reactivex.Flowable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import qz.LocationSdk

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TripMonitorTest {

    @After
    fun tearDown() {
        LocationSdk.config.functionEnable.abnormalDetect = false
    }

    @Test
    fun anAbnormalReportSendsSpeedInKmPerHour() {
        val sent = slot<AbnormalDetectReportRequest>()
        val session = AuthSession().apply {
            gatewayApiProvider = mockk {
                every { apiService } returns mockk {
                    every { reportAbnormalDetect(capture(sent)) } returns Flowable.empty()
                }
            }
        }
        LocationSdk.config.functionEnable.abnormalDetect = true
        val monitor = object : TripMonitor() {}
        monitor.bindKMLocationGatewayMgr(session)

        monitor.requestMonitoring(TripMonitor.KM_STOP, IndoorLocation("gps").apply {
            latitude = 37.5
            longitude = 127.0
            speed = 10f
        })
        assertEquals(36, sent.captured.location.speed)
    }
}
