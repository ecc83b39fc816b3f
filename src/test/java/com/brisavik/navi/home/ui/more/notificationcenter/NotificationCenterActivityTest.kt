package com.brisavik.navi.home.ui.more.notificationcenter

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import app.res2.StringIds
import app.resources4.ViewIds2
import com.brisavik.navi.home.ui.more.notificationcenter.notificationsetting.NotificationSettingActivity
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationCenterActivityTest {

    // Each test starts the app anew, and with it Koin.
    @After
    fun tearDown() = stopKoin()

    @Test
    fun theSettingButtonOpensTheNotificationSettings() {
        val app = RuntimeEnvironment.getApplication()
        // The navigator's moveSettingNotificationCenterScreen opens it with a plain intent.
        val activity = Robolectric.buildActivity(NotificationCenterActivity::class.java, Intent(app, NotificationCenterActivity::class.java)).setup().get()
        assertEquals(app.getString(StringIds.title_more_notification_center), activity.findViewById<TextView>(ViewIds2.toolbar_tv_title).text.toString())

        val setting = activity.findViewById<TextView>(ViewIds2.toolbar_btn_right_text)
        assertEquals(app.getString(StringIds.title_more_notification_center_setting), setting.text.toString())
        setting.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(NotificationSettingActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }
}
