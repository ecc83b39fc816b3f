package com.sylafen.KimGiSa.activity

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.sun.net.httpserver.HttpServer
import com.sylafen.KimGiSa.R
import com.sylafen.KimGiSa.application.TestGlobalApplication
import com.sylafen.KimGiSa.constants.InstallableAppItem
import com.sylafen.KimGiSa.manager.AppDataManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetSocketAddress
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
@Config(application = TestGlobalApplication::class)
class InstallableAppActivityTest {

    private val png = Base64.getDecoder().decode(
        "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="
    )
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            exchange.sendResponseHeaders(200, png.size.toLong())
            exchange.responseBody.write(png)
            exchange.close()
        }
        start()
    }

    @After
    fun stop() {
        server.stop(0)
        AppDataManager.getInstance().installableAppItemList.clear()
    }

    @Test
    fun theCloseButtonEndsTheScreenWithAnOkResult() {
        // MainActivity starts it for a result with a plain intent.
        val activity = Robolectric.buildActivity(InstallableAppActivity::class.java).setup().get()
        // Nothing is downloaded, so the screen's base stays hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.installable_app_rl_base).visibility)

        activity.findViewById<View>(R.id.installable_app_iv_close).performClick()

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun theBannersOfTwoAppsNotYetInstalledShowOnceDownloaded() {
        // The intro's server answer lists the apps; the main screen keeps those not installed and opens this screen.
        val base = "http://127.0.0.1:${server.address.port}"
        AppDataManager.getInstance().installableAppItemList = arrayListOf(
            InstallableAppItem("Taxi", "taxiapp://", "$base/taxi", "$base/taxi_h.png", "$base/taxi_v.png"),
            InstallableAppItem("Map", "mapapp://", "$base/map", "$base/map_h.png", "$base/map_v.png"),
        )
        val activity = Robolectric.buildActivity(InstallableAppActivity::class.java).setup().get()
        val screen = activity.findViewById<View>(R.id.installable_app_rl_base)

        // The banners download off the main thread, then the screen is built on it.
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (screen.visibility == View.VISIBLE) break
            Thread.sleep(20)
        }
        assertEquals(View.VISIBLE, screen.visibility)
        for (id in listOf(R.id.installable_app_iv_first, R.id.installable_app_iv_second)) {
            val banner = activity.findViewById<ImageView>(id)
            assertEquals(View.VISIBLE, banner.visibility)
            assertNotNull(banner.drawable)
        }
    }
}
