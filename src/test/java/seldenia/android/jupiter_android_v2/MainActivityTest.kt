package seldenia.android.jupiter_android_v2

import android.Manifest
import android.app.Application
import android.widget.Button
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The indoor-positioning library's demo screen.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MainActivityTest {

    @Test
    fun asksForTheBluetoothPermissionsAndStopsNothingBeforeAStart() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        val asked = shadowOf(activity).lastRequestedPermission.requestedPermissions.toList()
        assertTrue(asked.containsAll(listOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)))

        activity.findViewById<Button>(R.id.btnStop).performClick()
        assertEquals("Click Stop Btn Later", activity.findViewById<TextView>(R.id.txtResult).text.toString())
    }
}
