package com.brisavik.navi.home.ui.more.drive

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.databinding.ActivityMoreNaviBinding
import app.drive2.NaviSdkInitializer
import app.mapsetting.ReportType
import app.res2.StringIds
import app.resources4.StringResourceIds
import app.resources4.ViewIds2
import app.util4.lastEventTime
import app.confirmdialog.beforeTime
import com.brisavik.navi.home.ui.more.drive.mapsetting.MoreNaviMapSettingActivity
import navi.common.LocalApiServiceProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MoreNaviActivityTest {
    @Before
    fun setUp() {
        LocalApiServiceProvider.answerApiLocally()
        // Every screen is reached through the launcher, which installs the navigation SDK first.
        GlobalContext.get().get<NaviSdkInitializer>().installNaviSdk()
    }

    // Each test starts the application, and with it Koin, afresh.
    @After fun tearDown() { stopKoin() }

    @Test
    fun theThemeAndCarIconRowsShowTheirNamesAndTheThemeRowOpensTheThemeChoice() {
        val app = RuntimeEnvironment.getApplication()
        // The more screen's route settings row opens it with a plain intent.
        val screen = Robolectric.buildActivity(MoreNaviActivity::class.java, Intent(app, MoreNaviActivity::class.java)).setup()
        val activity = screen.get()
        shadowOf(Looper.getMainLooper()).idle()
        val content = activity.findViewById<ViewGroup>(ViewIds2.base_content).let { it.getChildAt(it.childCount - 1) }
        val binding = DataBindingUtil.getBinding<ActivityMoreNaviBinding>(content)!!
        // A fresh install drives with the basic theme and the default car icon.
        assertEquals(app.getString(StringResourceIds.more_navi_drive_theme_basic), binding.moreNaviDriveTheme.moreItemNormalSubText)
        assertEquals(app.getString(StringIds.label_default_car), binding.moreNaviDriveIcon.moreItemNormalSubText)

        // Taps within a second of the last one, on any screen, are dropped.
        lastEventTime = -1L
        beforeTime = 0L
        binding.moreNaviDriveTheme.root.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MoreNaviMapSettingActivity::class.java.name, next?.component?.className)
        assertEquals(ReportType.DriveThemeType, next?.extras?.getParcelable<ReportType>("KEY_TYPE"))

        // The user leaves the screen, and its loads end with it: left open, its insurance lookup would come back
        // in a later test, whose application answers nothing locally.
        screen.pause().stop().destroy()
    }
}
