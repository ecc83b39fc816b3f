package com.brisavik.navi.activity

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.ResultReceiver
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The app's own Application waits on parts not yet in the build; this screen needs none of it.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PermissionRequestActivityTest {

    private class Receiver : ResultReceiver(null) {
        var code = 0
        var data: Bundle? = null
        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
            code = resultCode
            data = resultData
        }
    }

    private val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA)

    private fun intent(receiver: ResultReceiver?) =
        Intent(RuntimeEnvironment.getApplication(), PermissionRequestActivity::class.java).apply {
            putExtra(PermissionRequestActivity.EXTRA_PERMISSIONS, permissions)
            if (receiver != null) putExtra("EXTRA_CALLBACK", receiver)
        }

    @Test
    fun asksForThePermissionsAndReportsTheGrantsToTheCaller() {
        val receiver = Receiver()
        val activity = Robolectric.buildActivity(PermissionRequestActivity::class.java, intent(receiver)).setup().get()

        val request = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(permissions, request.requestedPermissions)

        val grants = intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED)
        activity.onRequestPermissionsResult(request.requestCode, permissions, grants)

        assertEquals(Activity.RESULT_OK, receiver.code)
        assertArrayEquals(permissions, receiver.data!!.getStringArray(PermissionRequestActivity.EXTRA_PERMISSIONS))
        assertArrayEquals(grants, receiver.data!!.getIntArray(PermissionRequestActivity.EXTRA_GRANT_RESULTS))
        assertEquals(2, receiver.data!!.getBooleanArray(PermissionRequestActivity.EXTRA_NEVER_ASK_AGAINS)!!.size)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun closesWithoutAskingWhenNobodyWaitsForTheResult() {
        val activity = Robolectric.buildActivity(PermissionRequestActivity::class.java, intent(null)).setup().get()

        assertTrue(activity.isFinishing)
        assertEquals(null, shadowOf(activity).lastRequestedPermission)
    }
}
