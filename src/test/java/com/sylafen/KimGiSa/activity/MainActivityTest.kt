package com.sylafen.KimGiSa.activity

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.kakao.DortaLorSDK.UI.Activity.KNRouteInfoActivity
import com.sylafen.KimGiSa.R
import com.sylafen.KimGiSa.application.TestGlobalApplication
import com.sun.net.httpserver.HttpServer
import com.sylafen.KimGiSa.config.UrlConfig
import com.sylafen.KimGiSa.constants.MainMode
import com.sylafen.KimGiSa.data.dao.DestinationDao
import com.sylafen.KimGiSa.fragment.MainBeehiveFragment
import com.sylafen.KimGiSa.fragment.MainMapFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
@Config(application = TestGlobalApplication::class)
class MainActivityTest {

    @Test
    fun opensOnTheBeehiveHomeByDefault() {
        val activity = Robolectric.buildActivity(MainActivity::class.java, MainActivity.newIntent(null)).setup().get()

        assertTrue(activity.supportFragmentManager.findFragmentByTag(MainMode.BEEHIVE.toString()) is MainBeehiveFragment)
    }

    @Test
    fun theMapsPinButtonOpensTheRouteInfoScreenWithItsRoutes() {
        val activity = Robolectric.buildActivity(MainActivity::class.java, MainActivity.newIntent(null)).setup().get()
        // The map as the main screen shows it in its map mode.
        activity.replaceMainMapFragment()
        shadowOf(Looper.getMainLooper()).idle()
        val map = activity.supportFragmentManager.findFragmentByTag(MainMode.MAP.toString()) as MainMapFragment

        map.requireView().findViewById<View>(R.id.map_overlay_ibtn_pinMap).performClick()
        val intent = shadowOf(activity).nextStartedActivityForResult
        assertEquals(KNRouteInfoActivity::class.java.name, intent.intent.component?.className)

        // The route info screen starts (its route panel held each route's texts in the route's own block).
        val routeInfo = Robolectric.buildActivity(KNRouteInfoActivity::class.java, intent.intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(routeInfo.isFinishing)
        val first = routeInfo.findViewById<View>(R.id.routeinfo_first_route)
        assertNotNull(first.findViewById<TextView>(R.id.kn_dest_info_layout_tv_time))
    }

    @Test
    fun aPointSavedOnTheRouteInfoScreenIsRegisteredAsADestination() {
        // The API answered on this machine: the register call gets the new destination's id.
        val bodies = mutableListOf<String>()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/api/beehive/regist") { exchange ->
                bodies.add(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
                val answer = """{"result":true,"beehive_id":"b77","sync_time":1700000000}""".toByteArray()
                exchange.sendResponseHeaders(200, answer.size.toLong())
                exchange.responseBody.write(answer)
                exchange.close()
            }
            start()
        }
        val apiServer = UrlConfig.API_SERVER
        UrlConfig.API_SERVER = "http://127.0.0.1:${server.address.port}/api"
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java, MainActivity.newIntent(null)).setup().get()
            activity.replaceMainMapFragment()
            shadowOf(Looper.getMainLooper()).idle()
            val map = activity.supportFragmentManager.findFragmentByTag(MainMode.MAP.toString()) as MainMapFragment
            map.requireView().findViewById<View>(R.id.map_overlay_ibtn_pinMap).performClick()
            val started = shadowOf(activity).nextStartedActivityForResult
            val routeInfo = Robolectric.buildActivity(KNRouteInfoActivity::class.java, started.intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()

            // A pan on the map shows "장소 저장"; it is tapped, then "예" on the question.
            routeInfo.naviMapViewOneTouchPanEnded()
            val found = ArrayList<View>()
            routeInfo.window.decorView.findViewsWithText(found, "장소 저장", View.FIND_VIEWS_WITH_TEXT)
            found.single { it.isShown }.performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_navi_btn_positive).performClick()
            assertEquals(Activity.RESULT_FIRST_USER, shadowOf(routeInfo).resultCode)
            shadowOf(activity).receiveResult(started.intent, shadowOf(routeInfo).resultCode, shadowOf(routeInfo).resultIntent)

            var saved = DestinationDao.getInstance().getDestination("b77")
            for (i in 0 until 500) {
                if (saved != null) break
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
                saved = DestinationDao.getInstance().getDestination("b77")
            }
            assertNotNull(saved)
            val point = shadowOf(routeInfo).resultIntent
            assertEquals(point.getIntExtra("POINT_X", -1), saved!!.x)
            assertEquals(point.getIntExtra("POINT_Y", -1), saved.y)
            assertTrue(bodies.single().contains("\"x\":${saved.x}"))
            assertTrue(!saved.poiName.isNullOrEmpty())
        } finally {
            UrlConfig.API_SERVER = apiServer
            server.stop(0)
        }
    }
}
