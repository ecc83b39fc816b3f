package com.sylafen.KimGiSa.activity

import android.view.View
import com.sylafen.KimGiSa.R
import com.sylafen.KimGiSa.application.TestGlobalApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestGlobalApplication::class)
class LoginActivityTest {

    @Test
    fun theAccountLoginButtonOpensTheLoginPage() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java, LoginActivity.newIntent(null)).setup().get()

        activity.findViewById<View>(R.id.login_btn_kimkisa).performClick()

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(AccountProcessActivity::class.java.name, next.component?.className)
        assertEquals(activity.getString(R.string.title_kimgisa_login), next.getStringExtra("title"))
    }
}
