package app.auto.service

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.car.app.notification.CarAppExtender
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// The phone and car notifications that the car screens post while guiding.
@RunWith(RobolectricTestRunner::class)
class AutoNotificationHelperTest {

    private val context get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun aGuideNotificationShownInTheCarCarriesTheCarExtenderAndAlertsOnlyOnceWhenQuiet() {
        val notification = AutoNotificationHelper.guideNotification(context, false, true, "300 m", "", -1, -1)

        assertTrue(CarAppExtender.isExtended(notification))
        assertTrue(notification.flags and Notification.FLAG_ONLY_ALERT_ONCE != 0)
        assertEquals("300 m", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertNull(notification.extras.getCharSequence(Notification.EXTRA_TEXT))
    }

    @Test
    fun aGuideNotificationForThePhoneOnlyHasNoCarExtenderAndAlertsAgain() {
        val notification = AutoNotificationHelper.guideNotification(context, true, false, "300 m", "Gangnam", -1, -1)

        assertFalse(CarAppExtender.isExtended(notification))
        assertEquals(0, notification.flags and Notification.FLAG_ONLY_ALERT_ONCE)
        assertEquals("Gangnam", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }

    @Test
    fun theContinueGuideNotificationIsPostedUnderItsOwnIdWithTheCarTextAndCancelledByIt() {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        AutoNotificationHelper.createAutoChannel(context)

        AutoNotificationHelper.notifyAutoNotification(context, "Continue", "To Seoul")

        val posted = shadowOf(manager).getNotification(AutoNotificationHelper.CONTINUE_GUIDE_NOTIFICATION_ID)
        assertEquals("To Seoul", CarAppExtender(posted).contentText.toString())
        assertTrue(posted.flags and Notification.FLAG_AUTO_CANCEL != 0)
        AutoNotificationHelper.cancelContinueGuideNotification(context)
        assertNull(shadowOf(manager).getNotification(AutoNotificationHelper.CONTINUE_GUIDE_NOTIFICATION_ID))
    }
}
