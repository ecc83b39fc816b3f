package com.kakao.DortaLorSDK.UI.Service

import com.sylafen.KimGiSa.application.TestGlobalApplication
import android.content.Context
import android.view.WindowManager
import com.kakao.DortaLorSDK.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowWindowManagerImpl

@RunWith(RobolectricTestRunner::class)
@Config(application = TestGlobalApplication::class)
class KNNaviWidgetServiceTest {

    @Test
    fun showsTheFloatingTurnWidgetWhileRunning() {
        val service = Robolectric.buildService(KNNaviWidgetService::class.java).create().get()

        val windows = shadowOf(service.getSystemService(Context.WINDOW_SERVICE) as WindowManager) as ShadowWindowManagerImpl
        assertTrue(windows.views.any { it.findViewById<android.view.View>(R.id.kn_navi_widget_rl_background) != null })
    }
}
