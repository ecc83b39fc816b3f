package com.kakao.DortaLorSDK.UI.View

import android.app.Activity
import android.view.View
import com.kakao.DortaLorSDK.Data.Data.KNNaviProperty.KNNaviMode
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponentDelegate
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponent_SimulDriveViewListener
import com.kakao.DortaLorSDK.R
import com.sylafen.KimGiSa.application.TestGlobalApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestGlobalApplication::class)
class KNNaviViewComponent_SimulDriveViewTest {

    @After fun tearDown() = stopKoin()

    @Test
    fun thePlayButtonPausesARunningSimulationAndPlaysItAgain() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = KNNaviViewComponent_SimulDriveView(activity)
        view.initComponent(activity, object : KNNaviViewComponentDelegate {
            override fun getStatusBarHeight() = 0
            override fun canIShow() = true
            override fun isPortrait() = true
            override fun naviMode() = KNNaviMode.kNNaviMode_SimulDrive
        })
        val calls = mutableListOf<String>()
        view.initWithListener(object : KNNaviViewComponent_SimulDriveViewListener {
            override fun KNNaviSimulDriveViewNeedPlay() { calls += "play" }
            override fun KNNaviSimulDriveViewNeedPause() { calls += "pause" }
            override fun KNNaviSimulDriveViewNeedFward() {}
            override fun KNNaviSimulDriveViewNeedBward() {}
            override fun KNNaviSimulDriveViewNeedSpd(spdTime: Int) {}
        })

        val play = view.findViewById<View>(R.id.navi_simul_drive_play)
        play.performClick()
        play.performClick()

        assertEquals(listOf("pause", "play"), calls)
    }
}
