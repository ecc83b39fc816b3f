package com.brisavik.navi.home.ui.more.terms

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.databinding.MoreTermsActivityBinding
import app.resources4.StringResourceIds
import app.resources4.ViewIds2
import app.util4.lastEventTime
import com.brisavik.navi.home.ui.more.terms.permission.PermissionActivity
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
class TermsActivityTest {

    // Each test starts the app anew, and with it Koin.
    @After
    fun tearDown() = stopKoin()

    @Test
    fun thePermissionRowOpensThePermissionScreen() {
        val app = RuntimeEnvironment.getApplication()
        // The navigator opens the terms screen with a plain intent.
        val activity = Robolectric.buildActivity(TermsActivity::class.java, Intent(app, TermsActivity::class.java)).setup().get()
        assertEquals(app.getString(StringResourceIds.more_terms_title), activity.findViewById<TextView>(ViewIds2.toolbar_tv_title).text.toString())

        val content = activity.findViewById<ViewGroup>(ViewIds2.base_content).let { it.getChildAt(it.childCount - 1) }
        lastEventTime = -1L
        DataBindingUtil.getBinding<MoreTermsActivityBinding>(content)!!.termsPermission.root.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(PermissionActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }
}
