package com.brisavik.navi.home.ui.more.terms.permission

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.databinding.MorePermissionActivityBinding2
import app.resources4.StringResourceIds
import app.resources4.ViewIds2
import app.util4.lastEventTime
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
class PermissionActivityTest {

    // Each test starts the app anew, and with it Koin.
    @After
    fun tearDown() = stopKoin()

    @Test
    fun theOverlayRowOpensTheOverlaySettingsOfThisApp() {
        val app = RuntimeEnvironment.getApplication()
        // The navigator's movePermissionActivity opens it with a plain intent.
        val activity = Robolectric.buildActivity(PermissionActivity::class.java, Intent(app, PermissionActivity::class.java)).setup().get()
        assertEquals(app.getString(StringResourceIds.more_terms_permission_title), activity.findViewById<TextView>(ViewIds2.toolbar_tv_title).text.toString())

        val content = activity.findViewById<ViewGroup>(ViewIds2.base_content).let { it.getChildAt(it.childCount - 1) }
        val binding = DataBindingUtil.getBinding<MorePermissionActivityBinding2>(content)!!
        // Android 10 and later keep no storage permission; 13 and later ask for notifications.
        assertEquals(View.GONE, binding.permissionStorage.root.visibility)
        assertEquals(View.VISIBLE, binding.permissionNotification.root.visibility)

        lastEventTime = -1L
        binding.permissionOverlay.root.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val started = shadowOf(activity).nextStartedActivity!!
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started.action)
        assertEquals(Uri.parse("package:${app.packageName}"), started.data)
    }
}
