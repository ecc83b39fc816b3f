package com.sylafen.KimGiSa.activity

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.kakao.DortaLorSDK.UI.Activity.KNRouteInfoActivity
import com.sylafen.KimGiSa.R
import com.sylafen.KimGiSa.application.TestGlobalApplication
import com.sylafen.KimGiSa.constants.MainMode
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
}
