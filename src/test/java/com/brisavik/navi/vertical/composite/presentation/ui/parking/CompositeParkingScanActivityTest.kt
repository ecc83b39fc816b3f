package com.brisavik.navi.vertical.composite.presentation.ui.parking

import android.Manifest
import android.content.pm.PackageManager
import composite.parking.scan.CompositeParkingScanFragment
import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CompositeParkingScanActivityTest {
    @Before fun answerLocally() = navi.common.LocalApiServiceProvider.answerApiLocally()

    // Each test starts the application, and with it Koin, afresh.
    @After fun tearDown() { stopKoin() }

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aBookingOpensTheScannerWhichAsksForTheCamera() {
        // As the booking page opens it for its booking.
        val activity = Robolectric.buildActivity(CompositeParkingScanActivity::class.java,
            CompositeParkingScanActivity.newIntent(app, "b-1")).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.fragments.any { it is CompositeParkingScanFragment && it.isAdded })
        // The system's permission dialog is asked for the camera.
        val asked = shadowOf(app).nextStartedActivity
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, asked?.action)
        assertTrue(asked!!.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!.contains(Manifest.permission.CAMERA))
    }
}
