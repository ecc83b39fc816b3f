package com.sylafen.KimGiSa.Engine.SMS

import android.content.Intent
import android.net.Uri
import com.sylafen.KimGiSa.activity.IntroActivity
import com.sylafen.KimGiSa.application.TestGlobalApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestGlobalApplication::class)
class CremoteActivityTest {

    @Test
    fun theStartAppLinkIsForwardedToTheIntro() {
        val uri = Uri.parse("dortalor://startapp")
        val activity = Robolectric.buildActivity(CremoteActivity::class.java, Intent(Intent.ACTION_VIEW, uri)).setup().get()

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(IntroActivity::class.java.name, next.component?.className)
        assertEquals(uri, next.data)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aLinkWithNoHostOnlyClosesTheScreen() {
        val activity = Robolectric.buildActivity(CremoteActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("dortalor:"))).setup().get()

        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(activity.isFinishing)
    }
}
