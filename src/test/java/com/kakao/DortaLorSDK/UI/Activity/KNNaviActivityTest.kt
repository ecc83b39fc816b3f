package com.kakao.DortaLorSDK.UI.Activity

import android.app.Activity
import android.widget.ListView
import android.widget.TextView
import com.kakao.DortaLorSDK.R
import com.sylafen.KimGiSa.application.GlobalApplication
import com.sylafen.KimGiSa.application.TestGlobalApplication
import com.sylafen.KimGiSa.manager.NaviManager
import com.sylafen.KimGiSa.util.NavigationUtil
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = TestGlobalApplication::class)
class KNNaviActivityTest {

    @Test
    fun aSafetyDriveOpensTheDriveScreenWithItsViewsBuiltFromTheirLayouts() {
        // The old app's safety drive: the property from the current position, which the main screen hands to the
        // SDK with no route.
        NavigationUtil.setSafetyDrive()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        GlobalApplication.getDortaLorSDK().presentNaviActivityWithProperty(host, null, NaviManager.getInstance().property, null)

        val activity = Robolectric.buildActivity(KNNaviActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()

        assertFalse(activity.isFinishing)
        val naviView = activity.naviView
        assertNotNull(naviView.menuView.findViewById<TextView>(R.id.kn_navi_menu_view_txt_home).typeface)
        assertNotNull(naviView.anotherRouteView.findViewById<ListView>(R.id.kn_navi_another_route_setting_list_view).adapter)
        assertNotNull(naviView.compassView.findViewById(R.id.kn_navi_compass_view_icon))
    }

    @Test
    fun aFailedErrorReportStillLetsTheDriveScreenClose() {
        NavigationUtil.setSafetyDrive()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        GlobalApplication.getDortaLorSDK().presentNaviActivityWithProperty(host, null, NaviManager.getInstance().property, null)
        val activity = Robolectric.buildActivity(KNNaviActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()

        // A safety drive has no route to name in the report, so the capture throws.
        activity.naviMenuViewNeedsToReportError(null)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        activity.finishNavi(true, false)

        assertTrue(activity.isFinishing)
    }
}
