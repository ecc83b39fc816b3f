package com.kakao.adfit.stats

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import org.junit.After
import com.kakao.adfit.core.AdIdInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class ActionLogReporterTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    private val app = RuntimeEnvironment.getApplication()
    private val connectivity = app.getSystemService(ConnectivityManager::class.java)

    /** The receivers waiting for the network, as the reporter registers its ConnectivityReceiver. */
    private fun waiting() = shadowOf(app).registeredReceivers.filter { it.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION) }
        .map { it.broadcastReceiver }.filter { it.javaClass.name.endsWith("ConnectivityReceiver") }

    private fun report(day: CalendarDay) = ActionLogReporter(app).report(
        ActionReport.create(day, "3.13.5").apply { data.put("unit-1", "click", 3) },
    )

    @Test
    fun offlineAPastDaysReportWaitsForTheNetworkAndGoesOnceItComes() {
        shadowOf(connectivity).setActiveNetworkInfo(null)
        report(CalendarDay.parse("2024-05-01"))
        assertEquals(1, waiting().size)

        shadowOf(connectivity).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED),
        )
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        // Sent, the receiver takes itself off.
        assertTrue(waiting().isEmpty())
    }

    @Test
    fun todaysReportIsNotSentYet() {
        shadowOf(connectivity).setActiveNetworkInfo(null)
        report(CalendarDay.today())
        assertTrue(waiting().isEmpty())
    }

    @Test
    fun thePayloadGroupsTheCountsByAdUnitAndLeavesALimitedAdIdOut() {
        val log = ActionReport.create(CalendarDay.parse("2024-05-01"), "3.13.5").apply {
            data.put("unit-1", "click", 3)
            data.put("unit-1", "view", 5)
            data.put("unit-2", "click", 1)
        }
        val d = ActionLogReporter(app).buildPayload(log, reqId = "r-1", sdkId = "s-1", adIdInfo = AdIdInfo("ad-1", limited = true))
            .getJSONObject("d")
        assertFalse(d.has("adid"))
        assertEquals("r-1", d.getString("reqid"))
        val units = (0 until d.getJSONArray("dataList").length()).map { d.getJSONArray("dataList").getJSONObject(it) }
            .associate { entry ->
                val actions = entry.getJSONArray("actionList")
                assertEquals("2024-05-01", entry.get("date").toString())
                entry.getString("adUnitId") to (0 until actions.length()).associate { actions.getJSONObject(it).let { a -> a.getString("actionId") to a.getInt("value") } }
            }
        assertEquals(mapOf("unit-1" to mapOf("click" to 3, "view" to 5), "unit-2" to mapOf("click" to 1)), units)
    }
}
