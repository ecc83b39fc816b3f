package com.brisavik.navi.home.ui.more.myinfo

import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.databinding.MoreMyinfoActivityBinding
import app.navigation.ScreenNavigator
import app.resources4.StringResourceIds
import app.resources4.ViewIds2
import app.util4.lastEventTime
import com.brisavik.navi.home.ui.more.sms.SmsVerifyActivity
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
class MyInfoActivityTest {
    @Before fun answerLocally() = LocalApiServiceProvider.answerApiLocally()

    // Each test starts the application, and with it Koin, afresh.
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun theNavigatorOpensMyInfoAndChangeOpensThePhoneVerification() {
        val app = RuntimeEnvironment.getApplication()
        // The more screen's "my info" row opens it through the app's navigator.
        GlobalContext.get().get<ScreenNavigator>().moveSettingMyInfoScreen(app)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(MyInfoActivity::class.java.name, intent.component?.className)
        val activity = Robolectric.buildActivity(MyInfoActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(StringResourceIds.more_myinfo_title), activity.findViewById<TextView>(ViewIds2.toolbar_tv_title).text.toString())

        val content = activity.findViewById<ViewGroup>(ViewIds2.base_content).let { it.getChildAt(it.childCount - 1) }
        val binding = DataBindingUtil.getBinding<MoreMyinfoActivityBinding>(content)!!
        lastEventTime = -1L
        binding.myinfoPhoneNum.moreChangeBtn.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(SmsVerifyActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }
}
