package com.brisavik.navi.home.ui.intro

import android.content.Intent
import android.os.Looper
import navi.common.LocalApiServiceProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IntroActivityTest {
    @Before fun answerLocally() = LocalApiServiceProvider.answerApiLocally()

    // Each test starts the application, and with it Koin, afresh.
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun theLauncherWithoutTheBasePermissionsHandsOverToThePermissionGuide() {
        val app = RuntimeEnvironment.getApplication()
        // As the home screen's launcher icon starts it.
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, IntroActivity::class.java)
        val activity = Robolectric.buildActivity(IntroActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PermissionGuideActivity::class.java.name, next?.component?.className)
        assertEquals(IntroActivity::class.java.name, next?.getStringExtra("callActivity"))
        assertTrue(activity.isFinishing)
    }
}
