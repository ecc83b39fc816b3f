package com.brisavik.navi.home.ui.more.notificationcenter

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.navi.settings2.AppSettings
import com.brisavik.navi.home.firebase.NaviFirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import app.res2.StringIds
import app.resources4.ViewIds2
import com.brisavik.navi.home.ui.more.notificationcenter.notificationsetting.NotificationSettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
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

    private fun shownTexts(v: View): List<String> = when (v) {
        is TextView -> if (v.isShown) listOf(v.text.toString()) else emptyList()
        is ViewGroup -> (0 until v.childCount).flatMap { shownTexts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun twoPushesShowAsTwoRows() {
        val app = RuntimeEnvironment.getApplication()
        // A user who takes marketing pushes gets two of them.
        GlobalContext.get().get<AppSettings>().pushMarketing = true
        val service = Robolectric.buildService(NaviFirebaseMessagingService::class.java).create().get()
        listOf(1 to "Charge for less this weekend", 2 to "Park downtown for free").forEach { (id, message) ->
            service.onMessageReceived(RemoteMessage.Builder("navi@fcm.googleapis.com")
                .addData("id", id.toString())
                .addData("code", "AD")
                .addData("payload", """{"id":"ad-$id","message":"$message","uri":"dortalor://event?ref=push"}""")
                .build())
        }
        val list = { activity: NotificationCenterActivity -> activity.findViewById<View>(ViewIds2.rv_notifications) }
        // The pushes are stored off the main thread; the list reads them on each resume.
        val activity = Robolectric.buildActivity(NotificationCenterActivity::class.java, Intent(app, NotificationCenterActivity::class.java)).setup()
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (shownTexts(list(activity.get())).size >= 4) break
            Thread.sleep(20)
            activity.pause().resume()
        }
        val texts = shownTexts(list(activity.get()))
        assertTrue(texts.toString(), "Charge for less this weekend" in texts && "Park downtown for free" in texts)
    }
}
