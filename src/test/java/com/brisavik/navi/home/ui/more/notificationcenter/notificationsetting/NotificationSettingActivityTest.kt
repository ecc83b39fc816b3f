package com.brisavik.navi.home.ui.more.notificationcenter.notificationsetting

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.content.Intent
import app.lab.NotificationAgreement.AgreementCode
import app.navi.settings2.AppSettings
import home.R
import navi.common.LocalApiServiceProvider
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NotificationSettingActivityTest {

    // Each test starts the app anew, and with it Koin.
    @After
    fun tearDown() = stopKoin()

    private fun View.composeRoot(): ViewRootForTest? = this as? ViewRootForTest
        ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).composeRoot() } }

    private fun SemanticsNode.texts(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + children.flatMap { it.texts() }

    private fun shownTexts(activity: Activity): List<String> {
        shadowOf(Looper.getMainLooper()).idle()
        return activity.window.decorView.composeRoot()!!.semanticsOwner.unmergedRootSemanticsNode.texts()
    }

    @Test
    fun showsThePushSettingsGuide() {
        val app = RuntimeEnvironment.getApplication()
        // The notification center's setting button opens it with a plain intent.
        val activity = Robolectric.buildActivity(NotificationSettingActivity::class.java, Intent(app, NotificationSettingActivity::class.java)).setup().get()

        assertTrue(shownTexts(activity).contains(app.getString(R.string.more_myinfo_push_discript)))
    }

    @Test
    fun agreeingToTheSecondEventConsentRecordsTheTimeOfTheAgreementToBoth() {
        // The server holds the event notification agreed and the event use not yet agreed.
        LocalApiServiceProvider.answerApiLocally(200, "{}") { path ->
            when (path) {
                "/api/v1/user/agreement/event-notification/records" ->
                    """[{"code":"EVENT_NOTI","agreed":true},{"code":"EVENT_USE","agreed":false}]"""
                "/api/v1/user/agreement/agree" -> """[{"code":"EVENT_USE"}]"""
                else -> null
            }
        }
        val settings = GlobalContext.get().get<AppSettings>()
        val viewModel = GlobalContext.get().get<NotificationSettingViewModel>()
        fun idleUntil(done: () -> Boolean) {
            for (i in 0 until 500) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                if (done()) break
                Thread.sleep(20)
            }
        }
        viewModel.update()
        idleUntil { viewModel.notificationSettingState.value.eventUse != null }

        viewModel.updateAgreement(AgreementCode.EVENT_USE, true)
        idleUntil { viewModel.notificationSettingState.value.eventUse?.isAgree == true }

        assertEquals(true, viewModel.notificationSettingState.value.eventUse?.isAgree)
        // The home screen offers the two consents again only while no such time is stored.
        assertTrue(settings.agreePushMarketingAndEventUseTime > 0L)
    }
}
