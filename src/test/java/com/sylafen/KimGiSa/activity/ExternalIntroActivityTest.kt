package com.sylafen.KimGiSa.activity

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.widget.TextView
import com.sylafen.KimGiSa.R
import com.sylafen.KimGiSa.application.TestGlobalApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = TestGlobalApplication::class)
class ExternalIntroActivityTest {

    @Test
    fun offlineItAsksToCheckTheNetworkBeforeStarting() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        // As CremoteActivity hands on a link key without a login.
        val intent = Intent(app, ExternalIntroActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            .setData(Uri.parse("dortalor-sdk://navigate?conn_info=abc"))

        val activity = Robolectric.buildActivity(ExternalIntroActivity::class.java, intent).setup().get()

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(
            activity.getString(R.string.msg_error_network_connection_check),
            dialog.findViewById<TextView>(com.kakao.DortaLorSDK.R.id.dialog_styled_tv_title).text.toString()
        )
    }
}
