package com.brisavik.navi.home.firebase

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import app.res2.StringIds
import com.google.firebase.messaging.RemoteMessage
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
class NaviFirebaseMessagingServiceTest {

    // Each test starts the application, and with it Koin, afresh.
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun aFeedbackPushIsShownAsANotification() {
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(NaviFirebaseMessagingService::class.java).create().get()
        val push = RemoteMessage.Builder("navi@fcm.googleapis.com")
            .addData("id", "7")
            .addData("code", "FEEDBACK")
            .addData("payload", """{"id":"fb-12","message":"How was your trip?","uri":"dortalor://feedback"}""")
            .build()

        service.onMessageReceived(push)

        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val shown = shadowOf(manager).allNotifications.single()
        val title = String.format(app.getString(StringIds.user_feedback_push_title), app.getString(StringIds.navi_app_name))
        assertEquals(title, shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("How was your trip?", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }

    @Test
    fun aPushWithPlainTextBesideItsPayloadIsStillShown() {
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(NaviFirebaseMessagingService::class.java).create().get()
        val push = RemoteMessage.Builder("navi@fcm.googleapis.com")
            .addData("id", "8")
            .addData("code", "FEEDBACK")
            .addData("title", "Your trip, rated")
            .addData("payload", """{"id":"fb-13","message":"Rate your trip","uri":"dortalor://feedback"}""")
            .build()

        service.onMessageReceived(push)

        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val shown = shadowOf(manager).allNotifications.single()
        assertEquals("Rate your trip", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }
}
