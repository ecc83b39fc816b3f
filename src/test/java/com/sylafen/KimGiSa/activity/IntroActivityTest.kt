package com.sylafen.KimGiSa.activity

import android.app.AlertDialog
import com.google.android.gms.base.R
import com.sylafen.KimGiSa.application.TestGlobalApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = TestGlobalApplication::class)
class IntroActivityTest {

    @Test
    fun onAHostWithoutPlayServicesItShowsPlayServicesOwnDialog() {
        val activity = Robolectric.buildActivity(IntroActivity::class.java, IntroActivity.newIntent()).setup().get()

        // The check gets past the manifest's version to the host's answer: no Play services that it can use.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        val appName = activity.applicationInfo.loadLabel(activity.packageManager)
        assertEquals(activity.getString(R.string.common_google_play_services_unsupported_text, appName), shadowOf(dialog).message.toString())
    }
}
