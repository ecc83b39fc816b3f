package com.brisavik.navi.drive

import android.graphics.Point
import app.drive3.DriveFacade
import app.route2.NppPoi
import com.brisavik.navi.home.ui.intro.IntroActivity
import notification2.DriveNotificationSource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DriveActivityTest {

    /** What the home screen hands DriveFacade (NaviShareController). */
    private val home = object : DriveFacade.DriveCallbacks {
        override fun sendAppsFlyerDrivingStart() {}
        override fun sendAppsFlyerDrivingEnd() {}
        override fun sendAppsFlyerSafeDrivingStart() {}
        override fun sendAppsFlyerSafeDrivingEnd() {}
        override fun navigateToVertical(verticalId: String) {}
        override fun finishDortaLor(isAppFinish: Boolean) {}
        override fun sendKakaoTalkMessage(curPoint: Point?, npPoi: NppPoi?, remainTime: Int) {}
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aStartFromTheNotificationWithoutAPreparedDriveGoesBackToTheIntro() {
        val app = RuntimeEnvironment.getApplication()
        DriveFacade.initialize(home)
        val intent = DriveActivity.newIntent(app)
            .putExtra("FROM_DRIVE_FOREGROUND_SERVICE_KEY", DriveNotificationSource.ForegroundService)
        val activity = Robolectric.buildActivity(DriveActivity::class.java, intent).setup().get()
        assertTrue(activity.isFinishing)
        assertEquals(IntroActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }
}
